package com.alnero.yatrans.tool.authorization;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and asks for runtime permissions.
 */
public class AuthorizationTool {
    private static final int REQUEST_CODE = 100;

    /** True when every permission of the group is granted. */
    public static boolean isHasPermission(Activity activity, String[] group) {
        for (String permission : group) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the group's missing permissions; true when they are granted now. */
    public static boolean getSomeOneAuthorization(Activity activity, String[] group) {
        if (isHasPermission(activity, group)) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, group, REQUEST_CODE);
        return isHasPermission(activity, group);
    }

    /** Asks at once for every permission the app uses that is not granted yet. */
    public static void getAllAuthorizations(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String[] group : Permission.Group.ALL) {
            for (String permission : group) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }
}

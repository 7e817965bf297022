package com.alnero.yatrans.tool.version_update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alnero.yatrans.entity.new_version.NewVersion;
import com.alnero.yatrans.widget.dialog.VersionUpdateDiaLog;

/**
 * Compares the server's latest version with the installed one and offers the update.
 */
public class UpdatedVersionDetector {
    private final Context context;
    private final NewVersion newVersion;

    public UpdatedVersionDetector(Context context, NewVersion newVersion) {
        this.context = context;
        this.newVersion = newVersion;
    }

    public boolean isHaveNewVersion() {
        try {
            int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            return newVersion.getData() != null && newVersion.getData().getVersion_code() > installed;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Shows the update dialog when the server has a newer version. */
    public void startCheck(String caller) {
        Log.d("UpdatedVersionDetector", "check from " + caller);
        if (isHaveNewVersion()) {
            new VersionUpdateDiaLog(context, newVersion).show();
        }
    }
}

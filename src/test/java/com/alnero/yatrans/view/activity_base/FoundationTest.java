/*
 * Checks shared base-activity behaviour through ProbeActivity: content-view binding, status-bar
 * colouring, a load step that depends on connectivity, applying the saved app language, and
 * AuthorizationTool permission checks. Each check builds a fresh activity after changing the
 * network, language or permission state, so the activity reads that state at creation.
 */
package com.alnero.yatrans.view.activity_base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.alnero.yatrans.R;
import com.alnero.yatrans.tool.authorization.AuthorizationTool;
import com.alnero.yatrans.tool.authorization.Permission;
import com.alnero.yatrans.tool.many_language.LocalManageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
    @Test
    public void setContentViewBindsColoursAndLoadsWithANetwork() {
        // setContentView must bind the text field and, with a network, load "data"; the status bar
        // takes gray_title_bg with the light-status-bar flag set.
        ProbeActivity activity = Robolectric.buildActivity(ProbeActivity.class).setup().get();
        assertNotNull(activity.text);
        assertEquals("data", activity.shown);
        assertEquals(activity.getResources().getColor(R.color.gray_title_bg), activity.getWindow().getStatusBarColor());
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a new instance shows "no network" instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("no network", Robolectric.buildActivity(ProbeActivity.class).setup().get().shown);
    }

    @Test
    public void savedAppLanguageReachesANewScreen() {
        // Checked first, so the later fr result comes from the saved choice and not from the
        // default locale.
        assertFalse("fr".equals(Robolectric.buildActivity(ProbeActivity.class).setup().get()
                .getResources().getConfiguration().getLocales().get(0).getLanguage()));
        // Saved in upper case yet expected back in lower case, since Locale.getLanguage returns
        // lower-case codes.
        LocalManageUtil.saveSelectLanguage(RuntimeEnvironment.getApplication(), "FR");
        ProbeActivity activity = Robolectric.buildActivity(ProbeActivity.class).setup().get();
        assertEquals("fr", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void authorizationAnswersGrantedAndAsksWhenDenied() {
        ProbeActivity activity = Robolectric.buildActivity(ProbeActivity.class).setup().get();
        // Without storage permission the check fails, and the asking call returns false and
        // requests the group with READ_EXTERNAL_STORAGE first; once the group is granted the
        // asking call returns true, while the RECORD group stays ungranted.
        assertFalse(AuthorizationTool.isHasPermission(activity, Permission.Group.STORAGE));
        assertFalse(AuthorizationTool.getSomeOneAuthorization(activity, Permission.Group.STORAGE));
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        assertTrue(AuthorizationTool.getSomeOneAuthorization(activity, Permission.Group.STORAGE));
        assertFalse(AuthorizationTool.isHasPermission(activity, Permission.Group.RECORD));
    }
}

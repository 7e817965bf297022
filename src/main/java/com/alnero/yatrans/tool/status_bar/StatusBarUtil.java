/*
 * Sets the status bar of an activity's window to the given colour.
 */
package com.alnero.yatrans.tool.status_bar;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Colours the status bar.
 */
public class StatusBarUtil {
    public static void setColor(Activity activity, int color) {
        // The window must draw system bar backgrounds, or setStatusBarColor shows no effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}

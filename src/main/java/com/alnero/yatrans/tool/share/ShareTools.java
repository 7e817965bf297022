/*
 * Opens the system share chooser with a plain-text message made of the share text and the app's
 * address, and titles the chooser for the chosen platform.
 */
package com.alnero.yatrans.tool.share;

import android.app.Activity;
import android.content.Intent;

import com.alnero.yatrans.R;

/**
 * Shares the app's address on a platform (0 WeChat, 1 Moments, 2 QQ, 3 Weibo) through the
 * system's share sheet.
 */
public class ShareTools {
    private static final int[] PLATFORMS = {R.string.share_wechat, R.string.share_moments, R.string.share_qq, R.string.share_weibo};

    public static void shareURL(Activity activity, int platform) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        send.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text) + " " + activity.getString(R.string.share_url));
        // platform indexes PLATFORMS, so only 0 to 3 are valid. For example, 2 titles the chooser
        // with share_to followed by share_qq. The platform changes only the title, never the
        // shared text.
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_to) + activity.getString(PLATFORMS[platform])));
    }
}

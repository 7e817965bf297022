/*
 * Inflates the share layout through the base dialog's onCreateView hook and sets itself as click
 * listener on each of four platform views. onClick maps the tapped view to its index in PLATFORMS,
 * closes the dialog and reports that index to the listener if one is set.
 */
package com.alnero.yatrans.widget.dialog;

import android.content.Context;
import android.view.View;

import com.alnero.yatrans.R;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Offers the platforms to share the app on; a tap hands the platform's number (0 WeChat,
 * 1 Moments, 2 QQ, 3 Weibo) to the listener and closes the dialog.
 */
public class ShareDialog extends BaseDialog<ShareDialog> implements View.OnClickListener {
    public interface OnClickPlatformListener {
        void clickPlatform(int platformId);
    }

    /**
     * The index in this array is the number handed to clickPlatform, so reordering it changes the
     * numbers the listener sees.
     */
    private static final int[] PLATFORMS = {R.id.share_wechat, R.id.share_moments, R.id.share_qq, R.id.share_weibo};
    private OnClickPlatformListener onClickPlatformListener;

    public ShareDialog(Context context) {
        super(context);
    }

    public void setOnClickPlatformListener(OnClickPlatformListener listener) {
        onClickPlatformListener = listener;
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(getContext(), R.layout.share_dialog, null);
        for (int id : PLATFORMS) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void setUiBeforShow() {
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < PLATFORMS.length; i++) {
            if (PLATFORMS[i] == v.getId()) {
                dismiss();
                // The listener is optional; without one a tap only closes the dialog.
                if (onClickPlatformListener != null) {
                    onClickPlatformListener.clickPlatform(i);
                }
            }
        }
    }
}

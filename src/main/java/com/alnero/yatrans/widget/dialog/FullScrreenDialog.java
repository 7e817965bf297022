/*
 * Builds a full-screen, title-less dialog whose only content is an ImageView; showPic loads a path
 * into it with Glide, and a tap on the picture dismisses the dialog.
 */
package com.alnero.yatrans.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.alnero.yatrans.R;
import com.bumptech.glide.Glide;

/**
 * A record's picture over the whole screen; a tap closes it.
 */
public class FullScrreenDialog extends Dialog {
    private final ImageView picture;

    private FullScrreenDialog(Activity activity) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        picture = new ImageView(activity);
        picture.setId(R.id.full_screen_picture);
        setContentView(picture);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Each call makes a new dialog; nothing is shared between instances.
     */
    public static FullScrreenDialog getInstance(Activity activity) {
        return new FullScrreenDialog(activity);
    }

    /**
     * Only loads the picture, asynchronously through Glide; the dialog appears once show() is
     * called.
     */
    public void showPic(String path) {
        Glide.with(getContext()).load(path).into(picture);
    }
}

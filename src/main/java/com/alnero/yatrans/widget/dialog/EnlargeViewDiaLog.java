/*
 * Full-screen dialog that sets its layout in the constructor, so its two text views can be filled
 * before or after it is shown.
 */
package com.alnero.yatrans.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alnero.yatrans.R;

/**
 * A record's texts enlarged over the whole screen; a tap closes it.
 */
public class EnlargeViewDiaLog extends Dialog {
    private EnlargeViewDiaLog(Activity activity) {
        // The light full-screen theme without an action bar gives the dialog the whole screen.
        super(activity, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        setContentView(R.layout.enlarge_view_dialog);
        // The listener sits on the root layout, so a tap anywhere inside it dismisses.
        findViewById(R.id.enlarge_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static EnlargeViewDiaLog getInstance(Activity activity) {
        return new EnlargeViewDiaLog(activity);
    }

    /**
     * Only sets the texts; the caller still has to call show to display them.
     */
    public void showContent(String originalText, String translationText) {
        ((TextView) findViewById(R.id.enlarge_original_text)).setText(originalText);
        ((TextView) findViewById(R.id.enlarge_translation_text)).setText(translationText);
    }
}

/*
 * Shows a dialog of four font-size options. onCreate wires each option's view to onClick, which
 * finds the tapped option's index. It then saves the matching size and label resource through the
 * shared preferences helper, closes the dialog and passes the label text to the callback. The
 * three arrays are read in parallel, so their orders must match.
 */
package com.alnero.yatrans.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alnero.yatrans.R;
import com.alnero.yatrans.tool.shared_preferences.SharedPreferencesUtil;

/**
 * Lets the user choose the size of the home list's text; the choice and its label are saved, and
 * the label goes to the callback.
 */
public class FontSizeDiaLog extends Dialog implements View.OnClickListener {
    public interface FontSizeCallBack {
        void returnSize(String size);
    }

    /**
     * The same index is used across OPTIONS, LABELS and SIZES: index 2 is the large option,
     * R.string.large and 19f.
     */
    private static final int[] OPTIONS = {R.id.font_size_small, R.id.font_size_standard, R.id.font_size_large, R.id.font_size_extra_large};
    private static final int[] LABELS = {R.string.small, R.string.standard, R.string.large, R.string.extra_large};
    private static final float[] SIZES = {13f, 16f, 19f, 22f};
    private final FontSizeCallBack callBack;

    public FontSizeDiaLog(Context context, FontSizeCallBack callBack) {
        super(context);
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.font_size_dialog);
        for (int id : OPTIONS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < OPTIONS.length; i++) {
            if (OPTIONS[i] == v.getId()) {
                SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance(getContext());
                preferences.saveFontSize(SIZES[i]);
                preferences.saveFontTextId(LABELS[i]);
                dismiss();
                // The callback gets the label as text in the current locale, not its resource id.
                callBack.returnSize(getContext().getString(LABELS[i]));
            }
        }
    }
}

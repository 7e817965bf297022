package com.alnero.yatrans.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.alnero.yatrans.R;

/**
 * A dialog that shows that something is loading.
 */
public class LoadingDiaLog extends Dialog {
    public LoadingDiaLog(Context context) {
        super(context);
        setContentView(R.layout.loading_dialog);
    }
}

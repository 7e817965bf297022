/*
 * Dialog whose box starts with the given text. Cancel only closes it; sure closes it and passes
 * the trimmed box text, together with the stored index, to the listener. Views are set up in
 * onCreate, so the text is placed when the dialog is first shown. The listener is read at click
 * time, so it may be set before or after showing.
 */
package com.alnero.yatrans.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alnero.yatrans.R;

/**
 * Lets the user correct a text; "sure" hands the new text and the index given on creation to the
 * listener.
 */
public class AgainEditDiaLog extends Dialog {
    public interface OnClickSureListener {
        void onClickSure(String inputContent, int index);
    }

    private final String text;
    private final int index;
    private OnClickSureListener onClickSureListener;

    private AgainEditDiaLog(Activity activity, String text, int index) {
        super(activity);
        this.text = text;
        this.index = index;
    }

    /**
     * The constructor is private, so every instance comes from here.
     */
    public static AgainEditDiaLog getInstance(Activity activity, String text, int index) {
        return new AgainEditDiaLog(activity, text, index);
    }

    public void setOnClickSureListener(OnClickSureListener onClickSureListener) {
        this.onClickSureListener = onClickSureListener;
    }

    public void showDiaLog() {
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.again_edit_dialog);
        // Kept final so the sure handler reads the box as it is at click time.
        final EditText editText = findViewById(R.id.again_edit_text);
        editText.setText(text);
        findViewById(R.id.again_edit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.again_edit_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no listener, sure only closes the dialog.
                if (onClickSureListener != null) {
                    // trim drops leading and trailing whitespace, so an entry of only spaces
                    // arrives as an empty string.
                    onClickSureListener.onClickSure(editText.getText().toString().trim(), index);
                }
            }
        });
    }
}

/*
 * Stand-in for FlycoDialog (not served): a dialog with a title, a content text and two buttons,
 * cancel (left) and confirm (right).
 */
package com.flyco.dialog.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;

public class NormalDialog extends BaseDialog<NormalDialog> {
    private String title = "提示";
    private String content = "";
    private String leftText = "取消";
    private String rightText = "确定";
    private OnBtnClickL left;
    private OnBtnClickL right;
    private TextView titleView;
    private TextView contentView;

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog title(String title) {
        this.title = title;
        return this;
    }

    public NormalDialog content(String content) {
        this.content = content;
        return this;
    }

    public NormalDialog btnText(String left, String right) {
        leftText = left;
        rightText = right;
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL left, OnBtnClickL right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public View onCreateView() {
        // Unlike FlycoDialog's NormalDialog, which draws rounded corners and divider lines and can
        // show one to three buttons by style, this stub lays out plain unstyled views with exactly
        // two buttons.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(getContext());
        contentView = new TextView(getContext());
        layout.addView(titleView);
        layout.addView(contentView);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.addView(button(leftText, true), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button(rightText, false), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        return layout;
    }

    private Button button(String text, final boolean isLeft) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBtnClickL listener = isLeft ? left : right;
                if (listener != null) {
                    listener.onBtnClick();
                } else {
                    dismiss();
                }
            }
        });
        return button;
    }

    @Override
    public void setUiBeforShow() {
        titleView.setText(title);
        contentView.setText(content);
    }
}

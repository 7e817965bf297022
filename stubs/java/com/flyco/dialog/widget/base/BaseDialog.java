/*
 * Stand-in for FlycoDialog (not served): a dialog whose subclass makes its view and sets it up
 * before it shows, with an optional entry animation.
 */
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    private BaseAnimatorSet showAnim;
    private View view;

    public BaseDialog(Context context) {
        super(context);
    }

    public abstract View onCreateView();

    public abstract void setUiBeforShow();

    @SuppressWarnings("unchecked")
    public T showAnim(BaseAnimatorSet showAnim) {
        this.showAnim = showAnim;
        return (T) this;
    }

    @Override
    public void show() {
        if (view == null) {
            view = onCreateView();
            setContentView(view);
        }
        setUiBeforShow();
        super.show();
        if (showAnim != null) {
            showAnim.playOn(view);
        }
    }
}

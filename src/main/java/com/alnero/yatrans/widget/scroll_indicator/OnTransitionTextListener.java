package com.alnero.yatrans.widget.scroll_indicator;

import android.animation.ArgbEvaluator;
import android.view.View;
import android.widget.TextView;

/**
 * Colours a tab's text between the unselected and the selected colour as it becomes selected.
 */
public class OnTransitionTextListener {
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private int selectColor;
    private int unSelectColor;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    /** selectPercent: 1 for the selected tab, 0 for the others. */
    public void onTransition(View tab, int position, float selectPercent) {
        if (tab instanceof TextView) {
            ((TextView) tab).setTextColor((Integer) evaluator.evaluate(selectPercent, unSelectColor, selectColor));
        }
    }
}

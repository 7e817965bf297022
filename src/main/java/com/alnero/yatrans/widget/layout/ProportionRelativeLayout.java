/*
 * Forces the measured height to exactly half the width it is offered, ignoring the height spec.
 */
package com.alnero.yatrans.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A relative layout twice as wide as it is high.
 */
public class ProportionRelativeLayout extends RelativeLayout {
    public ProportionRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With 720 px of width the height becomes 360 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY));
    }
}

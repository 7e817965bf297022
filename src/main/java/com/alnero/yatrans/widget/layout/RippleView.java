/*
 * Draws three expanding, fading rings from the centre, timed from when visibility was last set;
 * each draw schedules the next while the view stays visible.
 */
package com.alnero.yatrans.widget.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings spreading from the middle while it is shown: the wave under a held voice button.
 */
public class RippleView extends View {
    private static final long PERIOD = 1500;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long start;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2D8CF0);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Resets the animation clock so the rings start from the middle each time the view is
        // shown, and redraws so the loop restarts.
        start = System.currentTimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = Math.min(getWidth(), getHeight()) / 2f;
        // Example: 1800 ms after start, phase is 300/1500 = 0.2. The rings sit at t = 0.2, 0.53
        // and 0.87, with alpha 204, 119 and 34 and radii at those fractions of max.
        float phase = ((System.currentTimeMillis() - start) % PERIOD) / (float) PERIOD;
        for (int ring = 0; ring < 3; ring++) {
            float t = (phase + ring / 3f) % 1f;
            paint.setAlpha((int) (255 * (1 - t)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * t, paint);
        }
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}

/*
 * Draws two vertical and two horizontal translucent lines that split the view into a
 * three-by-three grid, recomputed from the current size on each draw.
 */
package com.alnero.yatrans.widget.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thirds lines over the camera picture.
 */
public class GridSurfaceView extends View {
    private final Paint paint = new Paint();

    public GridSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x80FFFFFF);
        paint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 1; i < 3; i++) {
            // For a 300 px wide view the vertical lines fall at x = 100 and x = 200.
            canvas.drawLine(getWidth() * i / 3f, 0, getWidth() * i / 3f, getHeight(), paint);
            canvas.drawLine(0, getHeight() * i / 3f, getWidth(), getHeight() * i / 3f, paint);
        }
    }
}

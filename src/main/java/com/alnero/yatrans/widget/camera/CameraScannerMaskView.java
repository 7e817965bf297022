/*
 * Dims the whole view with a translucent black paint except a centred window, then outlines that
 * window. The window spans 10% to 90% of the width and 40% to 55% of the height.
 */
package com.alnero.yatrans.widget.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The word-pick mask: the screen dimmed but for a window in its middle, framed.
 */
public class CameraScannerMaskView extends View {
    private final Paint dim = new Paint();
    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CameraScannerMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dim is ARGB black at alpha 0x99, about 60% opaque; the frame is an opaque anti-aliased
        // stroke 4 px wide.
        dim.setColor(0x99000000);
        frame.setColor(0xFF2D8CF0);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 1080x1920 view: left 108, right 972, top 768, bottom 1056.
        float left = getWidth() * 0.1f;
        float right = getWidth() * 0.9f;
        float top = getHeight() * 0.4f;
        float bottom = getHeight() * 0.55f;
        // Above, below, left and right strips cover everything outside the window without overlap,
        // so the dim is applied once per pixel.
        canvas.drawRect(0, 0, getWidth(), top, dim);
        canvas.drawRect(0, bottom, getWidth(), getHeight(), dim);
        canvas.drawRect(0, top, left, bottom, dim);
        canvas.drawRect(right, top, getWidth(), bottom, dim);
        canvas.drawRect(left, top, right, bottom, frame);
    }
}

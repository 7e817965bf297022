/*
 * Draws a white 6-pixel ring arc clockwise from the top, whose sweep is the progress share of 60;
 * setProgress clamps the value and requests a redraw.
 */
package com.soltetia.voicerecorder.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows how much of the recording time (60 s) is set.
 */
public class CustomCircleProgressBar extends View {
	private static final int MAX = 60;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private int progress;

	public CustomCircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
		paint.setColor(0xFFFFFFFF);
	}

	public void setProgress(int progress) {
		// Clamps to 0..60, so 75 becomes 60 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(MAX, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Insets by half the stroke width, 3 of 6, so the stroke stays inside the view.
		bounds.set(3, 3, getWidth() - 3, getHeight() - 3);
		// Starts at -90 degrees, the top; the float sweep 360 * progress / 60 gives 90 degrees for
		// progress 15.
		canvas.drawArc(bounds, -90, 360f * progress / MAX, false, paint);
	}
}

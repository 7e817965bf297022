/*
 * Draws an EditText with a one-pixel line along its bottom edge in the hint text color.
 */
package com.alnero.yatrans.widget.edit_text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.alnero.yatrans.R;

@SuppressLint("AppCompatCustomView")
public class LineEditText extends EditText {

    private Paint paint;

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(context.getResources().getColor(R.color.hint_text_color));
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // The line is drawn after the normal drawing so it sits on top. For a view 100 pixels high
        // it runs at y = 99, from x = 0 to width - 1.
        canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, paint);
    }
}

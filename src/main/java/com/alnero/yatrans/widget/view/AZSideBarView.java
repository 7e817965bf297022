/*
 * Draws 27 index labels stacked in equal-height cells down the view and maps the vertical touch
 * position to one of them. A drag reports each new label it enters to the registered listener.
 * Lifting or cancelling the touch clears the remembered label, so the next touch reports again,
 * even on the same label.
 */
package com.alnero.yatrans.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letters A to Z and "#" in a column; touching a letter tells the listener.
 */
public class AZSideBarView extends View {
    public interface OnLetterChangeListener {
        void onLetterChange(String letter);
    }

    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangeListener listener;
    /**
     * -1 means no label is under the current touch, so the first index of the next touch always
     * differs and is reported.
     */
    private int selected = -1;

    public AZSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 11);
        paint.setColor(0xFF666666);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each label gets height/27 px and its baseline sits three quarters down its cell: with a
        // 540 px view the cell is 20 px, "A" sits at 15 and "#" at 535.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch y becomes a cell index and is clamped, so touches above the top give 0 and
        // touches below the bottom give 26, the "#".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            selected = -1;
        } else if (index != selected) {
            selected = index;
            if (listener != null) {
                listener.onLetterChange(LETTERS[index]);
            }
        }
        // Consuming every event, the down event included, keeps the move and up events coming to
        // this view.
        return true;
    }
}

/*
 * Lays out its text like a plain TextView, but the constructor turns on inter-word justification,
 * so wrapped lines are stretched to the full width by widening the spaces between words.
 */
package com.alnero.yatrans.widget.text_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.text.LineBreaker;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view whose lines are justified.
 */
@SuppressLint("AppCompatCustomView")
public class JustifyTextView extends TextView {
    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
    }
}

/*
 * Sets a given view to GONE when a confirmed single tap lands on the view this listener is
 * attached to. A GestureDetector tells single taps apart from double taps and other gestures.
 */
package com.alnero.yatrans.tool.view.sectional_indicator;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 *
 * 单击时隐藏指定的 view
 */
public class ScrollViewOnClickListener implements View.OnTouchListener {

    private Context context;
    private View view;
    private GestureDetector gestureDetector;

    public ScrollViewOnClickListener(View view, Context context){
        gestureDetector=new GestureDetector(context,new GestureDetector.SimpleOnGestureListener(){
            public boolean onSingleTapConfirmed(MotionEvent e){
                // Reads the field through the outer instance; it is assigned just after the
                // detector is built, before any touch can arrive.
                ScrollViewOnClickListener.this.view.setVisibility(View.GONE);
                return true;
            }
        });
        this.view=view;
        this.context=context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning the detector's result consumes only the events it reports as handled.
        return gestureDetector.onTouchEvent(event);
    }
}

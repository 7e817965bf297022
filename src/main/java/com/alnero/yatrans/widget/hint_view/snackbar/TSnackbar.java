/*
 * Builds a centred TextView with white text on the title colour, and on show adds it across the
 * top of the activity's content frame. It then removes the bar after the chosen time by a delayed
 * post on the bar itself. make finds that frame from the view's activity, and the constructor
 * fixes text, colours, padding and duration.
 */
package com.alnero.yatrans.widget.hint_view.snackbar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnero.yatrans.R;

/**
 * A message bar at the top of the screen that goes away by itself.
 */
public class TSnackbar {
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;
    private final ViewGroup parent;
    private final TextView bar;
    private final long duration;

    private TSnackbar(ViewGroup parent, String text, int duration) {
        this.parent = parent;
        // LENGTH_SHORT gives 1500 ms; LENGTH_LONG or any other value gives 2750 ms.
        this.duration = duration == LENGTH_SHORT ? 1500 : 2750;
        bar = new TextView(parent.getContext());
        bar.setId(R.id.snackbar_text);
        bar.setText(text);
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(parent.getResources().getColor(R.color.white));
        bar.setBackgroundColor(parent.getResources().getColor(R.color.title_bg));
        // This is 12 dp in pixels: at density 3 the padding is 36 px on each side.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
    }

    /** A bar over the screen of the view; style is the look (0 plain). */
    public static TSnackbar make(View view, String text, int duration, int style) {
        // The view's context must be an Activity, or the cast throws.
        ViewGroup content = ((Activity) view.getContext()).findViewById(android.R.id.content);
        return new TSnackbar(content, text, duration);
    }

    public void show() {
        parent.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(bar);
            }
        }, duration);
    }
}

/*
 * Measures the first child as the row and each later child at the row's height, and lays the later
 * ones out side by side beyond the right edge. It reveals them by scrolling the row's content to
 * the left; open and close jump to the two ends. The nested listener, added to a RecyclerView,
 * captures the row under ACTION_DOWN and takes over a mostly horizontal drag. It scrolls that row
 * with the finger, settles it open or closed on release and remembers the open row.
 */
package com.alnero.yatrans.widget.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row whose first child is its content and whose other children are a menu (such as a
 * delete item) to the right of it, shown by swiping the row to the left.
 */
public class SwipeItemLayout extends ViewGroup {
    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View main = getChildAt(0);
        measureChild(main, widthMeasureSpec, heightMeasureSpec);
        int height = main.getMeasuredHeight();
        for (int i = 1; i < getChildCount(); i++) {
            // Menus take their natural width but exactly the row's height.
            measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(resolveSize(main.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        getChildAt(0).layout(0, 0, width, b - t);
        // Menus start at the row's right edge, so they stay off screen until the row is scrolled
        // by up to menuWidth.
        int x = width;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            menu.layout(x, 0, x + menu.getMeasuredWidth(), b - t);
            x += menu.getMeasuredWidth();
        }
    }

    /** How far the row can slide: the width of its menu. */
    int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    public void open() {
        scrollTo(menuWidth(), 0);
    }

    public void close() {
        scrollTo(0, 0);
    }

    /**
     * Lets the rows of a list be swiped: a horizontal drag moves the row under the finger, and on
     * release it opens when more than half its menu shows. Touching another row closes an open one.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;
        private SwipeItemLayout captured;
        private SwipeItemLayout open;
        private float downX;
        private float downY;
        private int startScroll;
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    // Only rows that are direct children of the RecyclerView are found; touches
                    // elsewhere leave captured null, and the listener then ignores the gesture.
                    captured = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    if (open != null && open != captured) {
                        open.close();
                        open = null;
                    }
                    downX = e.getX();
                    downY = e.getY();
                    // Starting from the current scroll lets a drag on an open row close it.
                    startScroll = captured == null ? 0 : captured.getScrollX();
                    dragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - downX;
                    if (captured != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                        dragging = true;
                        // Stops the RecyclerView's parent from taking the horizontal drag.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return dragging;
                default:
                    return dragging;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            // Events arrive here only after onInterceptTouchEvent has returned true.
            if (captured == null) {
                return;
            }
            // Clamped to 0..menuWidth: with a 200 px menu and startScroll 0, a 150 px drag left
            // gives 150, and on release 150 > 100 opens the row.
            int scroll = (int) Math.max(0, Math.min(captured.menuWidth(), startScroll - (e.getX() - downX)));
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    captured.scrollTo(scroll, 0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (scroll > captured.menuWidth() / 2) {
                        captured.open();
                        // Remembered so the next ACTION_DOWN on another row can close it.
                        open = captured;
                    } else {
                        captured.close();
                    }
                    dragging = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}

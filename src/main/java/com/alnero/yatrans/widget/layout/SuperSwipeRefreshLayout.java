/*
 * Takes its first XML child as the scrolling target and adds a header at the top and a footer at
 * the bottom, each one trigger high and hidden. detect decides, once per gesture, whether the
 * finger pulls down with the target at its top or pushes up with it at its bottom. Once it has,
 * onInterceptTouchEvent takes the gesture, and onTouchEvent tracks half the finger's travel and
 * shows the header or footer. It also reports the distance and, on release past the trigger,
 * starts a refresh or a load. setRefreshing and setLoadMore show or end those states from outside.
 */
package com.alnero.yatrans.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps a scrolling view: pulled down at its top it refreshes, pushed up at its bottom it loads
 * more. The header or footer view shows while pulling and until the refresh or load ends.
 */
public class SuperSwipeRefreshLayout extends FrameLayout {
    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    private final int touchSlop;
    /** How far the finger must pull or push, halved, to start a refresh or a load. */
    private final int trigger;
    private final FrameLayout header;
    private final FrameLayout footer;
    private View target;
    private boolean targetScrollWithLayout;
    private OnPullRefreshListener pullListener;
    private OnPushLoadMoreListener pushListener;
    private float downY;
    private int direction;
    private int distance;

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // This is 64 dp in pixels; at density 2 it is 128 px, so the finger must travel 256 px.
        trigger = (int) (64 * getResources().getDisplayMetrics().density);
        header = new FrameLayout(context);
        footer = new FrameLayout(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before the header and footer are added, so the layout must be inflated with its
        // scrolling view as the first child.
        target = getChildAt(0);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, trigger, android.view.Gravity.TOP));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, trigger, android.view.Gravity.BOTTOM));
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    public void setHeaderViewBackgroundColor(int color) {
        header.setBackgroundColor(color);
    }

    public void setHeaderView(View view) {
        header.removeAllViews();
        header.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    public void setFooterView(View view) {
        footer.removeAllViews();
        footer.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    /** Whether the wrapped view moves with the finger. */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushListener = listener;
    }

    /** Ends (false) or shows (true) a refresh. */
    public void setRefreshing(boolean refreshing) {
        show(header, refreshing ? trigger : 0);
    }

    /** Ends (false) or shows (true) a load. */
    public void setLoadMore(boolean loadMore) {
        show(footer, loadMore ? -trigger : 0);
    }

    private void show(View view, int offset) {
        // An offset of zero hides the view. The target moves only when targetScrollWithLayout is
        // set: down for a positive (header) offset, up for a negative (footer) one.
        view.setVisibility(offset == 0 ? GONE : VISIBLE);
        if (targetScrollWithLayout) {
            target.setTranslationY(offset);
        }
    }

    /** Whether the finger pulls down at the top (1) or pushes up at the bottom (-1). */
    private boolean detect(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            // A direction of 0 means undecided; it is fixed at the first move past the touch slop
            // and kept until the gesture ends.
            direction = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && direction == 0) {
            float dy = ev.getY() - downY;
            // A direction is chosen only when its listener is set, so the code below may call that
            // listener without a null check.
            if (dy > touchSlop && pullListener != null && !target.canScrollVertically(-1)) {
                direction = 1;
            } else if (dy < -touchSlop && pushListener != null && !target.canScrollVertically(1)) {
                direction = -1;
            }
        }
        return direction != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return detect(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!detect(ev)) {
            // Returning true for events other than ACTION_UP keeps the later events of an
            // undecided gesture coming here.
            return ev.getActionMasked() != MotionEvent.ACTION_UP;
        }
        // This is half the finger's travel from downY: a 300 px pull gives 150, which passes a 128
        // px trigger.
        distance = (int) Math.abs(ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (direction > 0) {
                    show(header, distance);
                    pullListener.onPullDistance(distance);
                    pullListener.onPullEnable(distance >= trigger);
                } else {
                    show(footer, -distance);
                    pushListener.onPushDistance(distance);
                    pushListener.onPushEnable(distance >= trigger);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel always ends without starting, even past the trigger, and hides the
                // header or footer.
                boolean start = distance >= trigger && ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (direction > 0) {
                    setRefreshing(start);
                    if (start) {
                        pullListener.onRefresh();
                    }
                } else {
                    setLoadMore(start);
                    if (start) {
                        pushListener.onLoadMore();
                    }
                }
                // Cleared so the next gesture is decided afresh; ACTION_DOWN also clears it.
                direction = 0;
                return true;
            default:
                return true;
        }
    }
}

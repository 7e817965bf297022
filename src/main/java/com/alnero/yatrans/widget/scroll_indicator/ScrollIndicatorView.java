/*
 * Holds the tab views in a horizontal row and records the selected position and the pager's offset
 * toward the next page. It recolours the tabs through the transition listener as these change.
 * After the children are drawn, dispatchDraw measures the scroll bar's view and draws it on the
 * bottom edge, centred on the tab and sliding toward the next tab by the offset.
 * IndicatorViewPager supplies the tabs and calls select.
 */
package com.alnero.yatrans.widget.scroll_indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of tabs, one selected, with its scroll bar drawn under the selected tab as the pages
 * scroll.
 */
public class ScrollIndicatorView extends LinearLayout {
    interface OnTabClickListener {
        void onTabClick(int position);
    }

    private ScrollBar scrollBar;
    private OnTransitionTextListener transitionListener;
    private OnTabClickListener tabClickListener;
    private boolean splitAuto;
    private int current;
    private float offset;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        this.transitionListener = listener;
    }

    /** Tabs share the width equally. */
    public void setSplitAuto(boolean splitAuto) {
        this.splitAuto = splitAuto;
        for (int i = 0; i < getChildCount(); i++) {
            // Reapplies the sizing to tabs already added; setTabs uses the same rule for new ones.
            getChildAt(i).setLayoutParams(tabParams());
        }
    }

    /** No tab stays pinned in place; every tab moves with the row. */
    public void setPinnedTabView(boolean pinned) {
    }

    private LayoutParams tabParams() {
        return splitAuto ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1) : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    void setTabs(View[] tabs, OnTabClickListener listener) {
        removeAllViews();
        tabClickListener = listener;
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, so it is the listener from the latest
                    // setTabs.
                    tabClickListener.onTabClick(position);
                }
            });
            addView(tabs[i], tabParams());
        }
        // Each new set of tabs starts with the first one selected.
        select(0, 0);
    }

    View getCurrentTab() {
        return getChildAt(current);
    }

    /** The pages stand at the position, offset toward the next one. */
    void select(int position, float positionOffset) {
        current = position;
        offset = positionOffset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            if (transitionListener != null) {
                // With position 1 and offset 0.25, tab 1 gets 0.75, tab 2 gets 0.25 and all others
                // 0.
                float percent = i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0;
                transitionListener.onTransition(getChildAt(i), i, percent);
            }
        }
        if (scrollBar != null) {
            scrollBar.onPageScrolled(position, positionOffset, 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getCurrentTab();
        if (scrollBar == null || tab == null) {
            return;
        }
        View next = getChildAt(current + 1);
        // With tab left 0, next left 120 and offset 0.5, the bar starts from 60.
        float left = tab.getLeft() + (next == null ? 0 : (next.getLeft() - tab.getLeft()) * offset);
        int width = scrollBar.getWidth(tab.getWidth());
        int height = scrollBar.getHeight(getHeight());
        View bar = scrollBar.getSlideView();
        bar.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        bar.layout(0, 0, width, height);
        canvas.save();
        // Centred on the tab's width and placed on the bottom edge: with a 120 px tab and a 40 px
        // bar it is drawn from x = 60 + 40 = 100.
        canvas.translate(left + (tab.getWidth() - width) / 2f, getHeight() - height);
        bar.draw(canvas);
        canvas.restore();
    }
}

/*
 * Builds a horizontal strip of equal-width text tabs from an array of titles and keeps exactly one
 * of them selected. setTabData replaces any existing tabs and selects the first one. Each tab's
 * click handler calls select, which walks all children and marks only the tapped position as
 * selected.
 */
package com.alnero.yatrans.widget.sectional_indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnero.yatrans.R;

/**
 * A row of segment tabs, one of them selected; a tap selects a tab.
 */
public class SegmentTabLayout extends LinearLayout {

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Rebuilding discards the old tabs and the old selection. titles needs at least one entry,
     * because the first child is selected afterwards.
     */
    public void setTabData(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            // The click handler keeps this final copy of the index, so each handler selects its
            // own tab.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setBackgroundResource(R.drawable.segment_tab_style);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row, e.g. three tabs in
            // 300 px get 100 px each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        getChildAt(0).setSelected(true);
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}

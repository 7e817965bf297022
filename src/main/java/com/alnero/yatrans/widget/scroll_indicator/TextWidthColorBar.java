/*
 * Supplies a plain coloured view as the indicator's slide view, sized to the text width of the
 * current tab and to a fixed height.
 */
package com.alnero.yatrans.widget.scroll_indicator;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * A coloured line under the selected tab, as wide as the tab's text.
 */
public class TextWidthColorBar implements ScrollBar {
    private final View slideView;
    private final ScrollIndicatorView indicatorView;
    private final int height;

    public TextWidthColorBar(Context context, ScrollIndicatorView indicatorView, int color, int height) {
        this.indicatorView = indicatorView;
        this.height = height;
        slideView = new View(context);
        slideView.setBackgroundColor(color);
    }

    @Override
    public View getSlideView() {
        return slideView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public Gravity getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getWidth(int srcWidth) {
        // srcWidth, the tab's width, is used only when the current tab is not a TextView.
        View tab = indicatorView.getCurrentTab();
        if (tab instanceof TextView) {
            TextView text = (TextView) tab;
            // Measures the whole text in the tab's paint, so a longer label gives a wider line.
            return (int) text.getPaint().measureText(text.getText().toString());
        }
        return srcWidth;
    }

    @Override
    public int getHeight(int srcHeight) {
        // Uses the height given to the constructor, whatever the indicator's height.
        return height;
    }
}

/*
 * Links a ScrollIndicatorView to a ViewPager in both directions: page changes drive the
 * indicator's selection and offset, and tab clicks turn the pager. setAdapter builds one tab view
 * per page and wraps the abstract adapter in a FragmentPagerAdapter that uses the adapter's
 * fragment manager.
 */
package com.alnero.yatrans.widget.scroll_indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Joins an indicator to a pager: a tab for each page, a tap on a tab shows its page, and paging
 * moves the selection.
 */
public class IndicatorViewPager {
    /** The tabs and the page fragments. */
    public abstract static class IndicatorFragmentPagerAdapter {
        private final FragmentManager fragmentManager;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        public int getItemPosition(Object object) {
            // By default every page is reported as unchanged, so the pager keeps its fragments
            // where they are.
            return PagerAdapter.POSITION_UNCHANGED;
        }
    }

    private final ScrollIndicatorView indicatorView;
    private final ViewPager viewPager;

    public IndicatorViewPager(ScrollIndicatorView indicatorView, ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Feeds the scroll fraction so the selection and bar move between tabs while
                // swiping.
                IndicatorViewPager.this.indicatorView.select(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Settles the indicator on the new page with no offset.
                IndicatorViewPager.this.indicatorView.select(position, 0);
            }
        });
    }

    public void setAdapter(final IndicatorFragmentPagerAdapter adapter) {
        // Tabs are built once here from the count at this moment, so later count changes add no
        // tabs.
        View[] tabs = new View[adapter.getCount()];
        for (int i = 0; i < tabs.length; i++) {
            // No view is reused, so convertView is always null and the indicator is the container.
            tabs[i] = adapter.getViewForTab(i, null, indicatorView);
        }
        indicatorView.setTabs(tabs, new ScrollIndicatorView.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                viewPager.setCurrentItem(position);
            }
        });
        viewPager.setAdapter(new FragmentPagerAdapter(adapter.fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return adapter.getFragmentForPage(position);
            }

            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public int getItemPosition(Object object) {
                return adapter.getItemPosition(object);
            }
        });
    }
}

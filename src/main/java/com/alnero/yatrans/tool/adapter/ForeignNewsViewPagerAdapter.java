/*
 * Feeds a tab indicator pager from a list of news types: each entry yields a text tab labeled with
 * its type name and a fresh ForeignNewsListFragmentNew page that receives the entry's news code
 * under the key news_type. The list is kept by reference, so its current size sets the page count.
 */
package com.alnero.yatrans.tool.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnero.yatrans.R;
import com.alnero.yatrans.entity.activity_foreign_news.NewsTypes;
import com.alnero.yatrans.view.fragment.ForeignNewsListFragmentNew;
import com.alnero.yatrans.widget.scroll_indicator.IndicatorViewPager;

import java.util.List;

public class ForeignNewsViewPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<NewsTypes.DataBean> list;

    public ForeignNewsViewPagerAdapter(FragmentManager fragmentManager, Context context, List<NewsTypes.DataBean> list) {
        super(fragmentManager);
        this.context = context;
        this.list = list;
        // Built once from the context and reused for every tab.
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // Reuses a recycled tab view when one is given; the inflated layout's root must be a
        // TextView for the cast below to succeed.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.scroll_tab_textview, container, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText(list.get(position).getType_name());

        // Ten dip converted to pixels, for example 20 px at density 2.0, applied to all four
        // sides.
        int padding = dipToPix(10);
        textView.setPadding(padding, padding, padding, padding);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // A new fragment is built on every call; its only input is the arguments bundle.
        ForeignNewsListFragmentNew foreignNewsListFragment = new ForeignNewsListFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putString("news_type", list.get(position).getNews_code());
        foreignNewsListFragment.setArguments(bundle);
        return foreignNewsListFragment;
    }

    /**
     * POSITION_NONE tells the ViewPager that every existing page is gone, so notifyDataSetChanged
     * rebuilds all pages from the current list.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    private int dipToPix(float d) {
        // applyDimension multiplies by the display density and the int cast drops the fraction, so
        // 10 dip at density 1.33 gives 13 px.
        int dimension = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, d, context.getResources()
                        .getDisplayMetrics());
        return dimension;
    }
}

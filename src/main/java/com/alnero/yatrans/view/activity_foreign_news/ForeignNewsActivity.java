/*
 * Shows foreign news as swipeable pages under a scrolling tab indicator, one page per news type
 * fetched through a presenter. onCreate tints the status bar, binds views and configures the
 * indicator and pager. It then checks connectivity before asking the presenter for the types. The
 * presenter answers through showNewsTypes or getDataFail, which switch the LoadingLayout between
 * content, data-error and no-network states. Each error state has a retry that re-checks the
 * network before fetching again, and the pager adapter is attached only once a usable type list
 * arrives.
 */
package com.alnero.yatrans.view.activity_foreign_news;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnero.yatrans.R;
import com.alnero.yatrans.entity.activity_foreign_news.NewsTypes;
import com.alnero.yatrans.presenter.activity_foreign_news.ForeignNewsActivityPresenter;
import com.alnero.yatrans.presenter.activity_foreign_news.ForeignNewsActivityPresenterImp;
import com.alnero.yatrans.tool.adapter.ForeignNewsViewPagerAdapter;
import com.alnero.yatrans.tool.many_language.LocalManageUtil;
import com.alnero.yatrans.tool.net.NetDetector;
import com.alnero.yatrans.tool.status_bar.StatusBarUtil;
import com.alnero.yatrans.widget.layout.LoadingLayout;
import com.alnero.yatrans.widget.scroll_indicator.IndicatorViewPager;
import com.alnero.yatrans.widget.scroll_indicator.OnTransitionTextListener;
import com.alnero.yatrans.widget.scroll_indicator.ScrollIndicatorView;
import com.alnero.yatrans.widget.scroll_indicator.TextWidthColorBar;
import com.githang.statusbar.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;

public class ForeignNewsActivity extends FragmentActivity implements ForeignNewsActivityView {
    @BindView(R.id.return_icon)
    ImageView returnIcon;
    @BindView(R.id.top_indicator)
    ScrollIndicatorView topIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.load_state_layout)
    LoadingLayout loadStateLayout;
    private IndicatorViewPager indicatorViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray_title_bg));
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.gray_title_bg), true);
        setContentView(R.layout.activity_foreign_news);
        // Binding must come before initViews, which dereferences every bound field.
        ButterKnife.bind(this);
        initViews();
        checkNetwork();
    }

    private void initViews() {
        returnIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topIndicator.setBackgroundColor(getResources().getColor(R.color.gray_title_bg));
        // Underline beneath the selected tab, sized to its text, in the title_bg colour with a
        // thickness argument of 4.
        topIndicator.setScrollBar(new TextWidthColorBar(this, topIndicator, getResources().getColor(R.color.title_bg), 4));
        final int unSelectTextColor = getResources().getColor(R.color.title_text_color);
        // Selected tab text uses title_bg and the other tabs use title_text_color, matching the
        // underline.
        topIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(getResources().getColor(R.color.title_bg), unSelectTextColor));
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        // No adapter yet; showNewsTypes attaches one when the types arrive, so the pager stays
        // empty until then.
        indicatorViewPager = new IndicatorViewPager(topIndicator, viewPager);
    }

    private void checkNetwork() {
        // Connectivity is checked before any request, so an offline start shows the error state
        // instead of a spinner.
        if (NetDetector.isNetworkConnected(this)) {
            loadStateLayout.showLoading();
            getData();
        } else {
            showNoNetStateView();
        }
    }

    private void getData() {
        // A new presenter per request, holding this activity as the view for its callbacks.
        ForeignNewsActivityPresenter foreignNewsActivityPresenter = new ForeignNewsActivityPresenterImp(this);
        foreignNewsActivityPresenter.showNewsTypes();
    }

    protected void showNoNetStateView() {
        loadStateLayout.showError();
        // Retry re-checks the network on each tap, so tapping while still offline just shows the
        // error again.
        loadStateLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetDetector.isNetworkConnected(ForeignNewsActivity.this)) {
                    loadStateLayout.showLoading();
                    getData();
                } else {
                    loadStateLayout.showError();
                }
            }
        });
    }

    @Override
    public void showNewsTypes(NewsTypes newsTypes) {
        // Content needs all of these: a non-null object, a result exactly "success"
        // (case-sensitive, so "SUCCESS" fails), non-null data, and at least one type. An empty
        // list falls through to the data-error state.
        if (newsTypes != null && newsTypes.getResult() != null && newsTypes.getResult().equals("success") && newsTypes.getData() != null && newsTypes.getData().size() > 0) {
            loadStateLayout.showContent();
            indicatorViewPager.setAdapter(new ForeignNewsViewPagerAdapter(getSupportFragmentManager(), this, newsTypes.getData()));
            topIndicator.setSplitAuto(true);
            topIndicator.setPinnedTabView(false);
        } else {
            loadStateLayout.showDataError();
            // Same retry as the no-network state, but reached when the server's answer is
            // unusable.
            loadStateLayout.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetDetector.isNetworkConnected(ForeignNewsActivity.this)) {
                        loadStateLayout.showLoading();
                        getData();
                    } else {
                        loadStateLayout.showError();
                    }
                }
            });
        }
    }

    @Override
    public void getDataFail() {
        // A request failure shows the data-error state rather than the no-network one, with the
        // same retry.
        loadStateLayout.showDataError();
        loadStateLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetDetector.isNetworkConnected(ForeignNewsActivity.this)) {
                    loadStateLayout.showLoading();
                    getData();
                } else {
                    loadStateLayout.showError();
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is passed through LocalManageUtil.setLocal before it is attached, so
        // resources this activity loads come from the context it returns.
        super.attachBaseContext(LocalManageUtil.setLocal(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics resume and pause calls are paired with the activity's own lifecycle.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

/*
 * Lists news of one type with titles, image, date and source, and supports pull-to-refresh and
 * push-to-load-more, with no cache. The flags isRefreshed and isLoaded record which gesture
 * started the current request. getDatas uses them to pick the begin offset, and
 * initRecyclerViewDatas uses isRefreshed to choose between replacing and appending the list and
 * which spinner to stop. loadingLayout switches between loading, content and error states.
 * initDatas picks one of these by network state and is called again by the retry listeners.
 * Replies arrive through ForeignNewsListFragmentNewCallback.
 */
package com.alnero.yatrans.view.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alnero.yatrans.R;
import com.alnero.yatrans.entity.activity_foreign_news.DataBean;
import com.alnero.yatrans.entity.activity_foreign_news.NewsList;
import com.alnero.yatrans.tool.http.OkHttp3Utils;
import com.alnero.yatrans.tool.net.NetDetector;
import com.alnero.yatrans.tool.recyclerview_adapter.RecyclerViewCommonAdapter;
import com.alnero.yatrans.tool.recyclerview_adapter.RecyclerViewCommonViewHolder;
import com.alnero.yatrans.view.fragment.base.LazyFragment;
import com.alnero.yatrans.widget.hint_view.CustomToast;
import com.alnero.yatrans.widget.layout.LoadingLayout;
import com.alnero.yatrans.widget.layout.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForeignNewsListFragmentNew extends LazyFragment {

    public static final String NEWS_TYPE_KEY = "news_type";
    private String NEWS_TYPE_VALUE = null;

    LoadingLayout loadingLayout;////加载动画

    private List<DataBean> allDatas = new ArrayList<>();//存放所有数据

    private RecyclerView recyclerView;

    private SuperSwipeRefreshLayout superSwipeRefreshLayout;//下拉刷新上拉加载更多

    //刷新框架用的
    private boolean isRefreshed = false;//是否刷新，否则是加载更多
    private boolean isLoaded = false;//是否加载更多

    /**
     * page holds the begin offset of the latest request; it moves in steps of 10, matching the
     * pages value of 10 sent each time.
     */
    private int page = 0;//请求的起始位置

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_news_list);

        NEWS_TYPE_VALUE = getArguments().getString(NEWS_TYPE_KEY);

        initViews();
        initDatas();
    }

    private void initViews() {
        loadingLayout = (LoadingLayout)findViewById(R.id.load_layout);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        recyclerView.setLayoutManager(layoutManager);

        //设置分隔线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.fragment_recycleview_item_line));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Rows are drawn from allDatas; each shows the original and translated titles, an image,
        // the date, a word label and the source.
        recyclerView.setAdapter(new RecyclerViewCommonAdapter<DataBean>(this.getContext(), R.layout.fragment_news_list_item, allDatas) {
            @Override
            protected void updateOneData(RecyclerViewCommonViewHolder holder, DataBean friendItem) {

            }

            @Override
            public void convert(RecyclerViewCommonViewHolder holder, DataBean lr) {
                holder.setText(R.id.en_title, lr.getTitle_ori());//英文标题
                holder.setText(R.id.zh_title, lr.getTitle_trans());//中文标题

                //引入图像
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher);
                ImageView imageView= (ImageView)holder.getView(R.id.image);
                // Glide is tied to this fragment, so image loads follow its lifecycle; the
                // launcher icon shows while loading and when a load fails.
                Glide.with(ForeignNewsListFragmentNew.this).load(lr.getTitle_path()).apply(options).into(imageView);

                holder.setText(R.id.time, lr.getNews_date());//时间
                holder.setText(R.id.word, getString(R.string.word)+lr.getId());//词数
                holder.setText(R.id.from,getString(R.string.from)+ lr.getNews_source());//来源
            }

            @Override
            protected int comparisonTime(int position) {
                return 0;
            }
        });

        //初始化刷新框架
        superSwipeRefreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // 0xFFFFFFFF is opaque white.
        superSwipeRefreshLayout.setHeaderViewBackgroundColor(0xFFFFFFFF);
        // Header and footer each get their own new ProgressBar, because one view can have only one
        // parent.
        superSwipeRefreshLayout.setHeaderView(createRefreshLoadView());
        superSwipeRefreshLayout.setFooterView(createRefreshLoadView());
        superSwipeRefreshLayout.setTargetScrollWithLayout(true);

        //刷新事件
        superSwipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // The flags are set before getDatas, so the offset resets to 0 and the reply
                // replaces the list.
                isRefreshed = true;
                isLoaded = false;

                getDatas();
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        //加载更多
        superSwipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The flags are set before getDatas, so the offset moves forward and the reply is
                // appended.
                isLoaded = true;
                isRefreshed = false;

                getDatas();

            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {

            }
        });
    }

    /**
     * 这里同时承担重新加载和界面初始化的功能
     */
    final void initDatas() {
        // Neither flag is set on the first call, so the request uses the current page offset and
        // the reply is appended.
        if(NetDetector.isNetworkConnected(this.getContext())){//有网络
            loadingLayout.showLoading();
            getDatas();
        }else{//无网络
            loadingLayout.showError();
            // The retry tap checks the network again; when still offline it stays on the error
            // view.
            loadingLayout.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(NetDetector.isNetworkConnected( ForeignNewsListFragmentNew.this.getContext())){//有网络
                        initDatas();
                    }else{//无网络
                        loadingLayout.showError();
                    }
                }
            });
        }
    }

    /**
     * 获取数据
     */
    private void getDatas() {
        //封装参数
        Map<String, String> apiForCNStockInfo = new HashMap<>();
        // This default offset is used when neither flag is set, which is the case on the first
        // load (page 0).
        apiForCNStockInfo.put("begin", page+"");

        //填充页面
        if(isRefreshed){
            // A refresh always starts again from offset 0.
            page = 0;
            apiForCNStockInfo.put("begin", page+"");
        }

        //填充页面
        if(isLoaded){
            // Each load-more moves the offset on before the request: 0 becomes 10, then 20.
            page = page+10;
            apiForCNStockInfo.put("begin", page+"");
        }

        apiForCNStockInfo.put("pages", "10");
        apiForCNStockInfo.put("news_type", NEWS_TYPE_VALUE);
        apiForCNStockInfo.put("apikey", "YOUR_API_KEY");
        OkHttp3Utils.postForm("news/list", apiForCNStockInfo, NewsList.class, new ForeignNewsListFragmentNewCallback(this));

    }



    /**
     * The view that the refresh header and the load footer show: a spinning progress.
     */
    private View createRefreshLoadView() {
        return new ProgressBar(getContext());
    }

    /**
     * 将数据放进RecyclerView
     * @param newsList
     */
    void initRecyclerViewDatas(NewsList newsList) {
        // A successful, non-empty reply replaces the list after a refresh. In every other case,
        // the first load included, it is appended and the footer spinner is stopped.
        if(newsList!=null &&
                newsList.getResult()!=null &&
                "success".equals(newsList.getResult()) &&
                newsList.getData()!=null &&
                newsList.getData().size()>0){
            if(isRefreshed){//刷新
                allDatas.clear();
                allDatas.addAll(newsList.getData());
                superSwipeRefreshLayout.setRefreshing(false);
            }else{//加载更多
                allDatas.addAll(newsList.getData());
                superSwipeRefreshLayout.setLoadMore(false);
            }

            recyclerView.getAdapter().notifyDataSetChanged();
            loadingLayout.showContent();//加载数据成功
        }

        // A successful but empty reply stops the matching spinner and shows a toast: refresh_fail
        // after a refresh, otherwise no_more, which includes the first load. Any other reply, such
        // as a null one or a result other than "success", matches neither block and leaves the
        // spinners and loading layout unchanged.
        if(newsList!=null &&
                newsList.getResult()!=null &&
                "success".equals(newsList.getResult()) &&
                newsList.getData()!=null &&
                newsList.getData().size()==0){
            if(isRefreshed){//刷新
                superSwipeRefreshLayout.setRefreshing(false);
                //提示没有数据
                CustomToast.show(this.getContext(),this.getString(R.string.refresh_fail));
            }else{//加载更多
                superSwipeRefreshLayout.setLoadMore(false);
                //提示没有数据
                CustomToast.show(this.getContext(),this.getString(R.string.no_more));
            }
            loadingLayout.showContent();//加载数据成功
        }

    }



}

/*
 * Lazily built fragment that lists the translated news titles of one news type, named by the
 * NEWS_TYPE_KEY argument. initDatas first reads a cached list stored under that type, and any
 * cached list is shown whether or not the device is online. Only when online with no cache does
 * getDatas post a request. The reply comes back through ForeignNewsListFragmentCallback, which
 * calls initRecyclerViewDatas to show it and then saveListJson to cache it. allDatas is the list
 * the adapter draws from, so each change to it is followed by notifyDataSetChanged.
 */
package com.alnero.yatrans.view.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alnero.yatrans.R;
import com.alnero.yatrans.entity.activity_foreign_news.DataBean;
import com.alnero.yatrans.entity.activity_foreign_news.NewsList;
import com.alnero.yatrans.tool.file.CacheManager;
import com.alnero.yatrans.tool.http.OkHttp3Utils;
import com.alnero.yatrans.tool.net.NetDetector;
import com.alnero.yatrans.tool.recyclerview_adapter.RecyclerViewCommonAdapter;
import com.alnero.yatrans.tool.recyclerview_adapter.RecyclerViewCommonViewHolder;
import com.alnero.yatrans.view.fragment.base.LazyFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForeignNewsListFragment extends LazyFragment{

    private String CACHE_NAME = "ForeignNewsListFragment";

    public static final String NEWS_TYPE_KEY = "news_type";
    private String NEWS_TYPE_VALUE = null;

    private List<DataBean> allDatas = new ArrayList<>();//存放所有数据

    private RecyclerView recyclerView;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_news_list);

        // getArguments must return a bundle here; a fragment created without arguments fails at
        // this line.
        NEWS_TYPE_VALUE = getArguments().getString(NEWS_TYPE_KEY);

        initViews();
        initDatas();
    }

    private void initViews() {
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        recyclerView.setLayoutManager(layoutManager);
        //设置分隔线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.recycleview_segmenting_line));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The adapter is given allDatas itself, so rows reflect whatever is added to that list;
        // each row shows only the translated title.
        recyclerView.setAdapter(new RecyclerViewCommonAdapter<DataBean>(this.getContext(), R.layout.language_list_item, allDatas) {
            @Override
            protected void updateOneData(RecyclerViewCommonViewHolder holder, DataBean lr) {

            }

            @Override
            public void convert(RecyclerViewCommonViewHolder holder, DataBean lr) {
                holder.setText(R.id.language_text_value, lr.getTitle_trans());
            }

            @Override
            protected int comparisonTime(int position) {
                return 0;
            }
        });
    }

    private void initDatas() {
        // The cache key is the news type, so each type keeps its own cached list.
        List<DataBean> news_data_cache = CacheManager.readListJson(this.getContext(),
                NEWS_TYPE_VALUE,
                DataBean.class);

        // Online with a cache shows the cached list and sends no request; only a missing cache
        // leads to a network fetch.
        if(NetDetector.isNetworkConnected(this.getContext())){
            if(news_data_cache!=null){
                allDatas.addAll(news_data_cache);
                recyclerView.getAdapter().notifyDataSetChanged();
            }else{
                getDatas();
            }
        }else{
            // Offline with no cache leaves the list empty and shows no message.
            if(news_data_cache!=null){
                allDatas.addAll(news_data_cache);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取数据
     */
    private void getDatas() {
        //封装参数
        Map<String, String> apiForCNStockInfo = new HashMap<>();
        // Each request asks for six items from offset 0 of the given news type.
        apiForCNStockInfo.put("begin", "0");
        apiForCNStockInfo.put("pages", "6");
        apiForCNStockInfo.put("news_type", NEWS_TYPE_VALUE);
        apiForCNStockInfo.put("apikey", "YOUR_API_KEY");
        // The callback holds this fragment and calls back into it with the parsed NewsList.
        OkHttp3Utils.postForm("news/list", apiForCNStockInfo, NewsList.class, new ForeignNewsListFragmentCallback(this));

    }

    /**
     * 将数据放进RecyclerView
     * @param newsList
     */
    void  initRecyclerViewDatas(NewsList newsList) {
        // Only a result of "success" with at least one item is shown; a null, failed or empty
        // reply is ignored. New items are appended to the list and do not replace it.
        if(newsList!=null &&
                newsList.getResult()!=null &&
                "success".equals(newsList.getResult()) &&
                newsList.getData()!=null &&
                newsList.getData().size()>0){
            allDatas.addAll(newsList.getData());//返回的数据是显示的数据，不是缓存
            recyclerView.getAdapter().notifyDataSetChanged();

        }
    }

    /**
     * 缓存数据
     * @param newsList
     */
    void saveListJson(NewsList newsList) {
        // Uses the same check as initRecyclerViewDatas, so only a successful, non-empty list is
        // written to the cache under the news type.
        if(newsList!=null&&
                newsList.getResult()!=null &&
                "success".equals(newsList.getResult())&&
                newsList.getData()!=null&&
                newsList.getData().size()>0){
            CacheManager.saveListJson(this.getContext(), NEWS_TYPE_VALUE, newsList.getData());
        }
    }


}

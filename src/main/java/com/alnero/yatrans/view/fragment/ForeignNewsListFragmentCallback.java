/*
 * Passes the news-list reply to ForeignNewsListFragment, first for display and then for caching.
 * Each fragment method checks the reply itself, so a failed or empty result changes nothing, and
 * errors are ignored.
 */
package com.alnero.yatrans.view.fragment;

import com.alnero.yatrans.entity.activity_foreign_news.NewsList;
import com.alnero.yatrans.tool.http.OkHttp3Utils;

class ForeignNewsListFragmentCallback implements OkHttp3Utils.DataCallbackListener<NewsList> {
    final ForeignNewsListFragment fragment;

    ForeignNewsListFragmentCallback(ForeignNewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dataCallbackSuccess(NewsList response) {
        fragment.initRecyclerViewDatas(response);
        //缓存数据
        fragment.saveListJson(response);

    }

    @Override
    public void dataCallbackError(String message) {
    }
}

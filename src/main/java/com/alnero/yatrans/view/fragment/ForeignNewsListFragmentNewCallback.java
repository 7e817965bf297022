/*
 * Delivers news-list replies to ForeignNewsListFragmentNew. A success goes to
 * initRecyclerViewDatas, which applies its own checks. On an error the message is discarded, the
 * loading layout switches to its data-error state, and a retry listener holding this callback is
 * installed.
 */
package com.alnero.yatrans.view.fragment;

import com.alnero.yatrans.entity.activity_foreign_news.NewsList;
import com.alnero.yatrans.tool.http.OkHttp3Utils;

class ForeignNewsListFragmentNewCallback implements OkHttp3Utils.DataCallbackListener<NewsList> {
    final ForeignNewsListFragmentNew fragment;

    ForeignNewsListFragmentNewCallback(ForeignNewsListFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dataCallbackSuccess(NewsList response) {
        fragment.initRecyclerViewDatas(response);
    }

    @Override
    public void dataCallbackError(String message) {
        //加载数据异常
        fragment.loadingLayout.showDataError();
        fragment.loadingLayout.setRetryListener(new ForeignNewsListFragmentNewRetryListener(this));
    }
}

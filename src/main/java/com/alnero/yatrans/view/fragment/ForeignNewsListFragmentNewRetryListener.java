/*
 * Handles a retry tap after a failed news request, reaching the fragment through the callback that
 * created it. With a network it reruns initDatas, which shows loading and requests again; without
 * one it shows the no-network error view.
 */
package com.alnero.yatrans.view.fragment;

import android.view.View;

import com.alnero.yatrans.tool.net.NetDetector;

class ForeignNewsListFragmentNewRetryListener implements View.OnClickListener {
    final ForeignNewsListFragmentNewCallback dataCallback;

    ForeignNewsListFragmentNewRetryListener(ForeignNewsListFragmentNewCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    @Override
    public void onClick(View view) {
        if(NetDetector.isNetworkConnected(dataCallback.fragment.getContext())){//有网络
            dataCallback.fragment.initDatas();
        }else{//无网络
            dataCallback.fragment.loadingLayout.showError();
        }
    }
}

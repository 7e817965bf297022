/*
 * Adapts the HTTP helper's callback interface to a model listener, passing success and error on
 * unchanged. It never calls hint, so models send hints themselves.
 */
package com.alnero.yatrans.model;

import com.alnero.yatrans.tool.http.OkHttp3Utils;

/**
 * Hands an HTTP answer on to a model's listener.
 */
public class RequestResultCallback<T> implements OkHttp3Utils.DataCallbackListener<T> {
    private final RequestResultListener<T> listener;

    public RequestResultCallback(RequestResultListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void dataCallbackSuccess(T response) {
        listener.onSuccess(response);
    }

    @Override
    public void dataCallbackError(String message) {
        listener.onError(message);
    }
}

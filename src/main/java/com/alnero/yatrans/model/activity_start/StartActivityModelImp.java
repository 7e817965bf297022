/*
 * Posts a map of start-log fields, built by the caller, to log/start. It passes the parsed Result,
 * which holds only a result string, to the listener.
 */
package com.alnero.yatrans.model.activity_start;

import com.alnero.yatrans.model.RequestResultCallback;
import com.alnero.yatrans.model.RequestResultListener;
import com.alnero.yatrans.tool.http.OkHttp3Utils;

import java.util.Map;

/**
 * Sends the start log.
 */
public class StartActivityModelImp {
    /** The server's answer to the start log. */
    public static class Result {
        private String result;

        public String getResult() {
            return result;
        }
    }

    /**
     * The params map is sent exactly as given; this class adds nothing to it.
     */
    public void postLoginLog(RequestResultListener<Result> listener, Map<String, String> params) {
        OkHttp3Utils.postForm("log/start", params, Result.class, new RequestResultCallback<>(listener));
    }
}

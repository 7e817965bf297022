/*
 * Posts the feedback text and contact details as a form to feedback/commit, and hands the parsed
 * FeedBackResult or the error message to the listener.
 */
package com.alnero.yatrans.model.activity_feedback;

import com.alnero.yatrans.entity.feed_back.FeedBackResult;
import com.alnero.yatrans.model.RequestResultCallback;
import com.alnero.yatrans.model.RequestResultListener;
import com.alnero.yatrans.tool.http.OkHttp3Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈Model层
 */
public class FeedbackActivityModelImp {
    /**
     * Both values go into the form as given; nothing here checks for empty or null input before
     * sending.
     */
    public void commitFeed(String content, String contact, RequestResultListener<FeedBackResult> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("contact", contact);
        OkHttp3Utils.postForm("feedback/commit", params, FeedBackResult.class, new RequestResultCallback<>(listener));
    }
}

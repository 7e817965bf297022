/*
 * Asks the server for the news categories with a form that carries only an apikey, and delivers
 * the parsed NewsTypes to the listener.
 */
package com.alnero.yatrans.model.activity_foreign_news;

import com.alnero.yatrans.entity.activity_foreign_news.NewsTypes;
import com.alnero.yatrans.model.RequestResultCallback;
import com.alnero.yatrans.model.RequestResultListener;
import com.alnero.yatrans.tool.http.OkHttp3Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 外文新闻Model层
 */
public class ForeignNewsActivityModelImp {
    public void showNewsTypes(RequestResultListener<NewsTypes> listener) {
        Map<String, String> params = new HashMap<>();
        // The apikey is a fixed literal, sent unchanged with every category request.
        params.put("apikey", "YOUR_API_KEY");
        OkHttp3Utils.postForm("news/types", params, NewsTypes.class, new RequestResultCallback<>(listener));
    }
}

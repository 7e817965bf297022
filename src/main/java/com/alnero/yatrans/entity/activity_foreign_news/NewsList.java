/*
 * Wraps one news answer: a result status string and the list of news entries, both read-only.
 */
package com.alnero.yatrans.entity.activity_foreign_news;

import java.util.List;

/**
 * A page of news.
 */
public class NewsList {
    private String result;
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }
}

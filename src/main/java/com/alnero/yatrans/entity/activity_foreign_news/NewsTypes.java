/*
 * Wraps the category answer: a result string and a list of categories, each a display name with
 * the code that identifies it.
 */
package com.alnero.yatrans.entity.activity_foreign_news;

import java.util.List;

/**
 * The news categories.
 */
public class NewsTypes {
    private String result;
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * This nested DataBean shadows the package's news DataBean, so data here holds categories, not
     * news entries.
     */
    public static class DataBean {
        private String type_name;
        private String news_code;

        public String getType_name() {
            return type_name;
        }

        public String getNews_code() {
            return news_code;
        }
    }
}

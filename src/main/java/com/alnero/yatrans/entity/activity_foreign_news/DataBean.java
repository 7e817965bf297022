/*
 * Holds one news entry as read-only strings: an id, the title in its source language and in
 * translation, a picture path, the date and the source. There are no setters or constructor, so
 * only reflection, as a parser given this class uses, fills the fields.
 */
package com.alnero.yatrans.entity.activity_foreign_news;

/**
 * One news item: original and translated title, picture, date and source.
 */
public class DataBean {
    private String id;
    private String title_ori;
    private String title_trans;
    private String title_path;
    private String news_date;
    private String news_source;

    public String getId() {
        return id;
    }

    public String getTitle_ori() {
        return title_ori;
    }

    public String getTitle_trans() {
        return title_trans;
    }

    public String getTitle_path() {
        return title_path;
    }

    public String getNews_date() {
        return news_date;
    }

    public String getNews_source() {
        return news_source;
    }
}

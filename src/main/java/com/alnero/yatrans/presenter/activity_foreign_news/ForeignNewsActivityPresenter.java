/*
 * Declares the one request a view makes here: load the news categories.
 */
package com.alnero.yatrans.presenter.activity_foreign_news;

/**
 * 外文新闻Presenter层
 */
public interface ForeignNewsActivityPresenter {
    void showNewsTypes();
}

/*
 * Declares the one feedback action a view can ask its presenter for.
 */
package com.alnero.yatrans.presenter.activity_feedback;

/**
 * 意见反馈Presenter层
 */
public interface FeedbackActivityPresenter {
    void commitFeed(String content, String contact);
}

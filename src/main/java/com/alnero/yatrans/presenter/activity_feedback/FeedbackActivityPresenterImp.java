/*
 * Sends the feedback text and contact through the presenter's own model and turns the outcome into
 * view calls. On success the view closes its page with the returned result. On an error the view
 * is told the commit failed. Hints are ignored. The view is given at construction, and each
 * presenter creates its own model.
 */
package com.alnero.yatrans.presenter.activity_feedback;

import com.alnero.yatrans.entity.feed_back.FeedBackResult;
import com.alnero.yatrans.model.RequestResultListener;
import com.alnero.yatrans.model.activity_feedback.FeedbackActivityModelImp;
import com.alnero.yatrans.view.activity_feedback.FeedbackActivityView;

/**
 * 意见反馈Presenter层
 */
public class FeedbackActivityPresenterImp implements FeedbackActivityPresenter {
    private final FeedbackActivityView feedbackActivityView;
    private final FeedbackActivityModelImp feedbackActivityModel = new FeedbackActivityModelImp();

    public FeedbackActivityPresenterImp(FeedbackActivityView feedbackActivityView) {
        this.feedbackActivityView = feedbackActivityView;
    }

    @Override
    public void commitFeed(String content, String contact) {
        feedbackActivityModel.commitFeed(content, contact, new RequestResultListener<FeedBackResult>() {
            @Override
            public void onSuccess(FeedBackResult feedBackResult) {
                feedbackActivityView.closePage(feedBackResult);
            }

            @Override
            public void onError(String string) {
                feedbackActivityView.commitDataFail();
            }

            @Override
            public void hint(String string) {
            }
        });
    }
}

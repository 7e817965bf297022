/*
 * Callbacks the feedback presenter uses to report a submit's result or failure to the screen.
 */
package com.alnero.yatrans.view.activity_feedback;

import com.alnero.yatrans.entity.feed_back.FeedBackResult;

public interface FeedbackActivityView {
    void closePage(FeedBackResult feedBackResult);

    void commitDataFail();
}

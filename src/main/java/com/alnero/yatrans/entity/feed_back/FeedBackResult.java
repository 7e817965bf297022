package com.alnero.yatrans.entity.feed_back;

/**
 * The answer to a feedback.
 */
public class FeedBackResult {
    private String result;

    public String getResult() {
        return result;
    }
}

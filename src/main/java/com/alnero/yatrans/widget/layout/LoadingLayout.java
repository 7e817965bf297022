/*
 * Wraps the children declared in XML and, after inflation, adds a progress bar and two centred
 * message views on top of them. show then makes exactly one of these visible, or the original
 * children when given null. The public show methods pick the state, and setRetryListener puts one
 * listener on both message views.
 */
package com.alnero.yatrans.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnero.yatrans.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its content, or instead a loading, a no-network or a data-error state; a tap on either
 * error state calls the retry listener.
 */
public class LoadingLayout extends FrameLayout {
    /**
     * Holds the XML children only. It is filled once in onFinishInflate before the state views are
     * added, so those are never counted as content.
     */
    private final List<View> content = new ArrayList<>();
    private final View loadingView;
    private final TextView errorView;
    private final TextView dataErrorView;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        errorView = stateText(R.id.loading_layout_error, R.string.load_no_network);
        dataErrorView = stateText(R.id.loading_layout_data_error, R.string.load_data_error);
    }

    private TextView stateText(int id, int text) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            content.add(getChildAt(i));
        }
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(loadingView, center);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(dataErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts with the content showing and every state view hidden.
        show(null);
    }

    private void show(View state) {
        for (View view : content) {
            // Content children are hidden whenever any state is shown, and shown together when the
            // state is null.
            view.setVisibility(state == null ? VISIBLE : GONE);
        }
        loadingView.setVisibility(state == loadingView ? VISIBLE : GONE);
        errorView.setVisibility(state == errorView ? VISIBLE : GONE);
        dataErrorView.setVisibility(state == dataErrorView ? VISIBLE : GONE);
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        show(loadingView);
    }

    /** No network. */
    public void showError() {
        show(errorView);
    }

    public void showDataError() {
        show(dataErrorView);
    }

    public void setRetryListener(OnClickListener listener) {
        // The same listener serves both error states; the loading view takes no retry taps.
        errorView.setOnClickListener(listener);
        dataErrorView.setOnClickListener(listener);
    }
}

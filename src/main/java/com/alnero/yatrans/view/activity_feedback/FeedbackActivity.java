/*
 * Collects feedback text and contact details, enables the submit control only while both are
 * filled, and after a confirmation dialog hands both trimmed strings to a feedback presenter. The
 * presenter reports back through closePage or commitDataFail. Each of these closes the loading
 * dialog shown at submit time and toasts the outcome. The dialog and loadingDiaLog fields link the
 * click handler to those callbacks, and a successful result also finishes the activity.
 */
package com.alnero.yatrans.view.activity_feedback;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alnero.yatrans.R;
import com.alnero.yatrans.entity.feed_back.FeedBackResult;
import com.alnero.yatrans.presenter.activity_feedback.FeedbackActivityPresenter;
import com.alnero.yatrans.presenter.activity_feedback.FeedbackActivityPresenterImp;
import com.alnero.yatrans.view.activity_base.BaseActivity;
import com.alnero.yatrans.widget.dialog.LoadingDiaLog;
import com.alnero.yatrans.widget.edit_text.ScrollEditText;
import com.alnero.yatrans.widget.hint_view.CustomToast;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, FeedbackActivityView {
    @BindView(R.id.return_icon)
    ImageView returnIcon;
    @BindView(R.id.commit_textview)
    TextView commitTextview;
    @BindView(R.id.feedback_content_edit)
    ScrollEditText feedbackContentEdit;
    @BindView(R.id.contact_information_edit)
    ScrollEditText contactInformationEdit;
    /**
     * Confirmation dialog, reassigned on each submit click so the button listeners dismiss the one
     * just shown.
     */
    private NormalDialog dialog;
    /**
     * Null until the first confirmed submit, hence the null checks in the result callbacks before
     * dismissing it.
     */
    private LoadingDiaLog loadingDiaLog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
    }

    private void initViews() {
        returnIcon.setOnClickListener(this);
        commitTextview.setOnClickListener(this);
        // Both fields get a watcher with the same check, so the submit state is right whichever
        // field the user edits last.
        feedbackContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty: content "  " with contact
                // "a@b" leaves submit disabled, while content "hi" with contact "a@b" enables it.
                if (!feedbackContentEdit.getText().toString().trim().equals("")) {
                    if (!contactInformationEdit.getText().toString().trim().equals("")) {
                        // Both filled: the button gets active colours and is enabled, so onClick
                        // can reach the commit branch.
                        commitTextview.setBackgroundResource(R.color.title_bg);
                        commitTextview.setTextColor(getResources().getColor(R.color.white));
                        commitTextview.setEnabled(true);
                    } else {
                        // Disabling is what blocks a submit with an empty field; the colours only
                        // show that state.
                        commitTextview.setBackgroundResource(R.color.hint_text_color);
                        commitTextview.setTextColor(getResources().getColor(R.color.title_text_color));
                        commitTextview.setEnabled(false);
                    }
                } else {
                    commitTextview.setBackgroundResource(R.color.hint_text_color);
                    commitTextview.setTextColor(getResources().getColor(R.color.title_text_color));
                    commitTextview.setEnabled(false);
                }
            }
        });
        contactInformationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the content watcher that checks the contact field first; the outcome
                // is the same in either order.
                if (!contactInformationEdit.getText().toString().trim().equals("")) {
                    if (!feedbackContentEdit.getText().toString().trim().equals("")) {
                        commitTextview.setBackgroundResource(R.color.title_bg);
                        commitTextview.setTextColor(getResources().getColor(R.color.white));
                        commitTextview.setEnabled(true);
                    } else {
                        commitTextview.setBackgroundResource(R.color.hint_text_color);
                        commitTextview.setTextColor(getResources().getColor(R.color.title_text_color));
                        commitTextview.setEnabled(false);
                    }
                } else {
                    commitTextview.setBackgroundResource(R.color.hint_text_color);
                    commitTextview.setTextColor(getResources().getColor(R.color.title_text_color));
                    commitTextview.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_icon:
                // The back icon leaves without submitting or asking.
                finish();
                break;
            case R.id.commit_textview:
                // Each click builds a new dialog; the button listeners are attached after show()
                // and act on this field.
                dialog = new NormalDialog(this);
                dialog.content(getResources().getString(R.string.whether_to_submit_information)).show();
                // The first listener cancels by only dismissing; the second confirms and starts
                // the submit.
                dialog.setOnBtnClickL(

                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                // The loading dialog stays up until closePage or commitDataFail
                                // dismisses it.
                                loadingDiaLog = new LoadingDiaLog(FeedbackActivity.this);
                                loadingDiaLog.show();
                                // A fresh presenter per submit, given this activity as the view it
                                // reports back to.
                                FeedbackActivityPresenter feedbackActivityPresenter = new FeedbackActivityPresenterImp(FeedbackActivity.this);
                                // Text is read and trimmed when the user confirms, matching the
                                // checks the watchers used to enable the button.
                                feedbackActivityPresenter.commitFeed(feedbackContentEdit.getText().toString().trim(), contactInformationEdit.getText().toString().trim());
                            }
                        }
                );
                break;
        }
    }

    @Override
    public void closePage(FeedBackResult feedBackResult) {
        // Dismisses only if the dialog exists and is showing, so a callback arriving after it is
        // gone leaves it alone.
        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
            loadingDiaLog.dismiss();
        }
        // Success needs a non-null result whose result string equals "success" ignoring case, e.g.
        // "SUCCESS". Anything else, including a null result, toasts failure and keeps the page
        // open so the user can try again.
        if (feedBackResult != null && feedBackResult.getResult().equalsIgnoreCase("success")) {
            CustomToast.show(FeedbackActivity.this, getResources().getString(R.string.commit_success));
            finish();
        } else {
            CustomToast.show(FeedbackActivity.this, getResources().getString(R.string.commit_fail));
        }
    }

    @Override
    public void commitDataFail() {
        // Same dismissal as closePage; the entered text stays in place so the user can resubmit.
        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
            loadingDiaLog.dismiss();
        }
        CustomToast.show(FeedbackActivity.this, getResources().getString(R.string.commit_fail));
    }
}

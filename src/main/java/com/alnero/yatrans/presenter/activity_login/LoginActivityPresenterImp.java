/*
 * Drives the login screen's three requests, each by calling a model built with the same context
 * and turning its callbacks into view updates. Verification passes the typed phone and code back
 * to the view once the model reports success. The code request reports success or failure and can
 * start a countdown. Login shows a message and, on success, hands the returned LoginInformation to
 * the view. The context is used to look up the message strings shown by pageHint.
 */
package com.alnero.yatrans.presenter.activity_login;

import android.content.Context;
import android.util.Log;

import com.alnero.yatrans.R;
import com.alnero.yatrans.entity.activity_login.LoginInformation;
import com.alnero.yatrans.entity.activity_login.VerificationCode;
import com.alnero.yatrans.model.RequestResultListener;
import com.alnero.yatrans.model.activity_login.LoginActivityModel;
import com.alnero.yatrans.model.activity_login.LoginActivityModelImp;
import com.alnero.yatrans.view.activity_login.LoginActivityView;

/**
 * 登录/注册Presenter层
 */
public class LoginActivityPresenterImp implements LoginActivityPresenter {
    private LoginActivityModel loginActivityModel;
    private LoginActivityView loginActivityView;
    /**
     * Needed for the resource strings shown in the callbacks; it is also passed to the model.
     */
    private Context context;

    public LoginActivityPresenterImp(LoginActivityView loginActivityView, Context context) {
        this.context = context;
        this.loginActivityView = loginActivityView;
        loginActivityModel = new LoginActivityModelImp(context);
    }

    @Override
    public void loginVerification(String phoneNumber, String inputVerificationCode) {
        loginActivityModel.loginVerification(new RequestResultListener<String>() {
            /**
             * 请求成功
             * @param string
             */
            @Override
            public void onSuccess(String string) {
                // The model's result string is not used; the view receives the same phone number
                // and code that were passed in.
                loginActivityView.loginVerification(phoneNumber, inputVerificationCode);
            }

            /**
             * 请求失败
             * @param string
             */
            @Override
            public void onError(String string) {
            }

            /**
             * 请求提示
             * @param string
             */
            @Override
            public void hint(String string) {
                loginActivityView.pageHint(string);
            }
        }, phoneNumber, inputVerificationCode);

    }

    @Override
    public void getVerificationCode(String phoneNumber) {
        loginActivityModel.getVerificationCode(new RequestResultListener<VerificationCode>() {
            @Override
            public void onSuccess(VerificationCode verificationCode) {
                // Success requires a non-null object, a non-null result and a case-insensitive
                // match. So "SUCCESS" counts as success, while a null result or "fail" shows the
                // failure text.
                if (verificationCode != null && verificationCode.getResult() != null && verificationCode.getResult().equalsIgnoreCase("success")) {
                    loginActivityView.pageHint(context.getResources().getString(R.string.get_code_success));
                } else {
                    loginActivityView.pageHint(context.getResources().getString(R.string.get_code_fail));
                }
            }

            @Override
            public void onError(String string) {

            }

            @Override
            public void hint(String string) {
                // The hint channel doubles as a signal: the exact text start_count_down starts the
                // view's countdown. Any other text is shown to the user and logged under tag B.
                if ("start_count_down".equals(string)) {
                    loginActivityView.startCountDown();
                } else {
                    loginActivityView.pageHint(string);
                    Log.e("B", string);
                }
            }
        }, phoneNumber);
    }

    @Override
    public void login(String reg_type, String thirdparty_id, String device_id, String tel, String terminal_type, String apikey, String code) {
        loginActivityModel.login(reg_type, thirdparty_id, device_id, tel, terminal_type, apikey, code, new RequestResultListener<LoginInformation>() {
            @Override
            public void onSuccess(LoginInformation loginInformation) {
                // Uses the same success test as the code request. The message is shown before
                // loginSuccess, and a failed result only shows the failure text.
                if (loginInformation != null && loginInformation.getResult() != null && loginInformation.getResult().equalsIgnoreCase("success")) {
                    loginActivityView.pageHint(context.getResources().getString(R.string.login_success));
                    loginActivityView.loginSuccess(loginInformation);
                } else {
                    loginActivityView.pageHint(context.getResources().getString(R.string.login_fail));
                }
            }

            @Override
            public void onError(String string) {
            }

            @Override
            public void hint(String string) {
            }
        });
    }
}

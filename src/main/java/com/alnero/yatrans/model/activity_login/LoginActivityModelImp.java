/*
 * Checks login input locally, requests a verification code from login/code and performs the login
 * at login/login. Missing input is reported through the listener's hint, using localized text from
 * the held Context. Network results come back through onSuccess or onError.
 */
package com.alnero.yatrans.model.activity_login;

import android.content.Context;

import com.alnero.yatrans.R;
import com.alnero.yatrans.entity.activity_login.LoginInformation;
import com.alnero.yatrans.entity.activity_login.VerificationCode;
import com.alnero.yatrans.model.RequestResultCallback;
import com.alnero.yatrans.model.RequestResultListener;
import com.alnero.yatrans.tool.http.OkHttp3Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录/注册Model层: a phone number and a code must be given before anything is sent.
 */
public class LoginActivityModelImp implements LoginActivityModel {
    private final Context context;

    public LoginActivityModelImp(Context context) {
        this.context = context;
    }

    @Override
    public void loginVerification(RequestResultListener<String> listener, String phoneNumber, String inputVerificationCode) {
        // The phone number is checked before the code, so if both are empty only the phone-number
        // hint is sent. Null input would throw here on isEmpty.
        if (phoneNumber.isEmpty()) {
            listener.hint(context.getString(R.string.phone_number_empty));
        } else if (inputVerificationCode.isEmpty()) {
            listener.hint(context.getString(R.string.verification_code_empty));
        } else {
            // On success the phone number itself is passed on, not a server answer; this method
            // sends nothing to the network.
            listener.onSuccess(phoneNumber);
        }
    }

    @Override
    public void getVerificationCode(RequestResultListener<VerificationCode> listener, String phoneNumber) {
        if (phoneNumber.isEmpty()) {
            listener.hint(context.getString(R.string.phone_number_empty));
            return;
        }
        // The literal start_count_down is sent through hint before the request goes out, not as
        // text for the user. The receiver must tell this marker apart from real messages.
        listener.hint("start_count_down");
        Map<String, String> params = new HashMap<>();
        params.put("tel", phoneNumber);
        OkHttp3Utils.postForm("login/code", params, VerificationCode.class, new RequestResultCallback<>(listener));
    }

    @Override
    public void login(String reg_type, String thirdparty_id, String device_id, String tel, String terminal_type, String apikey, String code,
                      RequestResultListener<LoginInformation> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("reg_type", reg_type);
        params.put("thirdparty_id", thirdparty_id);
        params.put("device_id", device_id);
        params.put("tel", tel);
        params.put("terminal_type", terminal_type);
        params.put("apikey", apikey);
        params.put("code", code);
        OkHttp3Utils.postForm("login/login", params, LoginInformation.class, new RequestResultCallback<>(listener));
    }
}

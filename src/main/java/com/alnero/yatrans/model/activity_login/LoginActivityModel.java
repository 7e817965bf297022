package com.alnero.yatrans.model.activity_login;

import com.alnero.yatrans.entity.activity_login.LoginInformation;
import com.alnero.yatrans.entity.activity_login.VerificationCode;
import com.alnero.yatrans.model.RequestResultListener;

/**
 * 登录/注册Model层接口类
 */
public interface LoginActivityModel {
    /*登录验证*/
    void loginVerification(RequestResultListener<String> listener, String phoneNumber, String inputVerificationCode);

    /*获取验证码*/
    void getVerificationCode(RequestResultListener<VerificationCode> listener, String phoneNumber);

    /*登录*/
    void login(String reg_type, String thirdparty_id, String device_id, String tel, String terminal_type, String apikey, String code,
               RequestResultListener<LoginInformation> listener);
}

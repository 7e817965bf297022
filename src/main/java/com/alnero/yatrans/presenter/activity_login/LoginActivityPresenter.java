package com.alnero.yatrans.presenter.activity_login;

/**
 * 登录/注册Presenter层接口类
 */
public interface LoginActivityPresenter {
    /*登录验证*/
    void loginVerification(String phoneNumber, String inputVerificationCode);

    /*获取验证码*/
    void getVerificationCode(String phoneNumber);

    /*登录*/
    void login(String reg_type,String thirdparty_id,String device_id,String tel,String terminal_type,String apikey,String code);
}

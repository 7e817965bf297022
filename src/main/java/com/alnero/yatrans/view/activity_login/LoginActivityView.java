/*
 * Callbacks that a login presenter uses to drive the screen: run login, show hints, report
 * success, start the code countdown.
 */
package com.alnero.yatrans.view.activity_login;

import com.alnero.yatrans.entity.activity_login.LoginInformation;

public interface LoginActivityView{
    void loginVerification(String phoneNUmber,String verificationCode);
    void pageHint(String text);
    void loginSuccess(LoginInformation loginInformation);
    void startCountDown();
}

package com.alnero.yatrans.entity.activity_login;

/**
 * The answer to a verification code request.
 */
public class VerificationCode {
    private String result;

    public String getResult() {
        return result;
    }
}

/*
 * Wraps the login answer: a result string and the signed-in user as a numeric id and the phone
 * number (tel).
 */
package com.alnero.yatrans.entity.activity_login;

/**
 * The logged-in user, as the server answers a login.
 */
public class LoginInformation {
    private String result;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String tel;

        public int getId() {
            return id;
        }

        public String getTel() {
            return tel;
        }
    }
}

/*
 * Wraps the latest-version answer: a result string, and data with an integer version code, a
 * remark text and a download url. Because version_code is an int, it can be compared numerically
 * with the installed build.
 */
package com.alnero.yatrans.entity.new_version;

/**
 * The latest version of the app on the server.
 */
public class NewVersion {
    private String result;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int version_code;
        private String remark;
        private String url;

        public int getVersion_code() {
            return version_code;
        }

        public String getRemark() {
            return remark;
        }

        public String getUrl() {
            return url;
        }
    }
}

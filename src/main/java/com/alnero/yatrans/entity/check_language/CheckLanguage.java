/*
 * Wraps the language-detection answer: a result string and, inside data, the language found in the
 * sent text as one string.
 */
package com.alnero.yatrans.entity.check_language;

/**
 * The language detected in a text.
 */
public class CheckLanguage {
    private String result;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String language;

        public String getLanguage() {
            return language;
        }
    }
}

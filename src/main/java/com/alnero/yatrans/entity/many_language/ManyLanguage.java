package com.alnero.yatrans.entity.many_language;

/**
 * A language the app can be shown in: its name and code.
 */
public class ManyLanguage {
    private String name;
    private String code;

    public ManyLanguage(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}

/*
 * Stand-in for the speech protocol library (new flavour): a connection or resource option.
 */
package com.ixnotec.a.b.a.b.b;

public class c {
    public enum a {
        a
    }

    public final String key;
    public final Object value;
    public final a type;

    public c(String key, Object value, a type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }
}

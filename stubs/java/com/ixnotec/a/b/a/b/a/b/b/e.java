/*
 * Stand-in for the speech protocol library (new flavour): an MDS message, a JSON payload.
 */
package com.ixnotec.a.b.a.b.a.b.b;

public class e {
    private final String payload;

    public e(String payload) {
        this.payload = payload;
    }

    public String a() {
        return payload;
    }
}

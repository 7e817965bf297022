/*
 * Stand-in for the speech protocol library (legacy flavour): base of the codec types, holding the
 * codec's code.
 */
package com.ixnotec.a.a.a.a.d;

public class d {
    public final short code;

    protected d(short code) {
        this.code = code;
    }
}

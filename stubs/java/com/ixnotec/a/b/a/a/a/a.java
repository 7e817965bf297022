/*
 * Stand-in for the speech protocol library (new flavour): the codec type.
 */
package com.ixnotec.a.b.a.a.a;

public class a {
    public static class a_2 {
        public final short code;

        public a_2(short code) {
            this.code = code;
        }
    }
}

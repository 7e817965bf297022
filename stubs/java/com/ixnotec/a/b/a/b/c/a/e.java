/*
 * Stand-in for the speech protocol library (new flavour): a failed request on a resource.
 */
package com.ixnotec.a.b.a.b.c.a;

public class e extends Exception {
    public e(String message) {
        super(message);
    }
}

/*
 * Stand-in for the speech protocol library (legacy flavour): a failed request on a resource.
 */
package com.ixnotec.a.a.a.b.c.a;

public class e extends Exception {
    public e(String message) {
        super(message);
    }
}

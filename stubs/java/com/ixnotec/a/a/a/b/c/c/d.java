/*
 * Stand-in for the speech protocol library (legacy flavour): opens the speech resource.
 */
package com.ixnotec.a.a.a.b.c.c;

import com.ixnotec.a.a.a.b.b.c;

import java.util.Vector;

public class d {
    public static com.ixnotec.a.a.a.b.c.c.c a(com.ixnotec.a.a.a.b.c.a.a manager, e listener, Vector<c> options, String resourceTag) {
        return new com.ixnotec.a.a.a.b.c.c.c(manager, listener);
    }
}

/*
 * Stand-in for the speech protocol library (new flavour): opens the speech resource for a user
 * with an authorization header.
 */
package com.ixnotec.a.b.a.b.c.c;

import com.ixnotec.a.b.a.b.b.c;

import java.util.Vector;

public class d {
    public static com.ixnotec.a.b.a.b.c.c.c a(com.ixnotec.a.b.a.b.c.a.a manager, e listener, Vector<c> options,
            String resourceTag, String userId, String authorization) {
        if (userId == null || !authorization.startsWith("Authorization jwt-bearer ")) {
            throw new IllegalArgumentException("resource needs a user and a bearer token");
        }
        return new com.ixnotec.a.b.a.b.c.c.c(manager, listener);
    }
}

/*
 * Stand-in for the speech protocol library (legacy flavour): creates the connection manager.
 */
package com.ixnotec.a.a.a.b.c.a;

import com.ixnotec.a.a.a.b.b.c;

import java.util.Vector;

public class b {
    public static a a(String host, int port, String appId, byte[] appKey, String userId,
            com.ixnotec.a.a.a.a.a.a.a_2 inputCodec, com.ixnotec.a.a.a.a.a.a.a_2 outputCodec, Vector<c> options,
            com.ixnotec.a.a.a.b.c.a.c callbacks) {
        return new a(callbacks);
    }
}

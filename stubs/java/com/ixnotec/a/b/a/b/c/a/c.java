/*
 * Stand-in for the speech protocol library (new flavour): the session callbacks: connected,
 * connection failed, disconnected, shut down, call log data.
 */
package com.ixnotec.a.b.a.b.c.a;

import java.util.List;

public interface c {
    void a(String sessionId, d event);

    void a(d event, short reasonCode);

    void b(d event, short reasonCode);

    void a();

    void a(byte[] data, List metadata);
}

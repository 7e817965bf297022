/*
 * Stand-in for the speech protocol library (new flavour): the manager of the connection.
 */
package com.ixnotec.a.b.a.b.c.a;

import com.ixnotec.a.c.Manager;

public class a extends Manager {
    private final c callbacks;

    a(c callbacks) {
        this.callbacks = callbacks;
        connect();
    }

    @Override
    protected void connected(String sessionId) {
        callbacks.a(sessionId, new d());
    }

    @Override
    protected void shutDown() {
        callbacks.a();
    }

    /** Shuts the connection down. */
    public void b_() {
        close();
    }
}

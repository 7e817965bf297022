/*
 * Stand-in for the speech protocol library (new flavour): the speech resource.
 */
package com.ixnotec.a.b.a.b.c.c;

import com.ixnotec.a.c.Resource;

public class c extends Resource {
    private final e listener;
    private boolean freed;

    c(Object manager, e listener) {
        super(manager);
        this.listener = listener;
    }

    @Override
    protected void deliver(String text) {
        listener.a(text);
    }

    /** Frees the resource; a second free fails. */
    public void a(int disconnectTimeout) throws com.ixnotec.a.b.a.b.c.a.e {
        if (freed) {
            throw new com.ixnotec.a.b.a.b.c.a.e("resource already freed");
        }
        freed = true;
        c();
    }
}

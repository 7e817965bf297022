/*
 * Stand-in for the speech protocol library (new flavour): the listener of a speech resource,
 * with the MDS message callbacks.
 */
package com.ixnotec.a.b.a.b.c.c;

import java.util.Vector;

public interface e {
    void a(short asrOffset);

    void a(short reason, short event, long asrOffset);

    void b(short reason);

    void b(short reason, short event, long asrOffset);

    /** A text answer of the server. */
    void a(String text);

    void a(short reason, Vector hypotheses, long asrOffset);

    void b(short reason, Vector words, long asrOffset);

    void a(int connectionId, int bytesRemaining);

    boolean a(int connectionId, int status, com.ixnotec.a.b.a.b.a.b.b.e message);
}

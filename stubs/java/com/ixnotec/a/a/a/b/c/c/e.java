/*
 * Stand-in for the speech protocol library (legacy flavour): the listener of a speech resource.
 */
package com.ixnotec.a.a.a.b.c.c;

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
}

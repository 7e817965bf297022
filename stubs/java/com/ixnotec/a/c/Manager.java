/*
 * Stand-in for the speech protocol library (both flavours): the connection to the speech
 * server. It "connects" to the in-process stand-in speech service (speechservice.SpeechService)
 * and reports through the flavour's session callbacks on its own thread.
 */
package com.ixnotec.a.c;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class Manager {
    final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "nmsp-stand-in");
        t.setDaemon(true);
        return t;
    });

    protected abstract void connected(String sessionId);

    protected abstract void shutDown();

    /** Reports the connection with a new session id. */
    protected void connect() {
        worker.execute(() -> connected(UUID.randomUUID().toString()));
    }

    protected void close() {
        worker.execute(this::shutDown);
        worker.shutdown();
    }
}

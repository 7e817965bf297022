/*
 * Handles a successful connection: run() logs the session ID on the calling thread, then posts to
 * the session's executor the step that stores that ID and sets the state to CONNECTED.
 */
package com.ixnotec.dragon.toolkit.nmsp;

import com.ixnotec.dragon.toolkit.platform.api.Log2;

class ConnectedTask implements Runnable {
    final NmspSession session;
    private String sessionId;

    ConnectedTask(NmspSession sess, String id) {
        this.session = sess;
        this.sessionId = id;
    }

    @Override
    public void run() {
        Log2.info(this.session, "Connected with session ID " + this.sessionId);
        this.session.executor.post(new Runnable() {
            @Override
            public void run() {
                ConnectedTask.this.session.sessionId = ConnectedTask.this.sessionId;
                ConnectedTask.this.session.state = Session.State.CONNECTED;
            }
        });
    }
}

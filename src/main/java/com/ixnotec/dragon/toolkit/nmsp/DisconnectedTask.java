/*
 * Handles a disconnect by logging the reason code at debug level and posting to the session's
 * executor the change of state to DISCONNECTED; the stored session ID is left in place.
 */
package com.ixnotec.dragon.toolkit.nmsp;

import com.ixnotec.dragon.toolkit.platform.api.Log2;

class DisconnectedTask implements Runnable {
    final NmspSession session;
    private short reasonCode;

    DisconnectedTask(NmspSession sess, short reason) {
        this.session = sess;
        this.reasonCode = reason;
    }

    @Override
    public void run() {
        Log2.debug(this.session, "Disconnected reasonCode [" + this.reasonCode + "]");
        this.session.executor.post(new Runnable() {
            @Override
            public void run() {
                DisconnectedTask.this.session.state = Session.State.DISCONNECTED;
            }
        });
    }
}

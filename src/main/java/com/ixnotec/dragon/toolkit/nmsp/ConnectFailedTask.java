/*
 * Logs a failed connection's reason code as a warning; unlike the connected and disconnected
 * tasks, it posts nothing and leaves the session's state unchanged.
 */
package com.ixnotec.dragon.toolkit.nmsp;

import com.ixnotec.dragon.toolkit.platform.api.Log2;

class ConnectFailedTask implements Runnable {
    final NmspSession session;
    private short reasonCode;

    ConnectFailedTask(NmspSession sess, short reason) {
        this.session = sess;
        this.reasonCode = reason;
    }

    @Override
    public void run() {
        Log2.warning(this.session, "Connection failed reasonCode [" + this.reasonCode + "]");
    }
}

/*
 * Runs when the stack reports that shutdown is done: run() logs, then on the executor sets
 * shutdownCompleted and notifies the state listeners. The legacy stack notifies at once; the new
 * stack notifies only while readyToShutdown is true, and otherwise the audio manager's ready
 * listener, which checks shutdownCompleted, sends the notice.
 */
package com.ixnotec.dragon.toolkit.nmsp;

import com.ixnotec.dragon.toolkit.platform.api.Log2;

class ShutdownTask implements Runnable {
    final NmspSession session;

    ShutdownTask(NmspSession sess) {
        this.session = sess;
    }

    @Override
    public void run() {
        Log2.debug(this.session, "Shutdown completed");
        this.session.executor.post(new Runnable() {
            @Override
            public void run() {
                ShutdownTask.this.session.shutdownCompleted = true;
                // With the new stack the audio manager must be ready as well before listeners are told.
                if (!ShutdownTask.this.session.nmspConfig.useNewStack()) {
                    ShutdownTask.this.session.notifyStateListeners();
                } else if (ShutdownTask.this.session.readyToShutdown) {
                    ShutdownTask.this.session.notifyStateListeners();
                }
            }
        });
    }
}

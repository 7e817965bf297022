/*
 * Passes call-log data from the stack to the session's call-log listener. run() treats the data as
 * flushed when the first metadata entry starts with ###flushed###. It then posts onCallLogData to
 * the executor and calls onCallLogDataSync directly on the caller's thread, each only when a
 * listener is set.
 */
package com.ixnotec.dragon.toolkit.nmsp;

import com.ixnotec.dragon.toolkit.platform.api.Log2;
import java.util.List;

class CallLogDataTask implements Runnable {
    final NmspSession session;
    private byte[] data;
    private List<String> metadata;

    CallLogDataTask(NmspSession sess, byte[] receivedData, List<String> receivedMetadata) {
        this.session = sess;
        this.data = receivedData;
        this.metadata = receivedMetadata;
    }

    @Override
    public void run() {
        boolean calllogFlushed = false;
        Log2.debug(this.session, "callLogDataGenerated length [" + (this.data != null ? this.data.length : 0) + "]");
        Log2.debug(this.session, "_calllogDataListener [" + this.session.callLogListener + "]");
        // Null or empty metadata means not flushed, while a first entry of ###flushed###abc means
        // flushed.
        if (this.metadata != null && this.metadata.size() > 0 && this.metadata.get(0).startsWith("###flushed###")) {
            calllogFlushed = true;
        }
        // A final copy is needed because the posted anonymous Runnable can only capture
        // effectively final locals.
        final boolean calllogFlushedCopy = calllogFlushed;
        this.session.executor.post(new Runnable() {
            @Override
            public void run() {
                if (CallLogDataTask.this.session.callLogListener != null) {
                    CallLogDataTask.this.session.callLogListener.onCallLogData(CallLogDataTask.this.data, CallLogDataTask.this.metadata, calllogFlushedCopy);
                }
            }
        });
        if (this.session.callLogListener != null) {
            this.session.callLogListener.onCallLogDataSync(this.data, this.metadata, calllogFlushed);
        }
    }
}

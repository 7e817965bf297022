package com.ixnotec.dragon.toolkit.data.calllog;

import java.util.List;

/**
 * The call log that the speech stack produces.
 */
public interface CallLog {
    interface DataListener {
        void onCallLogData(byte[] data, List<String> metadata, boolean flushed);

        void onCallLogDataSync(byte[] data, List<String> metadata, boolean flushed);
    }
}

package com.ixnotec.dragon.toolkit.nmsp;

import com.ixnotec.dragon.toolkit.platform.api.AssetFileManager;
import com.ixnotec.dragon.toolkit.platform.api.TaskExecutor;

/**
 * The audio side of a new-stack session. Audio runs through the transactions' handlers, so this
 * only tells its ready listener, at shutdown, that no audio holds the session up.
 */
class AudioManager {
    interface ReadyListener {
        void onReady();
    }

    private final ReadyListener readyListener;

    AudioManager(String appId, Object audioFormat, int audioMode, String deviceId, String language, String userId,
            Session.Settings audioSettings, Session.Settings settings, boolean recordingEnabled, AssetFileManager files,
            Session.Settings configAudioSettings, Session.Settings recordingSettings, Session.Settings playbackSettings,
            Object context, TaskExecutor executor, ReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    void shutdown() {
        readyListener.onReady();
    }
}

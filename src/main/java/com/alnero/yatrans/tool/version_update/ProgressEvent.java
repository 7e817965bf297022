package com.alnero.yatrans.tool.version_update;

/**
 * How far the APK download is, in percent; -1 when it has ended, done or failed (no file then).
 */
public class ProgressEvent {
    private final int progress;

    public ProgressEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}

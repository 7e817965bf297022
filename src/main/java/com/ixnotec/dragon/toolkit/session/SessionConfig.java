/*
 * An immutable set of connection and audio options, built through Builder. The Builder constructor
 * fixes the required values, setSslOptions optionally adds certificate details, and build() copies
 * everything into fields that Session reads within the package. The byte arrays are shared by
 * reference, not copied.
 */
package com.ixnotec.dragon.toolkit.session;

import com.ixnotec.dragon.toolkit.audio.AudioType;

/**
 * Where a session connects and with which audio.
 */
public class SessionConfig {
    /**
     * Package-private so that Session, in the same package, can read the fields directly without
     * getters.
     */
    final String host;
    final int port;
    final String appId;
    final byte[] appKey;
    final AudioType recordingType;
    final AudioType playbackType;
    final boolean ssl;
    final String certificateSummary;
    final byte[] certificateData;

    private SessionConfig(Builder b) {
        host = b.host;
        port = b.port;
        appId = b.appId;
        appKey = b.appKey;
        recordingType = b.recordingType;
        playbackType = b.playbackType;
        ssl = b.ssl;
        certificateSummary = b.certificateSummary;
        certificateData = b.certificateData;
    }

    public static class Builder {
        private final String host;
        private final int port;
        private final String appId;
        private final byte[] appKey;
        private final AudioType recordingType;
        private final AudioType playbackType;
        private final boolean ssl;
        private String certificateSummary;
        private byte[] certificateData;

        public Builder(String host, int port, String appId, byte[] appKey, AudioType recordingType, AudioType playbackType,
                boolean ssl) {
            this.host = host;
            this.port = port;
            this.appId = appId;
            this.appKey = appKey;
            this.recordingType = recordingType;
            this.playbackType = playbackType;
            this.ssl = ssl;
        }

        /** With a self-signed server, its certificate's summary and data are trusted. */
        public Builder setSslOptions(boolean selfSigned, String certificateSummary, byte[] certificateData) {
            // When selfSigned is false, both certificate fields become null and clear values from
            // an earlier call; a later call always replaces the previous values.
            this.certificateSummary = selfSigned ? certificateSummary : null;
            this.certificateData = selfSigned ? certificateData : null;
            return this;
        }

        /**
         * build can be called more than once; each SessionConfig takes the builder's values at
         * that moment.
         */
        public SessionConfig build() {
            return new SessionConfig(this);
        }
    }
}

/*
 * Keeps the settings the constructor receives and returns them as given, except for a few values
 * derived on each call. The audio format and mode come from the input codec, and the language
 * comes from the device's default locale. The audio settings are a new empty map every time. The
 * context, secure flag and certificate arguments are accepted but not stored.
 */
package com.ixnotec.dragon.toolkit.nmsp;

import com.ixnotec.dragon.toolkit.locale.LocaleCodes;

import java.util.List;
import java.util.Locale;

/**
 * The settings of one NMSP session as the stack takes them.
 */
class NmspConfig {
    private final String host;
    private final int port;
    private final String appId;
    private final byte[] appKey;
    private final String userId;
    private final Object inputCodec;
    private final Object outputCodec;
    private final List<OptionSet> optionSets;
    private final boolean newStack;
    private final String resourceTag;
    private final String deviceId;

    NmspConfig(Object context, String host, int port, String appId, byte[] appKey, String userId, boolean secure,
            String certificateSummary, byte[] certificateData, Object inputCodec, Object outputCodec,
            List<OptionSet> optionSets, boolean newStack, String resourceTag, String deviceId) {
        this.host = host;
        this.port = port;
        this.appId = appId;
        this.appKey = appKey;
        this.userId = userId;
        this.inputCodec = inputCodec;
        this.outputCodec = outputCodec;
        this.optionSets = optionSets;
        this.newStack = newStack;
        this.resourceTag = resourceTag;
        this.deviceId = deviceId;
    }

    String getHost() {
        return host;
    }

    int getPort() {
        return port;
    }

    String getAppId() {
        return appId;
    }

    /**
     * The array passed in is returned as is, so a change made by a caller shows in this config.
     */
    byte[] getAppKey() {
        return appKey;
    }

    String getUserId() {
        return userId;
    }

    Object getInputCodec() {
        return inputCodec;
    }

    Object getOutputCodec() {
        return outputCodec;
    }

    /** The recorded audio's codec. */
    Object getAudioFormat() {
        return inputCodec;
    }

    /** Whether audio is both recorded and played (1) or only played (0). */
    int getAudioMode() {
        // A null input codec gives 0 and any codec gives 1; there is no other value.
        return inputCodec != null ? 1 : 0;
    }

    /** The server code of the device's language. */
    String getLanguage() {
        // Read on each call, so a locale change between calls changes the result.
        return LocaleCodes.toIso3Code(Locale.getDefault());
    }

    Session.Settings getAudioSettings() {
        // A fresh empty map each call, so entries put into it are not kept.
        return new Session.Settings();
    }

    List<OptionSet> getOptionSets() {
        return optionSets;
    }

    boolean useNewStack() {
        return newStack;
    }

    String getResourceTag() {
        return resourceTag;
    }

    String getDeviceId() {
        return deviceId;
    }
}

/*
 * Stand-in for PictureSelector's v2 API (the served v2.7.3 lacks glideOverride and needs AndroidX).
 */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    private PictureConfig() {
    }
}

/*
 * Stand-in for PictureSelector's v2 API (the served v2.7.3 lacks glideOverride and needs AndroidX).
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}

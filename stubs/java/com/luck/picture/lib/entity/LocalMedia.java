/*
 * Stand-in for PictureSelector's v2 API (the served v2.7.3 lacks glideOverride and needs
 * AndroidX): a picked picture.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final boolean compressed;

    public LocalMedia(String path, boolean compressed) {
        this.path = path;
        this.compressed = compressed;
    }

    public String getPath() {
        return path;
    }

    public boolean isCompressed() {
        return compressed;
    }
}

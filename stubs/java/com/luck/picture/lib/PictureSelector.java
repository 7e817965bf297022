/*
 * Stand-in for PictureSelector's v2 API (the served v2.7.3 lacks glideOverride and needs
 * AndroidX). The chain opens the system picture picker for a result; obtainMultipleResult reads
 * the picked picture, re-encoded as a JPEG in the cache when compression was asked for and it is
 * larger than the minimum.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the picker's activity and compression settings in static fields when forResult runs, so
 * the later obtainMultipleResult call can read them. The result is at most one picture, copied
 * into the cache directory.
 */
public class PictureSelector {
    private static Activity lastActivity;
    private static boolean compress;
    private static int minimumCompressKb;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel();
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> media = new ArrayList<>();
        if (data == null || data.getData() == null) {
            return media;
        }
        Uri uri = data.getData();
        try (InputStream in = lastActivity.getContentResolver().openInputStream(uri)) {
            byte[] bytes = readAll(in);
            if (compress && bytes.length > minimumCompressKb * 1024) {
                Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                File out = new File(lastActivity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream file = new FileOutputStream(out)) {
                    picture.compress(Bitmap.CompressFormat.JPEG, 80, file);
                }
                media.add(new LocalMedia(out.getPath(), true));
            } else {
                File out = new File(lastActivity.getCacheDir(), "picked_" + System.currentTimeMillis());
                try (FileOutputStream file = new FileOutputStream(out)) {
                    file.write(bytes);
                }
                media.add(new LocalMedia(out.getPath(), compress));
            }
        } catch (Exception e) {
            // nothing picked that can be read
        }
        return media;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The picker's settings; only the single-picture compression options take effect here. */
    public class PictureSelectionModel {
        private boolean compressChoice;
        private int minimumKb;

        /**
         * Each of these returns the model without keeping its argument, so in this stub they
         * change nothing, unlike PictureSelector, which applies them to the picker.
         */
        public PictureSelectionModel theme(int themeId) { return this; }
        public PictureSelectionModel maxSelectNum(int max) { return this; }
        public PictureSelectionModel selectionMode(int mode) { return this; }
        public PictureSelectionModel previewImage(boolean preview) { return this; }
        public PictureSelectionModel isCamera(boolean camera) { return this; }
        public PictureSelectionModel isZoomAnim(boolean zoom) { return this; }
        public PictureSelectionModel setOutputCameraPath(String path) { return this; }
        public PictureSelectionModel enableCrop(boolean crop) { return this; }
        public PictureSelectionModel synOrAsy(boolean sync) { return this; }
        public PictureSelectionModel glideOverride(int width, int height) { return this; }
        public PictureSelectionModel withAspectRatio(int x, int y) { return this; }
        public PictureSelectionModel hideBottomControls(boolean hide) { return this; }
        public PictureSelectionModel isGif(boolean gif) { return this; }
        public PictureSelectionModel freeStyleCropEnabled(boolean freeStyle) { return this; }
        public PictureSelectionModel circleDimmedLayer(boolean circle) { return this; }
        public PictureSelectionModel showCropFrame(boolean show) { return this; }
        public PictureSelectionModel showCropGrid(boolean show) { return this; }
        public PictureSelectionModel selectionMedia(List<LocalMedia> selected) { return this; }
        public PictureSelectionModel previewEggs(boolean eggs) { return this; }
        public PictureSelectionModel rotateEnabled(boolean rotate) { return this; }
        public PictureSelectionModel scaleEnabled(boolean scale) { return this; }

        public PictureSelectionModel compress(boolean compress) {
            compressChoice = compress;
            return this;
        }

        public PictureSelectionModel minimumCompressSize(int kb) {
            minimumKb = kb;
            return this;
        }

        public void forResult(int requestCode) {
            lastActivity = activity;
            compress = compressChoice;
            minimumCompressKb = minimumKb;
            // Opens the system content picker for images, unlike PictureSelector, which starts its
            // own gallery screen with the chosen settings.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            activity.startActivityForResult(pick, requestCode);
        }
    }
}

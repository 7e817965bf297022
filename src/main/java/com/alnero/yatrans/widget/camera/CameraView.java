/*
 * Wraps a SurfaceView around an android.hardware.Camera. start opens the default camera with a
 * 640x480 preview on that surface; stop and a destroyed surface clear the preview callback and
 * release the camera. takePicture installs a one-shot preview callback and getWord a repeating
 * one. Both turn each frame's Y plane into a grey bitmap, then a new thread writes it as JPEG and
 * calls back. CameraControl applies the torch setting only to an open camera.
 */
package com.alnero.yatrans.widget.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The camera's preview. A picture is the next preview frame: saved to the given file as a JPEG
 * and handed to the callback off the main thread. Word pick hands on every further frame until
 * the camera stops or a picture is taken.
 */
public class CameraView extends FrameLayout implements SurfaceHolder.Callback {
    public interface OnTakePictureCallback {
        void onPictureTaken(Bitmap bitmap);
    }

    /** The flash: 0 off, 1 torch. */
    public class CameraControl {
        private int flashMode;

        public int getFlashMode() {
            return flashMode;
        }

        public void setFlashMode(int flashMode) {
            this.flashMode = flashMode;
            // With no open camera the mode is only stored; start does not read this field.
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                // Any value other than 1 turns the flash off.
                parameters.setFlashMode(flashMode == 1 ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
        }
    }

    private final SurfaceView preview;
    private final CameraControl cameraControl = new CameraControl();
    private Camera camera;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview);
    }

    public CameraControl getCameraControl() {
        return cameraControl;
    }

    public void start() {
        // A second start keeps the open camera instead of opening it again.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            // If the camera rejects this size, setParameters throws a RuntimeException, which the
            // catch below handles.
            parameters.setPreviewSize(640, 480);
            camera.setParameters(parameters);
            // The holder may not have its surface yet; surfaceCreated attaches it again once it
            // exists.
            camera.setPreviewDisplay(preview.getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            camera = null;
        }
    }

    public void stop() {
        if (camera != null) {
            // The callback is cleared before stopPreview and release, so no further frame is
            // handed on from this camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void takePicture(final File file, final OnTakePictureCallback callback) {
        if (camera != null) {
            // Dropping the repeating word-pick callback first ends word pick, so only the one next
            // frame is delivered.
            camera.setPreviewCallback(null);
            camera.setOneShotPreviewCallback(frameTo(file, callback));
        }
    }

    public void getWord(File file, OnTakePictureCallback callback) {
        if (camera != null) {
            // Replaces any earlier callback. Every later frame starts its own thread, and all of
            // them write the same file.
            camera.setPreviewCallback(frameTo(file, callback));
        }
    }

    private Camera.PreviewCallback frameTo(final File file, final OnTakePictureCallback callback) {
        return new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                Camera.Size size = cam.getParameters().getPreviewSize();
                // The bitmap is built on the thread that delivers preview frames; only the saving
                // and the callback move to the new thread.
                final Bitmap bitmap = toBitmap(data, size.width, size.height);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // try-with-resources closes the stream even when writing fails.
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        } catch (IOException e) {
                            // the picture is still handed on
                        }
                        // Runs on the worker thread, so a callback that touches views has to move
                        // to the main thread itself.
                        callback.onPictureTaken(bitmap);
                    }
                }, "CameraView").start();
            }
        };
    }

    /** The luminance of an NV21 frame as a grey picture. */
    private static Bitmap toBitmap(byte[] nv21, int width, int height) {
        // Only the first width*height bytes, the NV21 Y plane, are read. The loop also stops at
        // the buffer's length, so a short buffer leaves the remaining pixels 0, fully transparent.
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length && i < nv21.length; i++) {
            int y = nv21[i] & 0xff;
            // Each luma byte fills R, G and B under full alpha, e.g. y = 0x80 gives 0xFF808080.
            pixels[i] = 0xff000000 | (y << 16) | (y << 8) | y;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera may have been opened before the surface existed; the display is attached now
        // that it does.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                stop();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview cannot outlive its surface, so the camera is released and start must be
        // called again afterwards.
        stop();
    }
}

/*
 * Stand-in for camerakit's CameraView (a camera is a device): it shows the frame it is given
 * (setFrame) and captures it as a JPEG, on a thread of its own, while started. The flash state is
 * kept.
 */
package com.wonderkiln.camerakit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

public class CameraView extends ImageView {
    private Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
    private int flash;
    private boolean started;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageBitmap(frame);
    }

    /** What the lens sees. */
    public void setFrame(Bitmap frame) {
        this.frame = frame;
        setImageBitmap(frame);
    }

    public void setMethod(int method) {
    }

    public void setCropOutput(boolean cropOutput) {
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public int getFlash() {
        return flash;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public void captureImage(final CameraKitEventCallback<CameraKitImage> callback) {
        if (!started) {
            return;
        }
        final Bitmap picture = frame;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                callback.callback(new CameraKitImage(jpeg.toByteArray()));
            }
        }, "camerakit").start();
    }
}

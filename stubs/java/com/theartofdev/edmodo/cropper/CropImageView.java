/*
 * Stand-in for the image cropper's CropImageView (not served as used here): holds a picture,
 * rotates it, and crops it on a thread of its own to the crop window (the whole picture here),
 * handing the result to its listener on the main thread.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Extends ImageView and shows the whole picture itself, whereas the library's CropImageView is a
 * FrameLayout with an image view under a crop overlay the user drags; no crop window is drawn
 * here.
 */
public class CropImageView extends ImageView {
    public enum CropShape {
        RECTANGLE, OVAL
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;
        private final Exception error;

        CropResult(Bitmap bitmap, Exception error) {
            this.bitmap = bitmap;
            this.error = error;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Exception getError() {
            return error;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    private CropShape cropShape = CropShape.RECTANGLE;
    private OnCropImageCompleteListener listener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Always RECTANGLE here, as nothing changes the field and no cropper attributes are read from
     * attrs; the library sets the shape by setCropShape or the cropShape attribute.
     */
    public CropShape getCropShape() {
        return cropShape;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    /** Loads the picture at the address on a thread of its own. */
    public void setImageUriAsync(final Uri uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    loaded = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    // an unreadable picture leaves the view as it was
                }
                final Bitmap picture = loaded;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (picture != null) {
                            setImageBitmap(picture);
                        }
                    }
                });
            }
        }, "cropper").start();
    }

    public void rotateImage(int degrees) {
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
    }

    public void getCroppedImageAsync() {
        final Bitmap picture = bitmap;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final CropResult result = picture == null ? new CropResult(null, new IllegalStateException("no picture"))
                        : new CropResult(Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight()), null);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCropImageComplete(CropImageView.this, result);
                        }
                    }
                });
            }
        }, "cropper").start();
    }
}

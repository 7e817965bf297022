/*
 * Adapts the camera view's picture callback to a one-method listener: each taken bitmap is handed
 * unchanged to the BitmapCallBack given at construction, which must be non-null.
 */
package com.alnero.yatrans.tool.Interface.camera;

import android.graphics.Bitmap;

import com.alnero.yatrans.widget.camera.CameraView;

public class BDOCRTakePictureCallback implements CameraView.OnTakePictureCallback {

    public interface BitmapCallBack {
        void returnBitMap(Bitmap bitmap);
    }

    private BitmapCallBack bitmapCallBack;

    public BDOCRTakePictureCallback(BitmapCallBack bitmapCallBack) {
        this.bitmapCallBack = bitmapCallBack;
    }

    @Override
    public void onPictureTaken(Bitmap bitmap) {
        bitmapCallBack.returnBitMap(bitmap);
    }
}

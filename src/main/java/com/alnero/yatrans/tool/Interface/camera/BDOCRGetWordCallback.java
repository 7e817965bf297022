/*
 * Adapts the camera view's picture callback to a one-method listener: each taken bitmap is handed
 * unchanged to the GetWordCallBack given at construction, which must be non-null.
 */
package com.alnero.yatrans.tool.Interface.camera;

import android.graphics.Bitmap;

import com.alnero.yatrans.widget.camera.CameraView;

public class BDOCRGetWordCallback implements CameraView.OnTakePictureCallback {

    public interface GetWordCallBack {
        void returnBitMap(Bitmap bitmap);
    }

    private GetWordCallBack getWordCallBack;

    public BDOCRGetWordCallback(GetWordCallBack getWordCallBack) {
        this.getWordCallBack = getWordCallBack;
    }

    @Override
    public void onPictureTaken(Bitmap bitmap) {
        getWordCallBack.returnBitMap(bitmap);
    }
}

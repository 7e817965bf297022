package com.alnero.yatrans.widget.imageview.photo_view;

interface OnRotateListener {

    /**
     * @param rotate        是旋转中的角度变化
     * @param rotateAngle   表示相对于原始图片的旋转角度
     * @param isRotating    表示是否正在旋转
     */
    void onRotate(float rotate, float rotateAngle, float isRotating);
}

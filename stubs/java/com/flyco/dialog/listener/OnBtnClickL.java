/*
 * Stand-in for FlycoDialog (not served): a dialog button's listener.
 */
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}

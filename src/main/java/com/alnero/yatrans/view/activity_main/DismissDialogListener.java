/*
 * Button callback that dismisses the main activity's shared dialogPublic; it keeps the activity so
 * it can reach that field.
 */
package com.alnero.yatrans.view.activity_main;

import com.flyco.dialog.listener.OnBtnClickL;

class DismissDialogListener implements OnBtnClickL {
    final MainActivityNew mainActivity;

    DismissDialogListener(MainActivityNew mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onBtnClick() {
        mainActivity.dialogPublic.dismiss();
    }
}

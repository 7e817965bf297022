/*
 * Button callback that first dismisses the main activity's shared dialogPublic, then opens
 * LoginActivity, using the main activity as the context for both the intent and the start.
 */
package com.alnero.yatrans.view.activity_main;

import android.content.Intent;

import com.alnero.yatrans.view.activity_login.LoginActivity;
import com.flyco.dialog.listener.OnBtnClickL;

class LoginDialogListener implements OnBtnClickL {
    final MainActivityNew mainActivity;

    LoginDialogListener(MainActivityNew mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onBtnClick() {
        mainActivity.dialogPublic.dismiss();
        mainActivity.startActivity(new Intent(mainActivity, LoginActivity.class));
    }
}

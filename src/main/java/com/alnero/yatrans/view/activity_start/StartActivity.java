/*
 * Launch screen that has its presenter send the start log, opens MainActivityNew and finishes at
 * once. onDestroy then has the presenter cancel the post.
 */
package com.alnero.yatrans.view.activity_start;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alnero.yatrans.presenter.activity_start.StartActivityPresenterImp;
import com.alnero.yatrans.view.activity_base.YouMengSessionActivity;
import com.alnero.yatrans.view.activity_main.MainActivityNew;

/**
 * The app's start: posts the start log, opens the home screen and closes itself.
 */
public class StartActivity extends YouMengSessionActivity {
    private StartActivityPresenterImp startActivityPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityPresenter = new StartActivityPresenterImp(this);
        startActivityPresenter.postLoginLog();
        startActivity(new Intent(this, MainActivityNew.class));
        // Finishing after startActivity means back from the home screen leaves the app instead of
        // returning here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destruction follows the finish above soon after, so cancelPost runs while the post from
        // onCreate may still be pending. The presenter is always set by then, because onCreate
        // assigns it first.
        startActivityPresenter.cancelPost();
    }
}

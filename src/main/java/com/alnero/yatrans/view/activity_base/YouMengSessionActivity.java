package com.alnero.yatrans.view.activity_base;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.alnero.yatrans.tool.many_language.LocalManageUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * A screen shown in the app's language whose sessions are counted by the analytics service.
 */
public class YouMengSessionActivity extends FragmentActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocalManageUtil.setLocal(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

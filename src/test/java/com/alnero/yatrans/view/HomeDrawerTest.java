/*
 * Robolectric tests of the home screen's drawer, header buttons and input checks, each run against
 * a BackendServer on BackendServer.PORT, with Services.play() called before the test. Home screens
 * come from HomeTest.open. Launches are read back from Robolectric's queue of started intents,
 * which opened turns into a class. Unlike HomeTest, setup grants no permissions, so the permission
 * toasts can be reached by granting them one at a time.
 */
package com.alnero.yatrans.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnero.yatrans.R;
import com.alnero.yatrans.tool.shared_preferences.SharedPreferencesUtil;
import com.alnero.yatrans.view.activity_about.AboutActivity;
import com.alnero.yatrans.view.activity_download_offline_package.DownloadOfflinePackageActivity;
import com.alnero.yatrans.view.activity_feedback.FeedbackActivity;
import com.alnero.yatrans.view.activity_language_set.LanguageSetActivity;
import com.alnero.yatrans.view.activity_login.LoginActivity;
import com.alnero.yatrans.view.activity_main.MainActivityNew;
import com.alnero.yatrans.view.activity_set.SetActivity;
import com.alnero.yatrans.view.activity_tool.ToolActivity;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import standin.BackendServer;
import testing.Loop;
import testing.Screens;
import testing.Services;

@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {
    BackendServer server;

    @Before
    public void start() throws Exception {
        server = new BackendServer(BackendServer.PORT);
        Services.play();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Clicks the view and returns the class of the activity it started. getNextStartedActivity
     * removes that intent from the queue, so successive calls on one screen each see their own
     * launch. A click that starts nothing leaves null and fails with a NullPointerException.
     */
    static Class<?> opened(MainActivityNew home, int id) throws Exception {
        home.findViewById(id).performClick();
        return Class.forName(shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDrawerOpensEachScreen() throws Exception {
        MainActivityNew home = HomeTest.open();
        home.findViewById(R.id.memu_icon).performClick();
        Screens.frames(home, 500);
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(home.findViewById(R.id.drawer_content_layout)));
        assertEquals(SetActivity.class, opened(home, R.id.setting_layout));
        assertEquals(FeedbackActivity.class, opened(home, R.id.feed_back_layout));
        assertEquals(AboutActivity.class, opened(home, R.id.about_layout));
        assertEquals(LanguageSetActivity.class, opened(home, R.id.language_set_layout));
        assertEquals(DownloadOfflinePackageActivity.class, opened(home, R.id.download_layout));
        assertEquals(ToolActivity.class, opened(home, R.id.tool_icon));
    }

    @Test
    public void shareSendsTheAddressToThePickedPlatform() {
        MainActivityNew home = HomeTest.open();
        home.findViewById(R.id.share_layout).performClick();
        Screens.tapInDialog("微信");
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals("分享到微信", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(home.getString(R.string.base_url)));
    }

    @Test
    public void loginIsOfferedOnlyWhenLoggedOut() throws Exception {
        MainActivityNew home = HomeTest.open();
        SharedPreferencesUtil.getInstance(home).saveUserPhoneNumber("13800000000");
        home.findViewById(R.id.login_layout).performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());
        SharedPreferencesUtil.getInstance(home).saveUserPhoneNumber("");
        home.findViewById(R.id.login_layout).performClick();
        Screens.tapInDialog("确定");
        assertEquals(LoginActivity.class, Class.forName(shadowOf(home).getNextStartedActivity().getComponent().getClassName()));
    }

    @Test
    public void theAppLanguageRestartsTheHomeScreenInIt() {
        LanguageSetActivity languages = Robolectric.buildActivity(LanguageSetActivity.class).setup().visible().get();
        Loop.run(50);
        ((RecyclerView) languages.findViewById(R.id.language_set_recycle_view)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.language_text_value).performClick();
        Intent restart = shadowOf(languages).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        MainActivityNew home = Robolectric.buildActivity(MainActivityNew.class, restart).setup().get();
        assertEquals(Locale.SIMPLIFIED_CHINESE, home.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void aNewFontSizeResizesTheList() {
        HomeTest.record("你好", "en", 1);
        MainActivityNew home = HomeTest.open();
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        settings.findViewById(R.id.font_size_layout).performClick();
        Screens.tapInDialog("超大");
        Loop.run(50);
        TextView original = HomeTest.row(home, 0).findViewById(R.id.left_original_text_textview);
        assertEquals(22f, original.getTextSize() / home.getResources().getDisplayMetrics().scaledDensity, 0.01);
    }

    @Test
    public void backClosesTheDrawerThenExitsOnTheSecondPress() {
        MainActivityNew home = HomeTest.open();
        home.findViewById(R.id.memu_icon).performClick();
        Screens.frames(home, 500);
        home.onBackPressed();
        Screens.frames(home, 500);
        assertFalse(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(home.findViewById(R.id.drawer_content_layout)));
        home.onBackPressed();
        assertEquals("再按一次退出程序", Screens.toast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void emptyTextMissingNetworkAndPermissionsAreRefusedWithAToast() {
        MainActivityNew home = HomeTest.open();
        home.findViewById(R.id.send_icon).performClick();
        assertEquals("请输入要翻译的文字", Screens.toast());
        home.findViewById(R.id.photograph_icon).performClick();
        assertEquals("请允许使用相机的权限", Screens.toast());
        HomeTest.touch(home.findViewById(R.id.blue_style_text_layout), MotionEvent.ACTION_DOWN);
        assertEquals("请允许录音的权限", Screens.toast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        HomeTest.touch(home.findViewById(R.id.green_style_text_layout), MotionEvent.ACTION_DOWN);
        assertEquals("请允许存储的权限", Screens.toast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeTest.pick(home, R.id.original_layout, "蒙古语");
        HomeTest.touch(home.findViewById(R.id.blue_style_text_layout), MotionEvent.ACTION_DOWN);
        assertEquals("该语言暂不支持语音识别", Screens.toast());
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((EditText) home.findViewById(R.id.edit_text)).setText("你好");
        home.findViewById(R.id.send_icon).performClick();
        assertEquals("请连接网络", Screens.toast());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.voice_recorder).getVisibility());
    }
}

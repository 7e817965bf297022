/*
 * Checks several simple screens under Robolectric: settings, offline packages, more-translate,
 * login and feedback. A local BackendServer on its fixed port answers the login and feedback
 * calls. The test instance registers on the default EventBus and records each posted String, so
 * tests can assert which broadcast a screen sends. Login and feedback also read server-side state,
 * a derived verification code and stored feedbacks, to check what reached the server.
 */
package com.alnero.yatrans.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.alnero.yatrans.R;
import com.alnero.yatrans.tool.shared_preferences.SharedPreferencesUtil;
import com.alnero.yatrans.view.activity_download_offline_package.DownloadOfflinePackageActivity;
import com.alnero.yatrans.view.activity_feedback.FeedbackActivity;
import com.alnero.yatrans.view.activity_login.LoginActivity;
import com.alnero.yatrans.view.activity_more_translate.MoreTranslateActivity;
import com.alnero.yatrans.view.activity_set.SetActivity;
import com.alnero.yatrans.widget.sectional_indicator.SegmentTabLayout;
import com.soltetia.voicerecorder.widget.VoiceRecorderView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import standin.BackendServer;
import testing.Loop;
import testing.Screens;

@RunWith(RobolectricTestRunner.class)
public class SimpleScreensTest {
    /**
     * Posted strings in arrival order; index 0 is the first broadcast of the current test.
     */
    final List<String> posted = new CopyOnWriteArrayList<>();
    BackendServer server;

    @Subscribe
    public void onEvent(String event) {
        posted.add(event);
    }

    @Before
    public void start() throws Exception {
        EventBus.getDefault().register(this);
        server = new BackendServer(BackendServer.PORT);
    }

    @After
    public void stop() {
        // The default bus is a process-wide singleton, so the instance must leave it before the
        // next test registers a new one.
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Test
    public void settingsKeepAutoPlayAndChangeTheFontSize() {
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("标准", ((TextView) settings.findViewById(R.id.font_size_textview)).getText().toString());
        ((Switch) settings.findViewById(R.id.voice_toggle)).setChecked(true);
        // Choosing 超大 from the font-size dialog updates the label, stores 22f as the font size and
        // posts "changeFontSize".
        settings.findViewById(R.id.font_size_layout).performClick();
        Screens.tapInDialog("超大");
        assertEquals("超大", ((TextView) settings.findViewById(R.id.font_size_textview)).getText().toString());
        assertEquals(22f, SharedPreferencesUtil.getInstance(settings).getFontSize(), 0);
        assertEquals("changeFontSize", posted.get(0));

        // A second instance, built from stored settings alone, must show both changes.
        SetActivity again = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertTrue(((Switch) again.findViewById(R.id.voice_toggle)).isChecked());
        assertEquals("超大", ((TextView) again.findViewById(R.id.font_size_textview)).getText().toString());
    }

    @Test
    public void offlinePackagesShowTwoTabsThatSwitch() {
        DownloadOfflinePackageActivity offline = Robolectric.buildActivity(DownloadOfflinePackageActivity.class).setup().get();
        // Opening the offline screen shows the toast 后续更新 at once; the tab bar starts on the first
        // tab, 未下载, and a click moves the selection to the second tab.
        assertEquals("后续更新", Screens.toast());
        SegmentTabLayout tabs = offline.findViewById(R.id.segment_tablayout);
        assertEquals("未下载", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());
        tabs.getChildAt(1).performClick();
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
    }

    @Test
    public void moreTranslateOpensWithItsViews() {
        MoreTranslateActivity more = Robolectric.buildActivity(MoreTranslateActivity.class).setup().get();
        assertTrue(more.findViewById(R.id.withText) instanceof VoiceRecorderView);
    }

    @Test
    public void loginWithTheCodeSavesTheUserAndCloses() {
        // Phone-state permission is granted before the login screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // These ids are used as they stand in the login layout for the phone field, the code field
        // and the get-code button.
        EditText phone = login.findViewById(R.id.picture_translate_result_layout);
        EditText code = login.findViewById(R.id.commit_textview);
        TextView getCode = login.findViewById(R.id.ghost_view);
        // With an empty phone the tap is refused with a toast. With a number it disables the
        // button, requests a code and starts a countdown whose label ends in "s" after 3 s of
        // looper time.
        getCode.performClick();
        assertEquals("请输入手机号", Screens.toast());
        phone.setText("13912345678");
        getCode.performClick();
        assertFalse(getCode.isEnabled());
        Loop.until(() -> "验证码已发送".equals(Screens.toast()));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(getCode.getText().toString().endsWith("s"));
        // Login checks in order: an empty code gets a toast, the wrong code "x" gets 登录失败, and the
        // code BackendServer derives from the phone number lets the screen finish.
        login.findViewById(R.id.max720p).performClick();
        assertEquals("请输入验证码", Screens.toast());
        code.setText("x");
        login.findViewById(R.id.max720p).performClick();
        Loop.until(() -> "登录失败".equals(Screens.toast()));
        code.setText(BackendServer.verificationCode("13912345678"));
        login.findViewById(R.id.max720p).performClick();
        Loop.until(login::isFinishing);
        // A successful login posts "update_personal_information" and stores the number both as the
        // phone preference and inside the user object under "set"/"user".
        assertEquals("update_personal_information", posted.get(0));
        assertEquals("13912345678", SharedPreferencesUtil.getInstance(login).getUserPhoneNumber());
        assertEquals("13912345678", SharedPreferencesUtil.getUser(login, "set", "user").getData().getTel());
        // The get-code button is enabled again once at least 60 s of main-looper time have passed
        // since the tap.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void feedbackIsSentOnceBothFieldsHoldText() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Commit stays disabled until both the content and the contact fields hold text.
        TextView commit = feedback.findViewById(R.id.commit_textview);
        ((EditText) feedback.findViewById(R.id.feedback_content_edit)).setText("很好用");
        assertFalse(commit.isEnabled());
        ((EditText) feedback.findViewById(R.id.contact_information_edit)).setText("13900000000");
        assertTrue(commit.isEnabled());
        // With the server set to fail, a confirmed submit shows 提交失败 and the screen stays open.
        // After clearing the flag, the same steps finish it and show 提交成功, and the server holds
        // the contact field.
        server.broken = true;
        commit.performClick();
        Screens.tapInDialog("确定");
        Loop.until(() -> "提交失败".equals(Screens.toast()));
        assertFalse(feedback.isFinishing());
        server.broken = false;
        commit.performClick();
        Screens.tapInDialog("确定");
        Loop.until(feedback::isFinishing);
        assertEquals("提交成功", Screens.toast());
        assertEquals("13900000000", server.feedbacks.get(0).get("contact"));
    }
}

/*
 * Robolectric tests of the about screen and the update flow it starts, each against a fresh local
 * BackendServer. about() builds the activity and waits until the update label leaves its initial
 * text, which signals that the version check has answered. The tests then click views and check
 * toasts, dialogs, started intents and the web page activity. The update tests set the server's
 * latest version and file, grant install and storage permissions, and press the dialog's upgrade
 * button.
 */
package com.alnero.yatrans.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alnero.yatrans.R;
import com.alnero.yatrans.view.activity_about.AboutActivity;
import com.alnero.yatrans.view.activity_webview.WebViewActivity;
import com.alnero.yatrans.widget.view.NumberProgressBar;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.BackendServer;
import testing.Loop;
import testing.Screens;

@RunWith(RobolectricTestRunner.class)
public class AboutAndUpdateTest {
    BackendServer server;

    @Before
    public void start() throws Exception {
        server = new BackendServer(BackendServer.PORT);
    }

    @After
    public void stop() {
        server.stop();
    }

    static String text(AboutActivity about, int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }

    AboutActivity about() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The label starts with the check text; once it changes, the server's version answer has
        // been shown and later assertions see the final state.
        Loop.until(() -> !"检查更新".equals(text(about, R.id.check_update_text)));
        return about;
    }

    @Test
    public void aboutShowsVersionCopyrightAndLatestVersion() {
        AboutActivity about = about();
        assertEquals("V1.3.5", text(about, R.id.version_number_textview));
        assertTrue(text(about, R.id.copyright_textview).contains("2012 - " + Calendar.getInstance().get(Calendar.YEAR)));
        assertTrue(text(about, R.id.introduce_textview).startsWith("亚译是"));
        assertEquals("已是最新版本", text(about, R.id.check_update_text));
        about.findViewById(R.id.email_textview).performClick();
        assertEquals("后续更新", Screens.toast());
    }

    @Test
    public void phoneAsksForThePermissionThenOffersToDial() {
        AboutActivity about = about();
        about.findViewById(R.id.phone_textview).performClick();
        // Without CALL_PHONE the click only shows a toast; after the grant, the click opens a
        // confirmation dialog whose confirm button starts the dial intent.
        assertEquals("请允许拨打电话的权限", Screens.toast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        about.findViewById(R.id.phone_textview).performClick();
        Screens.tapInDialog("确定");
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-55501234", dial.getDataString());
    }

    @Test
    public void openPlatformOpensTheWebPageWhoseBackGoesBackThenCloses() {
        AboutActivity about = about();
        about.findViewById(R.id.open_platform_url).performClick();
        Intent open = shadowOf(about).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        assertEquals("开放平台", ((TextView) web.findViewById(R.id.title_text)).getText().toString());
        ViewGroup parent = web.findViewById(R.id.web_layout);
        // The WebView is found by position as the last child of web_layout.
        WebView page = (WebView) parent.getChildAt(parent.getChildCount() - 1);
        assertEquals("https://open-platform.example", shadowOf(page).getLastLoadedUrl());
        // With history available, back is consumed and sent to the page as one goBack.
        shadowOf(page).setCanGoBack(true);
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        shadowOf(page).setCanGoBack(false);
        // With no history, a full key down and up pair reaches the activity, which then finishes.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }

    @Test
    public void newerVersionIsDownloadedWithProgressAndInstalled() throws Exception {
        File apk = File.createTempFile("yatrans-2.0", ".apk");
        Files.write(apk.toPath(), new byte[200000]);
        // The server now offers this 200000-byte file as version 200 with the given notes.
        server.setLatestVersion(200, "修复若干问题", apk);
        AboutActivity about = about();
        // The server's version 200 makes the label show the new-version text.
        assertEquals("发现新版本", text(about, R.id.check_update_text));
        about.findViewById(R.id.check_update_text).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog shows the release notes exactly once.
        assertEquals(1, Screens.withText(dialog, "修复若干问题").size());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.REQUEST_INSTALL_PACKAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NumberProgressBar progress = dialog.findViewById(R.id.progress);
        Screens.withText(dialog, "立即升级").get(0).performClick();
        // The progress bar is visible as soon as the button is pressed.
        assertEquals(View.VISIBLE, progress.getVisibility());
        Intent[] install = new Intent[1];
        // Polls until an activity is started and keeps it in a one-slot array, since the lambda
        // cannot assign a local variable.
        Loop.until(() -> (install[0] = shadowOf(about).getNextStartedActivity()) != null);
        assertTrue(progress.getProgress() > 0);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is handed out as a content URI from the app's UpdateProvider, ending in the
        // file's name.
        assertEquals("content://com.alnero.yatrans.UpdateProvider/apk/" + apk.getName(), install[0].getDataString());
        // No second activity follows the install intent.
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void aFailedDownloadClosesTheDialogAndInstallsNothing() throws Exception {
        // An empty temp file is offered; the download fails because the server is set broken after
        // the dialog opens.
        server.setLatestVersion(200, "修复若干问题", File.createTempFile("yatrans-2.0", ".apk"));
        AboutActivity about = about();
        about.findViewById(R.id.check_update_text).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.REQUEST_INSTALL_PACKAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.broken = true;
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即升级").get(0).performClick();
        // Closing the dialog is the failure response the test waits for.
        Loop.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(about).getNextStartedActivity());
    }
}

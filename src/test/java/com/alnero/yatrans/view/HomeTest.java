/*
 * Robolectric tests of the main translation screen, from typed, spoken and photographed input to
 * the saved history rows, run against a BackendServer on BackendServer.PORT. Setup grants audio,
 * camera and storage permissions and records the name of the thread behind every AudioTrack write,
 * so tests can tell which playback path spoke. Static helpers build the screen, wait for bound
 * rows, send raw touches, hold a button while Microphone supplies speech, and drive the language
 * picker; HomeDrawerTest reuses them too. Records are written through RealmHelper, either directly
 * by record or by the screen, and are read back through saved().
 */
package com.alnero.yatrans.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnero.yatrans.R;
import com.alnero.yatrans.entity.translate_record_home_page.HomePageTranslateRecord;
import com.alnero.yatrans.tool.database.RealmHelper;
import com.alnero.yatrans.tool.shared_preferences.SharedPreferencesUtil;
import com.alnero.yatrans.view.activity_language_selection.LanguageSelectionActivity;
import com.alnero.yatrans.view.activity_main.MainActivityNew;
import com.alnero.yatrans.view.activity_photograph_translate.PhotographTranslateActivityNew;
import com.alnero.yatrans.view.activity_start.StartActivity;
import com.wonderkiln.camerakit.CameraView;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import standin.BackendServer;
import testing.Loop;
import testing.Microphone;
import testing.Screens;
import testing.Services;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    BackendServer server;
    /**
     * Opened on the application context, so it sees the same records the screen writes.
     */
    final RealmHelper realm = new RealmHelper(RuntimeEnvironment.getApplication());
    /**
     * Filled from whichever thread writes audio and read by Loop.until on the test thread, hence a
     * copy-on-write list.
     */
    final List<String> speakers = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        server = new BackendServer(BackendServer.PORT);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every audio write adds its thread's name; tests wait for "SpeechRecognition_SF" or
        // "SpeechAudio" to learn which path played.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> speakers.add(Thread.currentThread().getName()));
        Services.play();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Runs the looper for 50 after the screen is made visible, so its first posted work can run
     * before callers look at views.
     */
    static MainActivityNew open() {
        MainActivityNew home = Robolectric.buildActivity(MainActivityNew.class).setup().visible().get();
        Loop.run(50);
        return home;
    }

    /**
     * Waits until the holder at that position is bound, which also covers rows that appear only
     * after a load finishes.
     */
    static View row(Activity home, int position) {
        Loop.until(() -> list(home).findViewHolderForAdapterPosition(position) != null);
        return list(home).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Sends one event at (5, 5) inside the view, with downTime and eventTime both 0; a press and
     * its release take two calls.
     */
    static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
    }

    /** A single tap, as the row's tap listener tells it from a double tap: down, up, then a pause. */
    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
        Loop.run(600);
    }

    /**
     * The speech is queued on Microphone before the press, so the recording started by ACTION_DOWN
     * hears it. The 600 run keeps the button held while it records.
     */
    static void holdAndSpeak(View button, String speech) {
        Microphone.speak(speech);
        touch(button, MotionEvent.ACTION_DOWN);
        Loop.run(600);
        touch(button, MotionEvent.ACTION_UP);
    }

    /** Picks the language by name in the picker that the layout opens, and hands its answer back. */
    static void pick(Activity home, int layout, String name) {
        home.findViewById(layout).performClick();
        // The picker is built from the very intent that home started, so it sees the same extras
        // and its result can be matched to home's request code.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        LanguageSelectionActivity picker = Robolectric.buildActivity(LanguageSelectionActivity.class, intent).setup().visible().get();
        // Waits for the language list to load before the search is used.
        row(picker, 0);
        picker.findViewById(R.id.search_icon).performClick();
        ((EditText) picker.findViewById(R.id.language_edit_text)).setText(name);
        row(picker, 0).performClick();
        // Hands the picker's result code and intent to home as if the picker had returned.
        shadowOf(home).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static RecyclerView list(Activity home) {
        // Chooses the list id by activity type, so row and pick work on both the home screen and
        // the picker.
        return home.findViewById(home instanceof LanguageSelectionActivity ? R.id.language_recycle_view : R.id.msg_recycle_view);
    }

    /**
     * Writes one record straight to the database. The translation is "[" + to + "] " + original,
     * the shape the tests expect from the server, e.g. "[en] 你好". The minute comes from the text
     * length: "你好" has length 2 and gives minute 02, so lengths 1, 2 and 3 give rising times. The
     * minute keeps two digits only for lengths up to 9. In these tests, side 1 puts the row on the
     * left and side 2 on the right.
     */
    static void record(String original, String to, int side) {
        new RealmHelper(RuntimeEnvironment.getApplication()).addOneData(new HomePageTranslateRecord(original, "[" + to + "] " + original,
                "2026-12-01 08:0" + original.length() + ":00", "", "zh", to, side, "", "1"));
    }

    /**
     * Returns all saved records sorted by build time; in these tests index 0 holds the earliest
     * record.
     */
    List<HomePageTranslateRecord> saved() {
        return realm.queryAllDatas(new HomePageTranslateRecord(), HomePageTranslateRecord.class, "homePageTranslateRecordBuildTime");
    }

    @Test
    public void startPostsTheLogAndShowsTheSavedHistoryAndPair() {
        record("你好", "en", 1);
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(start.isFinishing());
        Loop.until(() -> server.startLogs.size() == 1);
        assertEquals("2", server.startLogs.get(0).get("is_login"));
        MainActivityNew home = Robolectric.buildActivity(MainActivityNew.class, shadowOf(start).getNextStartedActivity()).setup().get();
        assertEquals("你好", text(row(home, 0), R.id.left_original_text_textview));
        assertEquals("12-01 08:02", text(row(home, 0), R.id.time));
        Loop.until(() -> new File(home.getCacheDir(), "LanguageList.json").exists());
        SharedPreferencesUtil.getInstance(home).saveLanguageTraces("originalCode", "ja", "translationCode", "fr");
        MainActivityNew again = open();
        assertEquals("日语", text(again.getWindow().getDecorView(), R.id.original_text));
        assertEquals("法语", text(again.getWindow().getDecorView(), R.id.translation_textview));
        assertEquals("请输入日语", ((EditText) again.findViewById(R.id.edit_text)).getHint().toString());
    }

    @Test
    public void typedTextIsTranslatedSavedAndSpokenWithAutoPlay() {
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).saveAutoPlayState(true);
        MainActivityNew home = open();
        home.findViewById(R.id.voice_text_icon).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.scrollview_edit_text_layout).getVisibility());
        ((EditText) home.findViewById(R.id.edit_text)).setText(" 早上好 ");
        home.findViewById(R.id.send_icon).performClick();
        assertEquals("[en] 早上好", text(row(home, 0), R.id.left_translation_textview));
        assertEquals(View.VISIBLE, home.findViewById(R.id.photograph_icon).getVisibility());
        assertEquals("早上好", saved().get(0).getOriginalText());
        Loop.until(() -> speakers.contains("SpeechRecognition_SF"));
    }

    @Test
    public void theLeftButtonHearsTheSourceLanguageAndUploadsZhEnRecordings() {
        MainActivityNew home = open();
        holdAndSpeak(home.findViewById(R.id.blue_style_text_layout), "你好世界");
        assertEquals("[en] 你好世界", text(row(home, 0), R.id.left_translation_textview));
        Loop.until(() -> server.uploads.size() == 1);
        assertEquals("你好世界", server.uploads.get(0).get("file_text"));

        pick(home, R.id.original_layout, "日语");
        holdAndSpeak(home.findViewById(R.id.blue_style_text_layout), "こんにちは");
        assertEquals("[en] こんにちは", text(row(home, 1), R.id.left_translation_textview));
        assertEquals("ja", saved().get(1).getFrom());
        assertEquals(1, server.uploads.size());
    }

    @Test
    public void theRightButtonHearsTheTargetLanguageOnTheRightSide() {
        MainActivityNew home = open();
        holdAndSpeak(home.findViewById(R.id.green_style_text_layout), "good night");
        View row = row(home, 0);
        assertEquals("[zh] good night", text(row, R.id.right_translation_textview));
        assertEquals(View.GONE, row.findViewById(R.id.left_msg_layout).getVisibility());
        assertEquals("en", saved().get(0).getFrom());
        Loop.until(() -> server.uploads.size() == 1);
        assertEquals("en", server.uploads.get(0).get("source"));
    }

    @Test
    public void tappingATranslationSpeaksItWithTheEngineOfItsLanguage() {
        record("一", "en", 1);
        record("二二", "ja", 1);
        record("三三三", "de", 2);
        MainActivityNew home = open();
        tap(row(home, 0).findViewById(R.id.left_translation_textview_layout));
        Loop.until(() -> speakers.contains("SpeechRecognition_SF") && row(home, 0).findViewById(R.id.left_voice).getAnimation() == null);
        tap(row(home, 1).findViewById(R.id.left_translation_textview_layout));
        Loop.until(() -> speakers.contains("SpeechAudio"));
        // German is made available before the tap. The test then fires onInit with SUCCESS itself,
        // and only after that reads the spoken text.
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
        tap(row(home, 2).findViewById(R.id.right_translation_textview_layout));
        ShadowTextToSpeech tts = Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("[de] 三三三", tts.getLastSpokenText());
    }

    @Test
    public void doubleTapEnlargesAndLongPressCopies() {
        record("你好", "en", 1);
        MainActivityNew home = open();
        View original = row(home, 0).findViewById(R.id.left_original_text_textview);
        touch(original, MotionEvent.ACTION_DOWN);
        touch(original, MotionEvent.ACTION_UP);
        touch(original, MotionEvent.ACTION_DOWN);
        touch(original, MotionEvent.ACTION_UP);
        View enlarged = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("[en] 你好", text(enlarged, R.id.enlarge_translation_text));
        Loop.run(600);
        touch(original, MotionEvent.ACTION_DOWN);
        Loop.run(600);
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("你好", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(Screens.withText(home.getWindow().getDecorView(), "复制成功").isEmpty());
    }

    @Test
    public void correctingAnOriginalRetranslatesTheRow() {
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).saveAutoPlayState(true);
        record("你好", "ja", 1);
        MainActivityNew home = open();
        tap(row(home, 0).findViewById(R.id.left_original_text_textview));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.again_edit_text)).setText("你好吗");
        dialog.findViewById(R.id.again_edit_sure).performClick();
        Loop.until(() -> "[ja] 你好吗".equals(text(row(home, 0), R.id.left_translation_textview)));
        assertEquals("你好吗", saved().get(0).getOriginalText());
        home.findViewById(R.id.clean_cache_layout).performClick();
        Screens.tapInDialog("确定");
        Loop.run(100);
        assertEquals(0, list(home).getChildCount());
    }

    @Test
    public void rowsAreSwipedAwayAndAllClearedAfterConfirming() {
        record("一", "en", 1);
        record("二二", "en", 1);
        MainActivityNew home = open();
        View first = row(home, 0);
        Screens.drag(list(home), first.getWidth() - 10, first.getTop() + 10, 10, first.getTop() + 10);
        first.findViewById(R.id.delete_textview).performClick();
        assertEquals("二二", saved().get(0).getOriginalText());
        home.findViewById(R.id.clean_cache_layout).performClick();
        Screens.tapInDialog("确定");
        assertEquals(0, list(home).getAdapter().getItemCount());
        assertTrue(saved().isEmpty());
    }

    @Test
    public void pickedLanguagesAreShownAndSwapped() {
        MainActivityNew home = open();
        pick(home, R.id.translation_layout, "法语");
        assertEquals("法语", text(home.getWindow().getDecorView(), R.id.translation_text));
        home.findViewById(R.id.switch_icon).performClick();
        assertEquals("法语", text(home.getWindow().getDecorView(), R.id.original_textview));
        assertEquals("请输入法语", ((EditText) home.findViewById(R.id.edit_text)).getHint().toString());
        ((EditText) home.findViewById(R.id.edit_text)).setText("bonjour");
        home.findViewById(R.id.send_icon).performClick();
        assertEquals("[zh] bonjour", text(row(home, 0), R.id.left_translation_textview));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoTranslationComesBackAsAPhotoRow() {
        MainActivityNew home = open();
        home.findViewById(R.id.photograph_icon).performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        PhotographTranslateActivityNew photo = Robolectric.buildActivity(PhotographTranslateActivityNew.class, intent).setup().visible().get();
        ((CameraView) photo.findViewById(R.id.camera)).setFrame(Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        photo.findViewById(R.id.photograph_textview).performClick();
        Loop.until(() -> photo.findViewById(R.id.cropImageViewLayout).getVisibility() == View.VISIBLE);
        photo.findViewById(R.id.photograph_textview).performClick();
        Loop.until(() -> "完成".equals(text(photo.getWindow().getDecorView(), R.id.photograph_textview)));
        photo.findViewById(R.id.photograph_textview).performClick();
        View row = row(home, 0);
        assertEquals("[en] picture 320x240", text(row, R.id.right_translation_textview));
        assertEquals(View.VISIBLE, row.findViewById(R.id.photo_translate_pic).getVisibility());
        assertTrue(new File(saved().get(0).getPicUrl()).exists());
        row.findViewById(R.id.photo_translate_pic).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.full_screen_picture).isShown());
    }
}

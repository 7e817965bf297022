/*
 * Exercises the voice translation screen under Robolectric: history loaded from Realm,
 * press-and-hold recording, playback of synthesized speech, correction, swipe delete, clear all,
 * language choice, and refusal without network or permission. A local BackendServer on its fixed
 * port answers translation and speech requests. Records are read back through a RealmHelper on the
 * application context to check what the screen saved. ShadowMediaPlayer reports a 1000 ms duration
 * with no preparation delay for every source, so playback ends after one simulated second.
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
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnero.yatrans.R;
import com.alnero.yatrans.entity.translate_record.TranslateRecord;
import com.alnero.yatrans.tool.database.RealmHelper;
import com.alnero.yatrans.tool.voice.PlayService;
import com.alnero.yatrans.view.activity_voice_translate.VoiceTranslateActivity;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import standin.BackendServer;
import testing.Loop;
import testing.Microphone;
import testing.Screens;
import testing.Services;

@RunWith(RobolectricTestRunner.class)
public class VoiceScreenTest {
    BackendServer server;
    /**
     * Seeds and reads the same store the screen uses; queries sort by buildTime, so saved().get(0)
     * is the oldest record.
     */
    final RealmHelper realm = new RealmHelper(RuntimeEnvironment.getApplication());

    @Before
    public void start() throws Exception {
        server = new BackendServer(BackendServer.PORT);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Services.play();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Runs the loop for 50 after building, so history loaded at start is already in the list when
     * callers read rows.
     */
    static VoiceTranslateActivity open() {
        VoiceTranslateActivity voice = Robolectric.buildActivity(VoiceTranslateActivity.class).setup().visible().get();
        Loop.run(50);
        return voice;
    }

    static RecyclerView list(VoiceTranslateActivity voice) {
        return voice.findViewById(R.id.msg_recycle_view);
    }

    static View row(VoiceTranslateActivity voice, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // only pass positions already on screen or wait for them first.
        return list(voice).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    List<TranslateRecord> saved() {
        return realm.queryAllDatas(new TranslateRecord(), TranslateRecord.class, "buildTime");
    }

    /**
     * Queues the speech with Microphone, then presses the record button at (10,10) and holds it: a
     * down event at time 0, the loop run for 600, and an up event at time 600 make a 600 ms press.
     */
    static void holdAndSpeak(VoiceTranslateActivity voice, String speech) {
        Microphone.speak(speech);
        View button = voice.findViewById(R.id.voice_input_layout);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Loop.run(600);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void historyLoadsOldestFirst() {
        // The later record is added first, yet position 0 shows the earlier one, so order comes
        // from buildTime and not from insertion; row 1 shows its time without seconds.
        realm.addOneData(new TranslateRecord("晚上好", "[en] 晚上好", "2026-12-02 20:00:00", "", "zh", "en"));
        realm.addOneData(new TranslateRecord("早上好", "[en] 早上好", "2026-12-01 08:00:00", "", "zh", "en"));
        VoiceTranslateActivity voice = open();
        assertEquals("早上好", text(row(voice, 0), R.id.left_original_text_textview));
        assertEquals("2026-12-02 20:00", text(row(voice, 1), R.id.time));
    }

    @Test
    public void speakingAddsASavedRowWhoseVoiceIsSynthesizedAndPlayed() {
        VoiceTranslateActivity voice = open();
        holdAndSpeak(voice, "谢谢");
        // Waits for both the item and its laid-out view holder, since row() dereferences the
        // holder.
        Loop.until(() -> list(voice).getAdapter().getItemCount() == 1 && list(voice).findViewHolderForAdapterPosition(0) != null);
        assertEquals("谢谢", text(row(voice, 0), R.id.left_original_text_textview));
        assertEquals("[en] 谢谢", saved().get(0).getTranslationText());

        // The first tap on the translation synthesizes a voice file, stores its path on the record
        // and plays it. The second tap stops playback. The third starts it again at once: the
        // assert runs without the wait the first tap needed.
        row(voice, 0).findViewById(R.id.left_translation_textview).performClick();
        Loop.until(() -> PlayService.isPlaying);
        String file = saved().get(0).getVoiceFilePath();
        assertTrue(new File(file).exists());
        row(voice, 0).findViewById(R.id.left_translation_textview).performClick();
        Loop.until(() -> !PlayService.isPlaying);
        row(voice, 0).findViewById(R.id.left_translation_textview).performClick();
        assertTrue(PlayService.isPlaying);
    }

    @Test
    public void correctingARowRetranslatesIt() {
        realm.addOneData(new TranslateRecord("你好", "[en] 你好", "2026-12-01 08:00:00", "", "zh", "en"));
        VoiceTranslateActivity voice = open();
        // Tapping the original text opens the correction dialog; confirming 你好吗 retranslates the
        // row and overwrites the stored original.
        row(voice, 0).findViewById(R.id.left_original_text_textview).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.again_edit_text)).setText("你好吗");
        dialog.findViewById(R.id.again_edit_sure).performClick();
        Loop.until(() -> "[en] 你好吗".equals(text(row(voice, 0), R.id.left_translation_textview)));
        assertEquals("你好吗", saved().get(0).getOriginalText());
    }

    @Test
    public void rowsAreSwipedAwayAndAllClearedAfterConfirming() throws Exception {
        // Only the first record has a real voice file, so its deletion can be checked on disk.
        File voiceFile = File.createTempFile("voice", ".wav");
        realm.addOneData(new TranslateRecord("一", "[en] 一", "2026-12-01 08:00:00", voiceFile.getPath(), "zh", "en"));
        realm.addOneData(new TranslateRecord("二", "[en] 二", "2026-12-01 09:00:00", "", "zh", "en"));
        realm.addOneData(new TranslateRecord("三", "[en] 三", "2026-12-01 10:00:00", "", "zh", "en"));
        VoiceTranslateActivity voice = open();
        // Tapping row 2 starts synthesis and playback for 三, which keeps running while the swipe
        // below happens.
        row(voice, 2).findViewById(R.id.left_translation_textview).performClick();
        View first = row(voice, 0);
        // Dragging right to left across row 0 scrolls it open to reveal its delete button.
        Screens.drag(list(voice), first.getWidth() - 10, first.getTop() + 10, 10, first.getTop() + 10);
        assertTrue(first.getScrollX() > 0);
        // Delete removes the voice file, the Realm record and the adapter item: 二 becomes the
        // oldest record and two rows remain.
        first.findViewById(R.id.delete_textview).performClick();
        assertFalse(voiceFile.exists());
        assertEquals("二", saved().get(0).getOriginalText());
        assertEquals(2, list(voice).getAdapter().getItemCount());
        // After the delete, index 1 is 三; the work started by the earlier tap completes here,
        // first its voice path being stored and then the 1000 ms playback ending.
        Loop.until(() -> !saved().get(1).getVoiceFilePath().isEmpty());
        Loop.until(() -> !PlayService.isPlaying);

        // Clearing all asks for confirmation; after 确定 both the list and the store are empty.
        voice.findViewById(R.id.delete_icon).performClick();
        Screens.tapInDialog("确定");
        assertEquals(0, list(voice).getAdapter().getItemCount());
        assertTrue(saved().isEmpty());
    }

    @Test
    public void pickingALanguageSetsTheOtherSideToChineseAndSwapSwaps() {
        VoiceTranslateActivity voice = open();
        // Picking 法语 (result code 3, code fr) for the source sets the target side to 中文. Swap then
        // shows 中文 in say_languages and 法语 on the target.
        voice.findViewById(R.id.original_layout_big).performClick();
        Intent pick = shadowOf(voice).getNextStartedActivityForResult().intent;
        shadowOf(voice).receiveResult(pick, 3, new Intent().putExtra("name", "法语").putExtra("code", "fr"));
        assertEquals("法语", ((TextView) voice.findViewById(R.id.original_textview)).getText().toString());
        assertEquals("中文", ((TextView) voice.findViewById(R.id.translation_textview)).getText().toString());
        voice.findViewById(R.id.switch_icon).performClick();
        assertEquals("中文", ((TextView) voice.findViewById(R.id.say_languages)).getText().toString());
        assertEquals("法语", ((TextView) voice.findViewById(R.id.translation_textview)).getText().toString());
    }

    @Test
    public void pressIsRefusedWithoutNetworkOrPermission() {
        VoiceTranslateActivity voice = open();
        View button = voice.findViewById(R.id.voice_input_layout);
        // With recording denied, a press only shows a toast. With no active network and the
        // permission still denied, the network toast is the one shown, and the recorder view stays
        // INVISIBLE.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals("请允许录音的权限", Screens.toast());
        ConnectivityManager connectivity = (ConnectivityManager) voice.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals("网络不给力，请检查网络", Screens.toast());
        assertEquals(View.INVISIBLE, voice.findViewById(R.id.voice_recorder).getVisibility());
    }
}

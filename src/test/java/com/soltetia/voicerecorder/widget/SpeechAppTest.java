/*
 * Robolectric tests of the voice recorder widget and of voice playback. A press-and-hold on a
 * plain View drives VoiceRecorderView through recording and recognition, while VoiceAutoPlayUtil
 * and PlayService play text or a file as a horn icon in a one-row list animates. The callback
 * writes each outcome into results as "type:text", "waiting" or "failed", which tests poll;
 * Microphone decides what the recording hears, and Loop or ShadowLooper moves the app's clock.
 * setUp runs before every test; list() replaces the screen content and sets horn, so tests call it
 * before using the horn.
 */
package com.soltetia.voicerecorder.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alnero.yatrans.tool.voice.AppCache;
import com.alnero.yatrans.tool.voice.PlayService;
import com.alnero.yatrans.tool.voice_play.VoiceAutoPlayUtil;
import com.alnero_sdk_android.yatrans.speech_recognition.SignalFlight.SpeechRecognition_SF;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;
import speechservice.SpeechService;
import testing.Loop;
import testing.Microphone;

@RunWith(RobolectricTestRunner.class)
public class SpeechAppTest {
    final List<String> results = new CopyOnWriteArrayList<>();
    Activity activity;
    VoiceRecorderView recorder;
    View button;

    /**
     * Each callback appends one string; a successful run appends "waiting" and then the result,
     * which is why tests wait for two entries.
     */
    final VoiceRecorderView.EaseVoiceRecorderCallback callback = new VoiceRecorderView.EaseVoiceRecorderCallback() {
        @Override
        public void onVoiceRecordComplete(String text, int resultType) {
            results.add(resultType + ":" + text);
        }

        @Override
        public void showDiaLog() {
            results.add("waiting");
        }

        @Override
        public void returnFailState() {
            results.add("failed");
        }
    };

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so views can be attached to
        // it right away.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        recorder = new VoiceRecorderView(activity);
        // A plain view passed as the touched button; its touches are handed to the recorder by
        // direct calls, not dispatched.
        button = new View(activity);
        root.addView(recorder);
        root.addView(button);
        activity.setContentView(root);
    }

    void press(String language, float releaseY) {
        // ACTION_DOWN at (5, 5) must make the recorder visible at once.
        recorder.onPressToSpeakBtnTouch(button, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0), callback, language);
        assertEquals(View.VISIBLE, recorder.getVisibility());
        // Holds for 600 ms of app clock before moving and lifting.
        Loop.run(600);
        // Move and release land at releaseY; a negative value such as -50 lies above the button's
        // top edge, which slidingUpDiscardsTheRecording expects to cancel.
        recorder.onPressToSpeakBtnTouch(button, MotionEvent.obtain(0, 600, MotionEvent.ACTION_MOVE, 5, releaseY, 0), callback, language);
        recorder.onPressToSpeakBtnTouch(button, MotionEvent.obtain(0, 700, MotionEvent.ACTION_UP, 5, releaseY, 0), callback, language);
    }

    @Test
    public void mandarinGoesThroughTheSfEngineAndKeepsItsWav() throws Exception {
        Microphone.speak("你好世界");
        press("mandarin", 5);
        // "waiting" comes first, then the result with type 1 for the mandarin path.
        Loop.until(() -> results.size() == 2);
        assertEquals("waiting", results.get(0));
        assertEquals("1:你好世界", results.get(1));
        // The mandarin path must leave a WAV file, recognised by its RIFF header, at the path
        // SpeechRecognition_SF exposes.
        byte[] wav = Files.readAllBytes(new File(SpeechRecognition_SF.wavFilePath).toPath());
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        assertEquals(View.INVISIBLE, recorder.getVisibility());
    }

    @Test
    public void otherLanguagesGoThroughTheToolkitAndSilenceIsRefused() {
        Microphone.speak("こんにちは");
        press("ja-JP", 5);
        Loop.until(() -> results.size() == 2);
        // Other languages are expected to report type 2.
        assertEquals("2:こんにちは", results.get(1));

        results.clear();
        // An empty text makes the microphone hear only zeros; the second entry must then be
        // "failed".
        Microphone.speak("");
        press("en_us", 5);
        Loop.until(() -> results.size() == 2);
        assertEquals("failed", results.get(1));
    }

    @Test
    public void slidingUpDiscardsTheRecording() {
        Microphone.speak("取消");
        // Releasing at y = -50 slides up; no callback may fire, even after 500 more ms.
        press("mandarin", -50);
        Loop.run(500);
        assertTrue(results.isEmpty());
        assertEquals(View.INVISIBLE, recorder.getVisibility());
    }

    @Test
    public void holdingPastTheMinuteStopsAndLetsTheScreenSleep() {
        Microphone.speak("你好");
        recorder.onPressToSpeakBtnTouch(button, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0), callback, "mandarin");
        // The wake lock taken on press must be held while recording.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // Advances the main looper 61 s, past one minute: the view must be GONE rather than
        // INVISIBLE as after a normal release, and the lock released.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(View.GONE, recorder.getVisibility());
        assertFalse(lock.isHeld());
        // Lifting the finger after the timeout must leave the button unpressed.
        recorder.onPressToSpeakBtnTouch(button, MotionEvent.obtain(0, 61000, MotionEvent.ACTION_UP, 5, 5, 0), callback, "mandarin");
        assertFalse(button.isPressed());
    }

    /**
     * Set by onCreateViewHolder, so it refers to the row view created for the latest list() call.
     */
    ImageView horn;
    final List<String> blinks = new CopyOnWriteArrayList<>();

    /** A list of one row whose horn shows while the played text speaks. */
    RecyclerView list() {
        // The service is created by Robolectric and registered in AppCache, where the playback
        // code under test looks it up.
        PlayService service = Robolectric.setupService(PlayService.class);
        AppCache.setPlayService(service);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                // Records each startAnimation call before running it, so tests can count how often
                // the horn started blinking.
                horn = new ImageView(activity) {
                    @Override
                    public void startAnimation(android.view.animation.Animation animation) {
                        blinks.add("blink");
                        super.startAnimation(animation);
                    }
                };
                // The id that tests pass to play so the horn can be found in the row.
                horn.setId(android.R.id.icon);
                return new RecyclerView.ViewHolder(horn) { };
            }

            // Nothing to bind, since the row is only the horn.
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return 1;
            }
        });
        // Replaces the content set in setUp, so the recorder view leaves the screen.
        activity.setContentView(list);
        return list;
    }

    @Test
    public void autoPlayPicksTheEngineByLanguageAndStopsTheHorn() {
        List<String> speakers = new CopyOnWriteArrayList<>();
        // Records the name of the thread writing audio, which tells which engine spoke.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> speakers.add(Thread.currentThread().getName()));
        // Pairs of language code and the thread name expected to write its audio.
        String[][] engines = {{"zh", "SpeechRecognition_SF"}, {"ja", "SpeechAudio"}};
        for (String[] engine : engines) {
            speakers.clear();
            blinks.clear();
            VoiceAutoPlayUtil.play(engine[0], activity, list(), 0, android.R.id.icon, "晚安");
            // Done once audio was written, the horn blinked exactly once and its animation was
            // cleared.
            Loop.until(() -> !speakers.isEmpty() && blinks.size() == 1 && horn.getAnimation() == null);
            assertEquals(engine[1], speakers.get(0));
        }
        // For "de" the test expects TextToSpeech, so the shadow must first report German as
        // available.
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
        VoiceAutoPlayUtil.play("de", activity, list(), 0, android.R.id.icon, "Gute Nacht");
        Loop.until(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        ShadowTextToSpeech tts = Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The test fires onInit with SUCCESS itself; after that the text must have been spoken and
        // the horn must be animating.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Gute Nacht", tts.getLastSpokenText());
        assertNotNull(horn.getAnimation());
        // Ending the utterance, using the text as its id, must stop the horn.
        tts.getUtteranceProgressListener().onDone("Gute Nacht");
        Loop.until(() -> horn.getAnimation() == null);
    }

    @Test
    public void playServicePlaysAFileUntilItEnds() throws Exception {
        File voice = File.createTempFile("voice", ".wav");
        Files.write(voice.toPath(), SpeechService.toBytes(SpeechService.synthesize("hi")));
        // Tells ShadowMediaPlayer the file lasts 500 ms and prepares without delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(500, 0));
        // Creates the service and the horn that the lines below use.
        list();
        PlayService service = AppCache.getPlayService();
        service.setImageView(horn);
        service.showAnimation();
        service.play(voice.getPath());
        assertTrue(PlayService.isPlaying);
        // 600 ms of app clock runs past the 500 ms length, so playback must have ended and the
        // horn stopped.
        Loop.run(600);
        assertFalse(PlayService.isPlaying);
        assertNull(horn.getAnimation());
        service.stopPlayVoiceAnimation2();
    }
}

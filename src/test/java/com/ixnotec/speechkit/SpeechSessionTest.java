package com.ixnotec.speechkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import speechservice.SpeechService;
import testing.Loop;
import testing.Microphone;

@RunWith(RobolectricTestRunner.class)
public class SpeechSessionTest {
    static final Uri SERVER = Uri.parse("nmsp://nmaid@127.0.0.1:4000");
    /**
     * Thread-safe list, so callbacks can add entries while the test thread polls it.
     */
    final List<String> events = new CopyOnWriteArrayList<>();

    final SpeechSession.Listener listener = new SpeechSession.Listener() {
        @Override
        public void onStartedPlaying(SpeechSession.Transaction t) {
            events.add("started");
        }

        @Override
        public void onFinishedPlaying(SpeechSession.Transaction t) {
            events.add("finished");
        }

        @Override
        public void onRecognition(SpeechSession.Transaction t, String text) {
            events.add("text:" + text);
        }

        @Override
        public void onError(SpeechSession.Transaction t, String message) {
            events.add("error:" + message);
        }
    };

    @Test
    public void sessionComesFromUriAndHexKey() {
        SessionFactory factory = SessionFactory.getInstance();
        // A two-byte hex key with an nmsp URI is accepted; an http URI and a key of odd length
        // ("0af") are both expected to be rejected.
        assertNotNull(factory.createSession(RuntimeEnvironment.getApplication(), SERVER, "0aff"));
        assertThrows(IllegalArgumentException.class, () -> factory.createSession(RuntimeEnvironment.getApplication(),
                Uri.parse("http://nmaid@127.0.0.1:4000"), "0aff"));
        assertThrows(IllegalArgumentException.class,
                () -> factory.createSession(RuntimeEnvironment.getApplication(), SERVER, "0af"));
        SpeechSession session = new SpeechSession(RuntimeEnvironment.getApplication(), SERVER, "0aff");
        // The id is expected only after main-looper work has run, so the test pumps until it is
        // set.
        Loop.until(() -> session.getSessionId() != null);
    }

    @Test
    public void spokenTextReachesTheSpeakerAndCancelStopsTheNext() {
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // Collects every byte the app writes to any AudioTrack.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.write(data, 0, data.length));
        SpeechSession session = new SpeechSession(RuntimeEnvironment.getApplication(), SERVER, "0aff");
        session.speakString("你好 world", "cmn-CHN", listener);
        Loop.until(() -> events.contains("finished"));
        byte[] bytes = played.toByteArray();
        // The bytes are 16-bit samples, so length / 2 is the sample count; the round trip must
        // keep both the Chinese and the Latin words.
        assertEquals("你好 world", SpeechService.recognize(SpeechService.toSamples(bytes, bytes.length), bytes.length / 2));

        events.clear();
        session.speakString("a much longer sentence to say", "eng-USA", new SpeechSession.Listener() {
            @Override
            public void onStartedPlaying(SpeechSession.Transaction t) {
                events.add("started");
                // Cancelling from inside the start callback must keep this transaction from ever
                // reporting finished.
                t.cancel();
            }

            @Override
            public void onFinishedPlaying(SpeechSession.Transaction t) {
                events.add("finished");
            }
        });
        // 300 ms of app clock; afterwards "started" must be the only entry.
        Loop.run(300);
        assertEquals(Collections.singletonList("started"), events);
        // A later transaction must still play to the end after the cancel.
        session.speakString("again", "eng-USA", listener);
        Loop.until(() -> events.contains("finished"));
    }

    @Test
    public void speechFromTheMicrophoneIsRecognized() {
        Microphone.speak("打开 灯");
        SpeechSession session = new SpeechSession(RuntimeEnvironment.getApplication(), SERVER, "0aff");
        SpeechSession.Transaction t = session.recognize("cmn-CHN", listener);
        // Records for 400 ms of app clock before stopping, then waits for the first callback,
        // which must carry the recognized text.
        Loop.run(400);
        t.stopRecording();
        Loop.until(() -> !events.isEmpty());
        assertEquals("text:打开 灯", events.get(0));
    }
}

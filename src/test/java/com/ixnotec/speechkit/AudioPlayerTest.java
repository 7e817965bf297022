/*
 * Tests QueuedAudioPlayer on Robolectric's AudioTrack shadow, and the reference counting in
 * AudioDeviceManager. Each player gets an executor, two named threads and four condition
 * variables. Its listener turns begin and end callbacks into strings indexed by the audio's
 * position among the audios passed in. The tests wait on those strings with Loop to check order,
 * pausing, stopping and the bytes written to the track.
 */
package com.ixnotec.speechkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.os.ConditionVariable;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.platform.api.ObjectFactory;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import testing.Loop;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    /**
     * Builds an audio from chunks of 1600 samples each and marks loading complete.
     */
    static Audio audio(int chunks) {
        Audio audio = new Audio();
        for (int i = 0; i < chunks; i++) {
            audio.addChunk(new AudioChunk(AudioType.PLAYBACK, new short[1600], i * 100));
        }
        audio.setLoadComplete();
        return audio;
    }

    /**
     * When set, the first begin callback pauses the player before it is recorded.
     */
    boolean pauseOnFirstBegin;

    QueuedAudioPlayer player(List<String> events, Audio... audios) {
        QueuedAudioPlayer player = new QueuedAudioPlayer(ObjectFactory.createExecutor(),
                ObjectFactory.createNamedThread("audio"), ObjectFactory.createNamedThread("output"),
                new ConditionVariable(), new ConditionVariable(), new ConditionVariable(), new ConditionVariable());
        player.setListener(new AudioPlayer.Listener() {
            @Override
            public void onBeginPlaying(AudioPlayer p, Audio a) {
                if (pauseOnFirstBegin && events.isEmpty()) {
                    p.pause();
                }
                // indexOf yields -1 for an audio not among those passed in.
                events.add("begin" + Arrays.asList(audios).indexOf(a));
            }

            @Override
            public void onFinishedPlaying(AudioPlayer p, Audio a) {
                events.add("end" + Arrays.asList(audios).indexOf(a));
            }
        });
        return player;
    }

    @Test
    public void queuedAudiosPlayInOrderWithPauseAndResume() {
        AtomicInteger bytes = new AtomicInteger();
        // Sums the bytes handed to any AudioTrack.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> bytes.addAndGet(data.length));
        List<String> events = new CopyOnWriteArrayList<>();
        Audio first = audio(2);
        Audio second = audio(3);
        pauseOnFirstBegin = true;
        QueuedAudioPlayer player = player(events, first, second);
        player.enqueue(first);
        player.enqueue(second);
        player.play();
        Loop.run(300);
        assertEquals(Arrays.asList("begin0"), events);
        // The pause from the first begin holds back all data: after 300 ms there is only begin0
        // and no bytes.
        assertEquals(0, bytes.get());
        // The second play resumes the paused queue.
        player.play();
        Loop.until(() -> events.size() == 4);
        assertEquals("end1", events.get(3));
        assertTrue(events.indexOf("end0") < events.indexOf("end1") && events.indexOf("begin1") > 0);
        // Five chunks of 1600 16-bit samples: 5 * 1600 * 2 = 16000 bytes.
        assertEquals(5 * 1600 * 2, bytes.get());
    }

    @Test
    public void stopEndsThePlayingAudio() {
        List<String> events = new CopyOnWriteArrayList<>();
        // This audio is never marked complete, and its chunk is added only after playAudio.
        Audio loading = new Audio();
        QueuedAudioPlayer player = player(events, loading);
        player.playAudio(loading);
        loading.addChunk(new AudioChunk(AudioType.PLAYBACK, new short[1600], 0));
        Loop.until(() -> events.contains("begin0"));
        player.stop();
        Loop.until(() -> events.contains("end0"));
        // Stop yields exactly one end event for the playing audio.
        assertEquals(Arrays.asList("begin0", "end0"), events);
    }

    @Test
    public void pauseBeforeAnyAudioLeavesThePlayerWorking() {
        List<String> events = new CopyOnWriteArrayList<>();
        Audio only = audio(1);
        QueuedAudioPlayer player = player(events, only);
        // A pause with nothing queued must not block the later play; the test ends when end0
        // arrives.
        player.pause();
        player.enqueue(only);
        player.play();
        Loop.until(() -> events.contains("end0"));
    }

    @Test
    public void deviceIsGivenBackWhenTheLastUserReleases() {
        AudioManager audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // A process-wide singleton, so acquires and releases must stay balanced across tests.
        AudioDeviceManager devices = AudioDeviceManager.getInstance();
        devices.acquire();
        devices.acquire();
        devices.release();
        // One user is still left, so the communication mode is kept.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audioManager.getMode());
        devices.release();
        // The last release sets the mode back to normal.
        assertEquals(AudioManager.MODE_NORMAL, audioManager.getMode());
    }
}

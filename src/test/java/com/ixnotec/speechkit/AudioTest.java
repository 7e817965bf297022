/*
 * Robolectric tests of the audio toolkit's sources feeding an Audio store through an
 * AudioBufferSubscriber. The sources under test are a recorder fed by a fake AudioRecord, both
 * kinds of file source over generated PCM and MP3 data, sources given broken input or a 32 kHz
 * type, and a queue source. The generated PCM holds each sample's index as its value, so checking
 * one sample shows where a chunk began. capture connects the subscriber, runs the start step,
 * pumps the main looper until the source reports closing, and returns the stored chunks.
 */
package com.ixnotec.speechkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.audio.d.QueueAudioSource;
import com.ixnotec.dragon.toolkit.audio.sources.FileAudioSource;
import com.ixnotec.dragon.toolkit.audio.sources.RecorderSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import testing.Loop;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    /**
     * Gives each test fresh files for the generated audio, removed when the test ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Connects a buffer subscriber to the source and returns its Audio once the source closed. */
    static List<AudioChunk> capture(AudioSource<AudioChunk> source, Runnable start) {
        Audio audio = new Audio();
        AtomicBoolean closed = new AtomicBoolean();
        // The close callback is the only end signal here: a source that never closes makes
        // Loop.until fail with "timed out" after ten seconds of wall time.
        new AudioBufferSubscriber(audio, () -> closed.set(true), null).connectAudioSource(source);
        start.run();
        Loop.until(closed::get);
        return audio.getChunks(0);
    }

    File file(byte[] data) throws Exception {
        File f = folder.newFile();
        // try-with-resources closes the stream, so all bytes are written before a source opens the
        // path.
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    /** Three MPEG-1 layer III frames at 128 kbit/s and 44.1 kHz (417 bytes each) behind an ID3 tag. */
    static byte[] mp3() {
        // Ten ID3 header bytes plus three frames; 144 × 128000 / 44100 = 417.96, truncated to 417
        // as the frame length without padding.
        byte[] data = new byte[10 + 3 * 417];
        // The tag's size bytes are zero, so the first frame header sits right at offset 10.
        System.arraycopy(new byte[] {'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0}, 0, data, 0, 10);
        for (int f = 0; f < 3; f++) {
            // Only the four header bytes of each frame are set and the rest stays zero; frames
            // start at offsets 10, 427 and 844.
            System.arraycopy(new byte[] {(byte) 0xff, (byte) 0xfb, (byte) 0x90, 0}, 0, data, 10 + f * 417, 4);
        }
        return data;
    }

    /**
     * Builds 16-bit PCM whose sample i holds the value i in the chosen byte order, e.g. sample
     * 6401 (0x1901) is stored as 01 19 little-endian or 19 01 big-endian; values would wrap past
     * 32767, which the sizes used here stay under.
     */
    static byte[] pcm(int samples, boolean bigEndian) {
        byte[] data = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            data[2 * i + (bigEndian ? 1 : 0)] = (byte) i;
            data[2 * i + (bigEndian ? 0 : 1)] = (byte) (i >> 8);
        }
        return data;
    }

    @Test
    public void recorderDeliversTimestampedChunksIntoAudio() {
        // One-element array so the anonymous reader can keep advancing the counter; each sample
        // read equals its position in the recording.
        int[] next = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    buffer[offset + i] = (short) next[0]++;
                }
                // Always fills and returns the full requested size, so the recorder never sees a
                // short or failed read.
                return size;
            }
        });
        RecorderSource source = new RecorderSource(AudioType.RECORDING);
        List<AudioChunk> chunks = capture(source, () -> {
            source.start();
            // Stops only after at least four 320-sample chunks' worth has been read, which the
            // size check below relies on.
            Loop.until(() -> next[0] >= 4 * 320);
            source.stop();
        });
        assertTrue(chunks.size() >= 4);
        // 320 samples per chunk, 20 ms apart, matches 16 kHz for RECORDING; the second chunk
        // starts at value 320 because the first took 0 to 319.
        assertEquals(320, chunks.get(1).audioShorts.length);
        assertEquals(320, chunks.get(1).audioShorts[0]);
        assertEquals(20, chunks.get(1).audioTimestamp - chunks.get(0).audioTimestamp);
        // A SPEEX type is expected to be refused by the constructor.
        assertThrows(IllegalArgumentException.class,
                () -> new RecorderSource(new AudioType(AudioType.Encoding.SPEEX, 16000)));
    }

    @Test
    public void fileSourceSplitsPcmAndMp3() throws Exception {
        // 16000 samples (32000 bytes) of little-endian PCM.
        FileAudioSource pcmSource = new FileAudioSource(AudioType.PLAYBACK, file(pcm(16000, false)).getPath(), null, true);
        List<AudioChunk> pcm = capture(pcmSource, pcmSource::start);
        // Expected split is 6400 + 6400 + 3200 = 16000 samples; 6400 samples per 400 ms is 16 kHz,
        // so the third chunk is stamped 2 × 400 = 800.
        assertEquals(3, pcm.size());
        assertEquals(6400, pcm.get(0).audioShorts.length);
        assertEquals(6401, pcm.get(1).audioShorts[1]);
        assertEquals(800, pcm.get(2).audioTimestamp);
        FileAudioSource mp3Source = new FileAudioSource(new AudioType(AudioType.Encoding.MP3_128KBPS, 44100),
                file(mp3()).getPath(), null, true);
        List<AudioChunk> mp3 = capture(mp3Source, mp3Source::start);
        assertEquals(3, mp3.size());
        // MP3 is split per frame, so each chunk carries one 417-byte frame as bytes rather than
        // shorts.
        assertEquals(417, mp3.get(2).audioBytes.length);
    }

    @Test
    public void pacedFileSourceReadsOneBufferPerPeriod() throws Exception {
        // The paced source takes a period of 100; at 16 kHz that is 1600 samples per buffer, so
        // 4000 samples give 1600 + 1600 + 800, with the third stamped 200.
        com.ixnotec.dragon.toolkit.audio.d.FileAudioSource big = new com.ixnotec.dragon.toolkit.audio.d.FileAudioSource(
                AudioType.PLAYBACK, 100, file(pcm(4000, true)).getPath(), true);
        List<AudioChunk> chunks = capture(big, () -> big.start(null));
        assertEquals(3, chunks.size());
        assertEquals(1600, chunks.get(0).audioShorts.length);
        assertEquals(1601, chunks.get(1).audioShorts[1]);
        assertEquals(200, chunks.get(2).audioTimestamp);
        // The big-endian file above is paired with true and this little-endian one with false;
        // both must read sample i back as i.
        com.ixnotec.dragon.toolkit.audio.d.FileAudioSource little = new com.ixnotec.dragon.toolkit.audio.d.FileAudioSource(
                AudioType.PLAYBACK, 100, file(pcm(1600, false)).getPath(), false);
        assertEquals(300, capture(little, () -> little.start(null)).get(0).audioShorts[300]);
        com.ixnotec.dragon.toolkit.audio.d.FileAudioSource mp3 = new com.ixnotec.dragon.toolkit.audio.d.FileAudioSource(
                new AudioType(AudioType.Encoding.MP3_128KBPS, 44100), 100, file(mp3()).getPath(), true);
        // The MP3 file is again expected to give one chunk per frame.
        assertEquals(3, capture(mp3, () -> mp3.start(null)).size());
    }

    @Test
    public void unreadableOrUnsizedInputClosesTheSource() throws Exception {
        // Every read throws, yet the source must still close, or capture would time out, and must
        // deliver nothing.
        FileAudioSource broken = new FileAudioSource(AudioType.PLAYBACK, new java.io.InputStream() {
            @Override
            public int read() throws java.io.IOException {
                throw new java.io.IOException("gone");
            }
        });
        assertTrue(capture(broken, broken::start).isEmpty());
        // A 32 kHz PCM type; both file source kinds are expected to close without any chunk for
        // it.
        AudioType rate32k = new AudioType(AudioType.Encoding.PCM_16, 32000);
        FileAudioSource unsized = new FileAudioSource(rate32k, file(pcm(1600, false)).getPath(), null, true);
        assertTrue(capture(unsized, unsized::start).isEmpty());
        com.ixnotec.dragon.toolkit.audio.d.FileAudioSource paced = new com.ixnotec.dragon.toolkit.audio.d.FileAudioSource(
                rate32k, 100, file(pcm(1600, false)).getPath(), false);
        assertTrue(capture(paced, () -> paced.start(null)).isEmpty());
    }

    @Test
    public void queueSourceHoldsChunksUntilStartedAndChecksItsState() {
        QueueAudioSource<AudioChunk> queue = new QueueAudioSource<>(AudioType.PLAYBACK, null);
        short[] samples = {1, 2, 3};
        // Added before anything subscribes or the queue starts.
        queue.addChunk(new AudioChunk(AudioType.PLAYBACK, samples, 0));
        Audio audio = new Audio();
        new AudioBufferSubscriber(audio, null, null).connectAudioSource(queue);
        // Runs the posted main-looper tasks; the chunk must still be held back because the queue
        // has not started.
        ShadowLooper.idleMainLooper();
        assertEquals(0, audio.getChunks(0).size());
        List<String> events = new java.util.ArrayList<>();
        queue.start(new QueueAudioSource.Listener<AudioChunk>() {
            @Override
            public void onStarted(AudioSource<AudioChunk> source) {
                events.add("started");
            }

            @Override
            public void onStopped(AudioSource<AudioChunk> source) {
                events.add("stopped");
            }
        });
        ShadowLooper.idleMainLooper();
        assertArrayEquals(samples, audio.getChunks(0).get(0).audioShorts);
        // Idling inside the lambda lets the check pass whether the IllegalStateException is thrown
        // at once or from a task on the main looper; a second start is expected to fail.
        assertThrows(IllegalStateException.class, () -> {
            queue.start(null);
            ShadowLooper.idleMainLooper();
        });
        assertThrows(IllegalStateException.class, () -> {
            // A chunk whose type differs from the queue's PLAYBACK type is expected to be refused.
            queue.addChunk(new AudioChunk(AudioType.RECORDING, samples, 0));
            ShadowLooper.idleMainLooper();
        });
        queue.stop();
        ShadowLooper.idleMainLooper();
        // The listener given to start receives both callbacks, in this order.
        assertEquals(java.util.Arrays.asList("started", "stopped"), events);
        // Stopping a queue that is already stopped is expected to fail as well.
        assertThrows(IllegalStateException.class, () -> {
            queue.stop();
            ShadowLooper.idleMainLooper();
        });
    }
}

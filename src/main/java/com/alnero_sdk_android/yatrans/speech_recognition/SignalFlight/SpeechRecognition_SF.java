/*
 * Runs recording, recognition and playback for this engine on one background HandlerThread and
 * posts all listener calls to the main looper. startListening opens an AudioRecord and posts a
 * self-repeating worker task. That task reads, buffers and measures the microphone until the
 * volatile listening flag drops, then releases the recorder and, unless cancelled, passes the
 * buffered PCM to recognize. startSynthesis queues a task on the same worker that streams
 * synthesised audio to an AudioTrack while speaking stays true. Tasks on the shared worker run one
 * after another.
 */
package com.alnero_sdk_android.yatrans.speech_recognition.SignalFlight;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import speechservice.SpeechService;

/**
 * The SF speech engine. Recognition (Mandarin "mandarin", US English "en_us") records the
 * microphone in 20 ms reads until stopListening, keeps the recording as a WAV file at
 * wavFilePath and answers with the cloud's text, or with the code 3102 (speech too short) or 3101
 * (no voice). Synthesis (Chinese "zh", English "en") plays the cloud's audio on the speaker. Its
 * cloud is the stand-in speech service. Answers arrive on the main thread.
 */
public class SpeechRecognition_SF {
    /**
     * Set by writeWav after each finished, uncancelled recording that has audio: it holds the
     * cached file's path, or null when writing fails. Static, so it holds the latest recording of
     * any caller.
     */
    public static String wavFilePath;

    public interface VoicePlayCompletedListener {
        void completed();
    }

    public interface RecognitionListener {
        void onResult(String result);

        /** The loudness, 0 to 6, every 200 ms. */
        void onVolume(int level);
    }

    /**
     * RATE is 16 kHz. READ is 16000 / 50 = 320 samples, one 20 ms read.
     */
    private static final int RATE = 16000;
    private static final int READ = RATE / 50;
    private static SpeechRecognition_SF instance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Handler worker;
    /**
     * volatile because these flags are set on the caller's thread and read by the worker loop.
     */
    private volatile boolean listening;
    private volatile boolean cancelled;
    private volatile boolean speaking;

    private SpeechRecognition_SF(Context context) {
        this.context = context.getApplicationContext();
        HandlerThread thread = new HandlerThread("SpeechRecognition_SF");
        thread.start();
        worker = new Handler(thread.getLooper());
    }

    public static synchronized SpeechRecognition_SF getInstance(Context context) {
        if (instance == null) {
            instance = new SpeechRecognition_SF(context);
        }
        return instance;
    }

    public void startListening(String language, final RecognitionListener listener) {
        listening = true;
        cancelled = false;
        // The buffer is at least READ * 8 = 2560 bytes, that is 80 ms of mono 16-bit audio, or the
        // platform minimum if that is larger.
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), READ * 8));
        record.startRecording();
        final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        worker.post(new Runnable() {
            private int reads;

            @Override
            public void run() {
                short[] buffer = new short[READ];
                int read = record.read(buffer, 0, READ);
                // reads counts only successful reads, because the && short-circuits. Every tenth
                // one, about every 200 ms, reports the loudness of that single read.
                if (read > 0 && ++reads % 10 == 0) {
                    final int level = level(buffer, read);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onVolume(level);
                        }
                    });
                }
                if (read > 0) {
                    byte[] bytes = new byte[read * 2];
                    // Samples are stored little-endian, the byte order of a WAV data chunk, 2
                    // bytes each: a full 320-sample read adds 640 bytes.
                    ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(buffer, 0, read);
                    pcm.write(bytes, 0, bytes.length);
                }
                // While listening, the task queues itself again 20 ms later. The blocking read
                // also paces the loop.
                if (listening) {
                    worker.postDelayed(this, 20);
                    return;
                }
                // Reached once, after a stop or a cancel. The recorder is freed before the slow
                // recognition step, so the microphone is let go promptly.
                record.stop();
                record.release();
                // Cancelled sessions and empty recordings end with no onResult call at all.
                if (!cancelled && pcm.size() > 0) {
                    final String result = recognize(pcm.toByteArray());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(result);
                        }
                    });
                }
            }
        });
    }

    /**
     * The root mean square of the samples, divided by 4000 and capped at 6: an RMS of 10000 gives
     * 2, and anything from 24000 up gives 6. Each squared 16-bit sample fits in an int, and the
     * sum is kept in a long.
     */
    private static int level(short[] samples, int count) {
        long sum = 0;
        for (int i = 0; i < count; i++) {
            sum += samples[i] * samples[i];
        }
        double rms = Math.sqrt(sum / (double) count);
        return (int) Math.min(6, rms / 4000);
    }

    private String recognize(byte[] bytes) {
        short[] samples = SpeechService.toSamples(bytes, bytes.length);
        // The WAV is written before the checks, so wavFilePath also covers recordings that are
        // rejected as too short or silent.
        writeWav(bytes);
        // RATE * 3 / 10 = 4800 samples, so anything under 300 ms of audio is rejected.
        if (samples.length < RATE * 3 / 10) {
            return "3102";
        }
        // Silence needs both an overall level of 0, meaning an RMS under 4000, and a service
        // answer that begins with "audio of ".
        if (level(samples, samples.length) == 0 && SpeechService.recognize(samples, samples.length).startsWith("audio of ")) {
            return "3101";
        }
        return SpeechService.recognize(samples, samples.length);
    }

    private void writeWav(byte[] pcm) {
        File file = new File(context.getCacheDir(), "sf_recognition.wav");
        // A standard 44-byte PCM WAV header. It holds the RIFF size (36 + data), a 16-byte fmt
        // chunk (format 1, one channel, 16000 Hz, 32000 bytes per second, block align 2, 16 bits)
        // and then the data size. One second of audio, 32000 bytes, gives a RIFF size of 32036.
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(pcm.length);
        // try-with-resources closes the stream on both the success and the failure path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(pcm);
            wavFilePath = file.getAbsolutePath();
        } catch (IOException e) {
            wavFilePath = null;
        }
    }

    public boolean isListening() {
        return listening;
    }

    /** Ends the recording; the answer follows. */
    public void stopListening() {
        listening = false;
    }

    /** Ends the recording with no answer. */
    public void cancelListening() {
        cancelled = true;
        listening = false;
    }

    public void releaseResources() {
        // Cancels any recording without a result and stops any playback without a completion call.
        // Both only change flags, so the worker tasks end at their next check.
        cancelListening();
        stopSpeak();
    }

    public void startSynthesis(String language, final String text, final VoicePlayCompletedListener listener) {
        // Set before posting, so isSpeaking is true at once, before the worker has produced any
        // audio.
        speaking = true;
        worker.post(new Runnable() {
            @Override
            public void run() {
                byte[] audio = SpeechService.toBytes(SpeechService.synthesize(text));
                AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(AudioTrack.getMinBufferSize(RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT), 6400), AudioTrack.MODE_STREAM);
                track.play();
                // Audio goes out in 6400-byte pieces, 200 ms of 16 kHz mono 16-bit each. The flag
                // is checked between pieces, so stopSpeak takes effect after at most one more
                // piece.
                for (int i = 0; i < audio.length && speaking; i += 6400) {
                    track.write(audio, i, Math.min(6400, audio.length - i));
                }
                track.stop();
                track.release();
                // speaking still true means playback ran to the end. If stopSpeak cleared it, the
                // stopped playback gets no completed call.
                if (speaking) {
                    speaking = false;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.completed();
                        }
                    });
                }
            }
        });
    }

    public boolean isSpeaking() {
        return speaking;
    }

    /** Stops speaking; the completion is not told. */
    public void stopSpeak() {
        // Only clears the flag; the worker notices it at the next piece boundary.
        speaking = false;
    }
}

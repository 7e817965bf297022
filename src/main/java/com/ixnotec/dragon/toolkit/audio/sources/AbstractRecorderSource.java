/*
 * Captures 16-bit PCM from the Android microphone through AudioRecord and hands it to
 * AbstractAudioSource in fixed-length chunks. startInternal maps the requested frequency to a
 * supported rate, opens the recorder, and then reads one chunk each time a notification marker is
 * reached, with a Handler-posted runnable reading on a timer whenever markers stop arriving. Both
 * paths call readBuffer, which blocks until a full chunk is read and stamps it from a clock
 * anchored at the first read. The stopped flag, set by cleanup, shuts off both read paths.
 * stopInternal reads a last chunk before releasing the recorder and finishing.
 */
package com.ixnotec.dragon.toolkit.audio.sources;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import com.ixnotec.dragon.toolkit.audio.AbstractAudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.platform.api.Log2;
import com.ixnotec.dragon.toolkit.platform.api.TaskExecutor;
import com.ixnotec.dragon.toolkit.platform.api.util.Preconditions;
import com.ixnotec.dragon.toolkit.util.collections.ArrayUtils;

import junit.framework.Assert;

public abstract class AbstractRecorderSource<AudioChunkType extends AbstractAudioChunk> extends AbstractAudioSource<AudioChunkType> {
    /**
     * Set by startInternal from its argument; readBuffer uses it for chunk durations and passes it
     * to each chunk.
     */
    private AudioType audioType;
    private final int bufferLengthMs;
    protected int channelConfig;
    protected int channelCount;
    /**
     * Length of each read in milliseconds; the shorter constructors use 20.
     */
    private final int chunkLengthMs;
    private int audioSource;
    private AudioRecord audioRecord;
    private Handler handler;
    private boolean stopped;
    /**
     * Samples per chunk, chunkLengthMs × rate × channels / 1000; at 20 ms and 16000 Hz mono that
     * is 320.
     */
    private int samplesPerRead;
    /**
     * Uptime in milliseconds that timestamps count from, set on a session's first read while
     * totalSamples is 0.
     */
    private long startTime;
    private int totalSamples;
    private Runnable periodicRunnable;

    protected abstract AudioChunkType createChunk(AudioType audioType, short[] samples, long timestamp);

    protected AbstractRecorderSource(int audioSource, AudioType audioType, int bufferLengthInMs, int chunkLengthInMs,
            TaskExecutor audioSourceExecutor) {
        super(audioType, audioSourceExecutor);
        this.channelConfig = AudioFormat.CHANNEL_IN_MONO;
        this.channelCount = 1;
        Preconditions.checkArgument("bufferLengthInMs", "stricly greater than 0", bufferLengthInMs > 0);
        this.audioSource = audioSource;
        this.bufferLengthMs = bufferLengthInMs;
        this.chunkLengthMs = chunkLengthInMs;
    }

    protected AbstractRecorderSource(AudioType audioType) {
        // Defaults are a 400 ms recorder buffer, 20 ms chunks, the voice recognition input, and a
        // null executor so a looper thread is created at start.
        this(audioType, 400, null);
    }

    protected AbstractRecorderSource(AudioType audioType, int bufferLengthInMs, TaskExecutor audioSourceExecutor) {
        this(MediaRecorder.AudioSource.VOICE_RECOGNITION, audioType, bufferLengthInMs, audioSourceExecutor);
    }

    protected AbstractRecorderSource(int audioSource, AudioType audioType, int bufferLengthInMs,
            TaskExecutor audioSourceExecutor) {
        this(audioSource, audioType, bufferLengthInMs, 20, audioSourceExecutor);
    }

    @Override
    protected boolean startInternal(AudioType audioType) {
        // Only PCM_16 is recorded, matching supports.
        Assert.assertTrue(audioType.encoding == AudioType.Encoding.PCM_16);
        this.stopped = false;
        this.audioType = audioType;
        this.totalSamples = 0;
        // Any frequency other than 8000, 11025, 22050, 44100 or 48000 is recorded at 16000 Hz; for
        // example 12000 becomes 16000.
        int reqSampleRateInHz = 11025;
        if (this.audioType.frequency == 8000) {
            reqSampleRateInHz = 8000;
        } else if (this.audioType.frequency != 11025) {
            if (this.audioType.frequency == 22050) {
                reqSampleRateInHz = 22050;
            } else if (this.audioType.frequency == 44100) {
                reqSampleRateInHz = 44100;
            } else if (this.audioType.frequency == 48000) {
                reqSampleRateInHz = 48000;
            } else {
                reqSampleRateInHz = 16000;
            }
        }
        // Two bytes per 16-bit sample.
        int wantedBufferSize = bufferBytes(2, reqSampleRateInHz, this.bufferLengthMs);
        this.samplesPerRead = (this.chunkLengthMs * reqSampleRateInHz * this.channelCount) / 1000;
        // At 400 ms and 16000 Hz mono, the wanted size is 12800 bytes.
        this.audioRecord = new AudioRecord(this.audioSource, reqSampleRateInHz, this.channelConfig, AudioFormat.ENCODING_PCM_16BIT, computeBufferSize(wantedBufferSize, reqSampleRateInHz, this.channelConfig, AudioFormat.ENCODING_PCM_16BIT));
        if (this.audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log2.error(this, "startRecordingInternal() instantiate AudioRecord failed!!!");
            cleanup();
            return false;
        }
        // With 20 ms chunks at 16000 Hz the marker is frame 160 and the fallback period is 10 ms.
        final int markerPos = this.samplesPerRead / 2;
        final int periodMs = this.chunkLengthMs / 2;
        // new Handler() binds to the Looper of the thread running startInternal, so the fallback
        // reads run on that same thread.
        this.handler = new Handler();
        // Fallback polling in case the audio system stops delivering marker notifications
        this.periodicRunnable = new Runnable() {
            @Override
            public void run() {
                if (!AbstractRecorderSource.this.stopped) {
                    Log2.verbose(this, "Android audio system notifications stopped, execute periodic read.");
                    // Re-arming the marker lets marker callbacks resume, and the next poll is
                    // scheduled after each read.
                    AbstractRecorderSource.this.audioRecord.setNotificationMarkerPosition(markerPos);
                    AudioChunkType chunk = AbstractRecorderSource.this.readBuffer();
                    if (chunk != null) {
                        AbstractRecorderSource.this.handleNewAudio(chunk);
                    }
                    AbstractRecorderSource.this.handler.postDelayed(this, periodMs);
                }
            }
        };
        AudioRecord.OnRecordPositionUpdateListener positionListener = new AudioRecord.OnRecordPositionUpdateListener() {
            // Makes notifyStarted fire once per session, on the first non-empty read; each start
            // builds a new listener.
            private boolean notified = false;

            @Override
            public void onPeriodicNotification(AudioRecord recorder) {
            }

            @Override
            public void onMarkerReached(AudioRecord recorder) {
                if (!AbstractRecorderSource.this.stopped) {
                    Log2.verbose(this, "Android audio system onMarkerReached invoked");
                    // Cancels the pending fallback so only one fallback is ever queued; it is
                    // posted again after this read.
                    AbstractRecorderSource.this.handler.removeCallbacks(AbstractRecorderSource.this.periodicRunnable);
                    recorder.setNotificationMarkerPosition(markerPos);
                    AudioChunkType chunk = AbstractRecorderSource.this.readBuffer();
                    if (chunk != null) {
                        if (!this.notified) {
                            this.notified = true;
                            AbstractRecorderSource.this.notifyStarted();
                        }
                        AbstractRecorderSource.this.handleNewAudio(chunk);
                    }
                    AbstractRecorderSource.this.handler.postDelayed(AbstractRecorderSource.this.periodicRunnable, periodMs);
                }
            }
        };
        this.audioRecord.setRecordPositionUpdateListener(positionListener);
        this.audioRecord.startRecording();
        // Calling the listener directly performs the first read, arms the marker and schedules the
        // fallback right away instead of waiting for a callback.
        positionListener.onMarkerReached(this.audioRecord);
        return true;
    }

    private int bufferBytes(int bytesPerSample, int sampleRate, int bufferSizeInMs) {
        return (bytesPerSample * sampleRate * bufferSizeInMs * this.channelCount) / 1000;
    }

    /**
     * Returns the larger of the wanted size and the platform minimum, or the wanted size when
     * getMinBufferSize reports an error; a wanted 12800 with a minimum of 20000 gives 20000.
     */
    private int computeBufferSize(int wantedBufferSize, int sampleRate, int channelConfig, int audioFormat) {
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        if (minBufferSize == AudioRecord.ERROR_BAD_VALUE || minBufferSize == AudioRecord.ERROR || minBufferSize <= wantedBufferSize) {
            return wantedBufferSize;
        }
        return minBufferSize;
    }

    @Override
    protected void stopInternal() {
        // The stopped guard makes this do nothing once a read failure or an earlier stop has
        // already cleaned up.
        if (!this.stopped) {
            this.handler.removeCallbacks(this.periodicRunnable);
            // Reads one last chunk so audio buffered since the previous read is delivered before
            // closing.
            AudioChunkType chunk = readBuffer();
            if (chunk != null) {
                handleNewAudio(chunk);
            }
            cleanup();
            finish();
        }
    }

    private void cleanup() {
        // Set first so pending marker callbacks and fallback runs stop reading from the released
        // recorder.
        this.stopped = true;
        if (this.audioRecord != null) {
            // stop is called only on an initialized recorder, but release is called either way.
            if (this.audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                Log2.debug(this, "cleanup() stop _recorder.");
                this.audioRecord.stop();
            }
            Log2.debug(this, "cleanup() release _recorder.");
            this.audioRecord.release();
        }
    }

    private AudioChunkType readBuffer() {
        if (this.stopped) {
            return null;
        }
        int remainingSamples = this.samplesPerRead;
        short[] buffer = new short[this.samplesPerRead];
        int index = 0;
        // Loops until the chunk is full because read may return fewer samples than asked; a
        // negative result ends the loop with what was read so far.
        do {
            int read = this.audioRecord.read(buffer, index, remainingSamples);
            if (read < 0) {
                break;
            }
            index += read;
            remainingSamples -= read;
        } while (remainingSamples > 0);
        // Nothing read means the recorder failed, so the session is closed and the listener gets
        // onFailed.
        if (index <= 0) {
            Log2.error(this, "readBuffer() _recorder.read() didn't read any audio!!!");
            cleanup();
            handleSourceClosed(false);
            return null;
        }
        // A short read is trimmed so the chunk holds only real samples.
        if (index < this.samplesPerRead) {
            Log2.warning(this, "readBuffer() _recorder.read() didn't read expected len!!! " + index);
            buffer = ArrayUtils.copyOfRange(buffer, 0, index);
        }
        // The first chunk's start is set back by its own duration so its timestamp estimates when
        // capture began; later chunks add the duration of all earlier samples, so stamps follow
        // the sample count rather than callback timing.
        if (this.totalSamples == 0) {
            this.startTime = SystemClock.uptimeMillis() - this.audioType.getDuration(index);
        }
        long timestamp = this.startTime + this.audioType.getDuration(this.totalSamples);
        this.totalSamples += index;
        return createChunk(this.audioType, buffer, timestamp);
    }

    @Override
    protected boolean supports(AudioType audioType) {
        return audioType.encoding == AudioType.Encoding.PCM_16;
    }
}

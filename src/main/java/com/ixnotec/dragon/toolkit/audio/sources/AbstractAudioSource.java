/*
 * Runs an audio source's life cycle over two executors: start, stop, all listener callbacks and
 * chunk bookkeeping go through mainExecutor, while the subclass's startInternal and stopInternal
 * run on a source executor. That source executor is either the one given or the executor of a
 * looper thread created at each start and stopped on close. Subclasses deliver audio through
 * handleNewAudio, which queues chunks for nextChunk and notifies the sink. They end a session
 * through finish or handleSourceClosed, which clear started, mark the source closed and report
 * onFinished or onFailed to the listener given to start. After construction, the started, stopping
 * and closed flags are written only inside tasks run through mainExecutor.
 */
package com.ixnotec.dragon.toolkit.audio.sources;

import com.ixnotec.dragon.toolkit.audio.AbstractAudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.platform.api.LooperThread;
import com.ixnotec.dragon.toolkit.platform.api.Log2;
import com.ixnotec.dragon.toolkit.platform.api.TaskExecutor;
import com.ixnotec.dragon.toolkit.platform.api.util.Preconditions;
import com.ixnotec.dragon.toolkit.platform.impl.DefaultLooperThread;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractAudioSource<AudioChunkType extends AbstractAudioChunk> extends BaseAudioSource<AudioChunkType> {
    private final AudioType audioType;
    /**
     * Chunks waiting for the sink, oldest first; handleNewAudio appends them and nextChunk removes
     * them from the front.
     */
    private final List<AudioChunkType> chunks;
    private boolean closed;
    private Listener<AudioChunkType> listener;
    private LooperThread looperThread;
    /**
     * True when no source executor was given, so start creates a looper thread and takes its
     * executor.
     */
    private boolean ownLooper;
    private TaskExecutor sourceExecutor;
    private boolean started;
    /**
     * Set once stop has posted stopInternal, so repeated stop calls post it only once per session;
     * start clears it.
     */
    private boolean stopping;

    public interface Listener<AudioChunkType extends AbstractAudioChunk> {
        void onFailed(AbstractAudioSource<AudioChunkType> abstractAudioSource);

        void onFinished(AbstractAudioSource<AudioChunkType> abstractAudioSource);

        void onStarted(AbstractAudioSource<AudioChunkType> abstractAudioSource);
    }

    protected abstract boolean startInternal(AudioType audioType);

    protected abstract void stopInternal();

    protected abstract boolean supports(AudioType audioType);

    /**
     * The given executor becomes the source executor, and the base class receives null.
     */
    public AbstractAudioSource(AudioType audioType, TaskExecutor sourceExecutor) {
        this(audioType, sourceExecutor, null);
    }

    public AbstractAudioSource(AudioType audioType, TaskExecutor sourceExecutor, TaskExecutor audioSourceExecutor) {
        super(audioSourceExecutor);
        Preconditions.checkNotNull("audioType", audioType);
        // supports runs before any subclass constructor body, so an override must rely only on its
        // argument.
        Preconditions.checkArgument("audioType", "a type supported by this player", supports(audioType));
        this.audioType = audioType;
        this.chunks = new LinkedList<>();
        if (sourceExecutor == null) {
            this.ownLooper = true;
            this.looperThread = null;
        } else {
            this.looperThread = null;
            this.sourceExecutor = sourceExecutor;
        }
        this.closed = false;
    }

    @Override
    public AudioType getAudioType() {
        return this.audioType;
    }

    @Override
    public int getChunksAvailable() {
        return this.chunks.size();
    }

    @Override
    protected AudioChunkType nextChunk() {
        // Returns null when nothing is queued instead of waiting.
        if (!this.chunks.isEmpty()) {
            return this.chunks.remove(0);
        }
        return null;
    }

    public void start(final Listener<AudioChunkType> recorderListener) {
        mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Throws if the previous session has not yet ended through handleSourceClosed, the
                // only place started is cleared.
                Preconditions.checkState(this, !AbstractAudioSource.this.started, "Already started");
                if (AbstractAudioSource.this.ownLooper) {
                    // A fresh looper thread is needed on every start because handleSourceClosed
                    // stops and drops the previous one.
                    AbstractAudioSource.this.looperThread = new DefaultLooperThread("com.ixnotec.dragon.toolkit.audio.sources.RecorderSource");
                    AbstractAudioSource.this.looperThread.start();
                    AbstractAudioSource.this.sourceExecutor = AbstractAudioSource.this.looperThread.getExecutor();
                }
                Log2.debug(this, "Starting recording");
                // The listener is replaced here and cleared after its single onFinished or
                // onFailed call.
                AbstractAudioSource.this.listener = recorderListener;
                AbstractAudioSource.this.started = true;
                AbstractAudioSource.this.stopping = false;
                // Clearing closed makes isActive report true again for the new session.
                AbstractAudioSource.this.closed = false;
                AbstractAudioSource.this.sourceExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // A false result ends the session at once and reports onFailed; on success
                        // the session stays open until the subclass calls finish or
                        // handleSourceClosed.
                        boolean success = AbstractAudioSource.this.startInternal(AbstractAudioSource.this.audioType);
                        if (!success) {
                            AbstractAudioSource.this.handleSourceClosed(success);
                        }
                    }
                });
            }
        });
    }

    public void start() {
        // With no listener, no start, finish or failure callbacks are made.
        start((Listener) null);
    }

    public void stop() {
        mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log2.debug(this, "Stopping recording");
                // Does nothing before start, after the session has ended, or when a stop is
                // already pending.
                if (AbstractAudioSource.this.started && !AbstractAudioSource.this.stopping) {
                    AbstractAudioSource.this.stopping = true;
                    AbstractAudioSource.this.sourceExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            AbstractAudioSource.this.stopInternal();
                        }
                    });
                }
            }
        });
    }

    /**
     * Posted to mainExecutor so onStarted runs there even when called from the source thread; the
     * subclass chooses the moment, for example after its first captured chunk.
     */
    protected void notifyStarted() {
        mainExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (AbstractAudioSource.this.listener != null) {
                    AbstractAudioSource.this.listener.onStarted(AbstractAudioSource.this);
                }
            }
        });
    }

    /**
     * Called from the source thread; the append and the sink notification are posted so that
     * appends happen on mainExecutor.
     */
    protected void handleNewAudio(final AudioChunkType audio) {
        Log2.verbose(this, "[LATCHK] handleNewAudio() audio:" + audio);
        mainExecutor.post(new Runnable() {
            @Override
            public void run() {
                AbstractAudioSource.this.chunks.add(audio);
                AbstractAudioSource.this.notifyDataAvailable();
            }
        });
    }

    /**
     * Ends the session as a success, which reports onFinished.
     */
    protected void finish() {
        handleSourceClosed(true);
    }

    protected void handleSourceClosed(final boolean result) {
        Log2.debug(this, "handleSourceClosed()");
        mainExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (AbstractAudioSource.this.started) {
                    AbstractAudioSource.this.started = false;
                }
                // The closed guard lets repeated calls notify the sink and stop the looper only
                // once, while the listener step below still runs on each call until the listener
                // is cleared.
                if (!AbstractAudioSource.this.closed) {
                    AbstractAudioSource.this.closed = true;
                    AbstractAudioSource.this.notifyClosed();
                    if (AbstractAudioSource.this.looperThread != null) {
                        AbstractAudioSource.this.looperThread.stop();
                        AbstractAudioSource.this.looperThread = null;
                    }
                }
                // Clearing the listener afterwards means a later call, such as a failure after
                // finish, reports nothing more.
                if (AbstractAudioSource.this.listener != null) {
                    if (result) {
                        AbstractAudioSource.this.listener.onFinished(AbstractAudioSource.this);
                    } else {
                        AbstractAudioSource.this.listener.onFailed(AbstractAudioSource.this);
                    }
                    AbstractAudioSource.this.listener = null;
                }
            }
        });
    }

    /**
     * The end signal goes through mainExecutor; BaseAudioSource holds it if no sink is connected
     * yet.
     */
    protected void signalEnd() {
        mainExecutor.post(new Runnable() {
            @Override
            public void run() {
                AbstractAudioSource.this.notifyEnd();
            }
        });
    }

    /**
     * Active from construction until a session closes, and again after each start.
     */
    @Override
    public boolean isActive() {
        return !this.closed;
    }
}

/*
 * Queues audio chunks pushed by callers and hands them out first in, first out through pollChunk.
 * start, stop and addChunk each do their check in a task passed to executor.execute, then post the
 * actual change through executor.post. Chunks are added, and the listener, started and stopped are
 * set, only in those posted tasks. The running flag guards start and stop in the first step, while
 * started and stopped decide when chunks are announced and when flushPending acts.
 */
package com.ixnotec.dragon.toolkit.audio.d;

import com.ixnotec.dragon.toolkit.audio.AbstractAudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSink;
import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.platform.api.TaskExecutor;
import com.ixnotec.dragon.toolkit.platform.api.util.Preconditions;

import java.util.ArrayList;

public class QueueAudioSource<AudioChunkType extends AbstractAudioChunk> extends BaseAudioSource<AudioChunkType> {

    public static interface Listener<AudioChunkType extends AbstractAudioChunk> {

        public void onStarted(AudioSource<AudioChunkType> source);

        public void onStopped(AudioSource<AudioChunkType> source);

    }

    private AudioType audioType;

    private ArrayList<AudioChunkType> chunks;

    private Listener<AudioChunkType> listener;

    private boolean started;

    private boolean stopped;

    /**
     * Set in the checking step of start and stop, ahead of the posted step that updates started
     * and stopped.
     */
    private boolean running;

    public QueueAudioSource(AudioType audioType,
            TaskExecutor executor) {
        super(executor);
        Preconditions.checkNotNull("audioType", audioType);
        this.audioType = audioType;

        this.chunks = new ArrayList<AudioChunkType>();
        this.listener = null;

        this.started = false;
        this.stopped = false;
        this.running = false;
    }

    public void start(final Listener<AudioChunkType> listener) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                // Rejects a second start while the source is running.
                Preconditions.checkState(this, !running, "Audio Source cannot be started; already active.");

                running = true;
                executor.post(new Runnable() {

                    @Override
                    public void run() {
                        QueueAudioSource.this.listener = listener;

                        started = true;
                        stopped = false;

                        if (QueueAudioSource.this.listener != null) {
                            QueueAudioSource.this.listener.onStarted(QueueAudioSource.this);
                        }

                        // Chunks added before start are announced as soon as the source starts.
                        if (!chunks.isEmpty()) {
                            notifyChunksAvailable();
                        }

                    }

                });

            }

        });

    }

    public void stop() {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                // Rejects stop when the source is not running.
                Preconditions.checkState(this, running, "Audio Source cannot be stopped; already inactive.");

                running = false;

                executor.post(new Runnable() {

                    @Override
                    public void run() {
                        // Called while started is still true and before the listener hears
                        // onStopped.
                        notifySourceClosed();
                        
                        stopped = true;
                        if (QueueAudioSource.this.listener != null) {
                            QueueAudioSource.this.listener.onStopped(QueueAudioSource.this);
                        }

                        // Cleared last, so isStarted still returns true during onStopped.
                        started = false;
                    }

                });

            }

        });

    }

    public void addChunk(final AudioChunk chunk) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                // A chunk whose audio type differs from the source's is rejected before it is
                // queued.
                Preconditions.checkState(this, (chunk.audioType == audioType), "Inconsistent Audio Type.");

                executor.post(new Runnable() {

                    @Override
                    public void run() {
                        // The cast to the type parameter is unchecked, so no runtime type check
                        // happens here.
                        chunks.add((AudioChunkType) chunk);
                        // Before start, chunks only pile up; start announces them.
                        if (started) {
                            notifyChunksAvailable();
                        }

                    }

                });
            }

        });
    }

    @Override
    protected AudioChunkType pollChunk() {
        AudioChunkType result = null;

        if (!chunks.isEmpty()) {
            result = chunks.get(0);
            chunks.remove(0);
        }

        return result;
    }

    @Override
    public AudioType getAudioType() {
        return audioType;
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public int getPendingCount() {
        return chunks.size();
    }

    @Override
    protected void flushPending(AudioSink<AudioChunkType> sink) {
        // Acts only after a finished stop that left chunks queued: they are announced, then the
        // source is closed again.
        if (!started && stopped && chunks.size() > 0) {
            notifyChunksAvailable();
            notifySourceClosed();
        }
    }

}

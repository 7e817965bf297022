/*
 * Connects a source to one AudioSink at a time and routes chunk, end and close notifications to
 * it. Chunk queries from any sink other than the connected one get 0 or null. End and close
 * signals raised while no sink is connected are kept in flags, and a task posted when a sink
 * connects replays them together with any waiting chunks.
 */
package com.ixnotec.dragon.toolkit.audio.sources;

import com.ixnotec.dragon.toolkit.audio.AbstractAudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSink;
import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.platform.api.Log2;
import com.ixnotec.dragon.toolkit.platform.api.TaskExecutor;

public abstract class BaseAudioSource<ChunkType extends AbstractAudioChunk> extends AudioSource<ChunkType> {
    /**
     * Set only when closing happens with no sink connected and never cleared, so each later sink
     * is told the source closed.
     */
    private boolean closed;
    private boolean endPending;
    private AudioSink<ChunkType> sink;

    protected abstract ChunkType nextChunk();

    protected BaseAudioSource(TaskExecutor audioSourceExecutor) {
        super(audioSourceExecutor);
    }

    /**
     * Hooks for subclasses, called right after the sink field changes.
     */
    protected void onConnected(AudioSink<ChunkType> sink) {
    }

    protected void onDisconnected(AudioSink<ChunkType> sink) {
    }

    protected void notifyDataAvailable() {
        if (this.sink != null) {
            this.sink.chunksAvailable(this);
        }
    }

    protected void notifyEnd() {
        if (this.sink != null) {
            this.sink.sourceEnded(this);
        } else {
            this.endPending = true;
        }
    }

    protected void notifyClosed() {
        if (!this.closed) {
            if (this.sink != null) {
                // With a sink connected the close is forwarded and closed stays false.
                this.sink.sourceClosed(this);
            } else {
                this.closed = true;
            }
        }
    }

    @Override
    public final int getChunksAvailableForSink(AudioSink<ChunkType> sink) {
        if (sink == this.sink) {
            return getChunksAvailable();
        }
        return 0;
    }

    @Override
    public final ChunkType getAudioChunkForSink(AudioSink<ChunkType> sink) {
        if (sink == this.sink) {
            return nextChunk();
        }
        return null;
    }

    @Override
    protected final void audioSinkConnected(final AudioSink<ChunkType> newSink) {
        this.sink = newSink;
        onConnected(newSink);
        // Replay notifications that happened while no sink was connected
        mainExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Skips the replay if another sink connected, or this one disconnected, before the
                // task ran.
                if (newSink == BaseAudioSource.this.sink) {
                    // Replays in order: end, then waiting chunks, then close.
                    if (BaseAudioSource.this.endPending) {
                        BaseAudioSource.this.endPending = false;
                        newSink.sourceEnded(BaseAudioSource.this);
                    }
                    if (!BaseAudioSource.this.isEmpty()) {
                        newSink.chunksAvailable(BaseAudioSource.this);
                    }
                    if (BaseAudioSource.this.closed) {
                        newSink.sourceClosed(BaseAudioSource.this);
                    }
                }
            }
        });
    }

    @Override
    protected final void audioSinkDisconnected(AudioSink<ChunkType> sink) {
        // A mismatched disconnect leaves the current sink connected.
        if (sink == this.sink) {
            this.sink = null;
            onDisconnected(sink);
            return;
        }
        Log2.warning(this, "Wrong sink disconnected");
    }
}

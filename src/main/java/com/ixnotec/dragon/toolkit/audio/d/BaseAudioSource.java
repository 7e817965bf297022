/*
 * Connects a subclass's chunk queue to a single sink. Counts and chunks go only to the sink that
 * is currently connected, while any other sink sees 0 and null. A newly connected sink is caught
 * up through flushPending on the executor. The notify methods forward chunk and close notices to
 * the connected sink and do nothing while none is connected.
 */
package com.ixnotec.dragon.toolkit.audio.d;

import com.ixnotec.dragon.toolkit.audio.AbstractAudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSink;
import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.platform.api.TaskExecutor;

/**
 * The older source generation: the subclass keeps its pending chunks and hands them out through
 * pollChunk; this class passes notices on to the one connected sink.
 */
public abstract class BaseAudioSource<AudioChunkType extends AbstractAudioChunk> extends AudioSource<AudioChunkType> {
	protected final TaskExecutor executor;
	private AudioSink<AudioChunkType> sink;

	protected BaseAudioSource(TaskExecutor executor) {
		super(executor);
		// mainExecutor is never null after the super call, since AudioSource creates one when none
		// is given.
		this.executor = mainExecutor;
	}

	protected abstract AudioChunkType pollChunk();

	public abstract boolean isStarted();

	public abstract int getPendingCount();

	/** Tells a newly connected sink of what happened before it came. */
	protected abstract void flushPending(AudioSink<AudioChunkType> sink);

	protected void notifyChunksAvailable() {
		if (sink != null) {
			sink.chunksAvailable(this);
		}
	}

	protected void notifySourceClosed() {
		if (sink != null) {
			sink.sourceClosed(this);
		}
	}

	@Override
	public int getChunksAvailable() {
		return getPendingCount();
	}

	@Override
	public int getChunksAvailableForSink(AudioSink<AudioChunkType> sink) {
		return sink == this.sink ? getPendingCount() : 0;
	}

	@Override
	public AudioChunkType getAudioChunkForSink(AudioSink<AudioChunkType> sink) {
		return sink == this.sink ? pollChunk() : null;
	}

	@Override
	public boolean isActive() {
		// The source stays active after it stops until its pending chunks are drained.
		return isStarted() || getPendingCount() > 0;
	}

	@Override
	protected void audioSinkConnected(final AudioSink<AudioChunkType> sink) {
		this.sink = sink;
		executor.post(new Runnable() {
			@Override
			public void run() {
				// The sink may have been replaced or disconnected before this task runs, so only a
				// sink that is still connected is flushed.
				if (sink == BaseAudioSource.this.sink) {
					flushPending(sink);
				}
			}
		});
	}

	@Override
	protected void audioSinkDisconnected(AudioSink<AudioChunkType> sink) {
		if (sink == this.sink) {
			this.sink = null;
		}
	}
}

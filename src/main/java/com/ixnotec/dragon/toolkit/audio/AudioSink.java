package com.ixnotec.dragon.toolkit.audio;

import com.ixnotec.dragon.toolkit.platform.api.TaskExecutor;

/**
 * Consumes the chunks of one connected source. The source's notices reach the on* methods on the
 * given executor, or at once on the source's thread when there is none.
 */
public abstract class AudioSink<ChunkType extends AbstractAudioChunk> {
	private final TaskExecutor executor;
	private AudioSource<ChunkType> source;

	protected AudioSink(TaskExecutor executor) {
		this.executor = executor;
	}

	public abstract void onChunksAvailable(AudioSource<ChunkType> source);

	public abstract void onFramesDropped(AudioSource<ChunkType> source);

	public abstract void onSourceClosed(AudioSource<ChunkType> source);

	public void connectAudioSource(AudioSource<ChunkType> source) {
		if (this.source != null) {
			disconnectAudioSource();
		}
		this.source = source;
		source.audioSinkConnected(this);
	}

	public void disconnectAudioSource() {
		if (source != null) {
			source.audioSinkDisconnected(this);
			source = null;
		}
	}

	public AudioSource<ChunkType> getConnectedSource() {
		return source;
	}

	public final void chunksAvailable(final AudioSource<ChunkType> source) {
		run(new Runnable() {
			@Override
			public void run() {
				onChunksAvailable(source);
			}
		});
	}

	/** The source has no more audio coming; its close follows. */
	public void sourceEnded(AudioSource<ChunkType> source) {
	}

	public final void sourceClosed(final AudioSource<ChunkType> source) {
		run(new Runnable() {
			@Override
			public void run() {
				onSourceClosed(source);
			}
		});
	}

	private void run(Runnable task) {
		if (executor == null) {
			task.run();
		} else {
			executor.post(task);
		}
	}
}

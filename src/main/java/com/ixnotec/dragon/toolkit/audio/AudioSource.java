package com.ixnotec.dragon.toolkit.audio;

import com.ixnotec.dragon.toolkit.platform.api.ObjectFactory;
import com.ixnotec.dragon.toolkit.platform.api.TaskExecutor;

/**
 * Produces audio chunks for the sink connected to it. The sink pulls the chunks it is told about.
 */
public abstract class AudioSource<ChunkType extends AbstractAudioChunk> {
	/** Where the source keeps its state; the creating thread's looper when none is given. */
	protected final TaskExecutor mainExecutor;

	protected AudioSource(TaskExecutor executor) {
		this.mainExecutor = executor != null ? executor : ObjectFactory.createExecutor();
	}

	public abstract AudioType getAudioType();

	public abstract int getChunksAvailable();

	public abstract int getChunksAvailableForSink(AudioSink<ChunkType> sink);

	public abstract ChunkType getAudioChunkForSink(AudioSink<ChunkType> sink);

	/** False once the source will produce nothing more. */
	public abstract boolean isActive();

	protected abstract void audioSinkConnected(AudioSink<ChunkType> sink);

	protected abstract void audioSinkDisconnected(AudioSink<ChunkType> sink);

	public boolean isEmpty() {
		return getChunksAvailable() == 0;
	}
}

package com.ixnotec.speechkit;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSink;
import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.platform.api.TaskExecutor;

/**
 * Sink which copies the chunks of an audio source into an Audio object and reports to its completion listener once
 * the source has closed.
 */
class AudioBufferSubscriber extends AudioSink<AudioChunk> {

	private CompletionListener completionListener;
	private Audio audio;

	public AudioBufferSubscriber(Audio audio, CompletionListener completionListener,
			TaskExecutor executor) {
		super(executor);
		this.completionListener = completionListener;
		this.audio = audio;
	}

	/*************************************************************************
	 * AudioSink Implementation
	 *************************************************************************/

	@Override
	public void onChunksAvailable(AudioSource<AudioChunk> source) {
		// The count is read once. Chunks that arrive during the loop are taken on a later
		// notification.
		int numReady = source.getChunksAvailable();
		for (int n = 0; n < numReady; n++) {
			audio.addChunk(source.getAudioChunkForSink(this));
		}
	}

	@Override
	public void onFramesDropped(AudioSource<AudioChunk> source) {
		// nothing to do here
	}

	@Override
	public void onSourceClosed(AudioSource<AudioChunk> source) {
		// A null listener is allowed; in that case the close is not reported.
		if (completionListener != null) {
			completionListener.onComplete();
		}
	}

	interface CompletionListener {

		/**
		 * Called when the audio source has closed.
		 */
		public void onComplete();

	}
}

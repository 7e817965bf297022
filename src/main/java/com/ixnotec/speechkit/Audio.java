package com.ixnotec.speechkit;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;

import java.util.ArrayList;
import java.util.List;

/**
 * Audio that grows chunk by chunk until it is complete; one load listener hears of each addition
 * and of the completion.
 */
public class Audio {
	private final List<AudioChunk> chunks = new ArrayList<AudioChunk>();
	private boolean complete;
	private LoadListener loadListener;

	interface LoadListener {
		void onChunksAdded(Audio audio);

		void onLoadComplete(Audio audio);
	}

	void addChunk(AudioChunk chunk) {
		LoadListener l;
		synchronized (this) {
			chunks.add(chunk);
			l = loadListener;
		}
		if (l != null) {
			l.onChunksAdded(this);
		}
	}

	void setLoadComplete() {
		LoadListener l;
		synchronized (this) {
			complete = true;
			l = loadListener;
		}
		if (l != null) {
			l.onLoadComplete(this);
		}
	}

	/** Also tells the new listener at once of what is already loaded. */
	void setLoadListener(LoadListener listener) {
		boolean any;
		boolean done;
		synchronized (this) {
			loadListener = listener;
			any = !chunks.isEmpty();
			done = complete;
		}
		if (any) {
			listener.onChunksAdded(this);
		}
		if (done) {
			listener.onLoadComplete(this);
		}
	}

	/** The chunks from the given index on. */
	synchronized List<AudioChunk> getChunks(int offset) {
		return new ArrayList<AudioChunk>(chunks.subList(Math.min(offset, chunks.size()), chunks.size()));
	}
}

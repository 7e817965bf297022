/*
 * Turns a subclass's live capture into chunks for the connected sink. State changes (started,
 * closed, the chunk list and the listener) happen in tasks on executor, while startInternal and
 * finish run on sourceExecutor. The handle* methods, called from the capture side, post back to
 * executor. Each start must be followed by a stop before the next start, and each run sends the
 * source-closed notice at most once.
 */
package com.ixnotec.dragon.toolkit.audio.d;

import com.ixnotec.dragon.toolkit.audio.AbstractAudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSink;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.platform.api.TaskExecutor;
import com.ixnotec.dragon.toolkit.platform.api.util.Preconditions;

import java.util.ArrayList;

/**
 * A live source of the older generation. start() runs startInternal on the source executor (the
 * source's own executor when none is given); the subclass reports through the handle* methods,
 * and stop() ends it through finish().
 */
public abstract class RecorderSource<AudioChunkType extends AbstractAudioChunk> extends BaseAudioSource<AudioChunkType> {

	public interface Listener {
		void onStarted(RecorderSource<?> source);

		void onStopped(RecorderSource<?> source);

		void onError(RecorderSource<?> source);
	}

	private final AudioType audioType;
	private final TaskExecutor sourceExecutor;
	/**
	 * A first-in, first-out queue of chunks the sink has not yet taken: handleNewAudio appends and
	 * pollChunk removes from the front.
	 */
	private final ArrayList<AudioChunkType> chunks = new ArrayList<AudioChunkType>();
	private Listener listener;
	private boolean started;
	private boolean closed;

	protected RecorderSource(AudioType audioType, TaskExecutor sourceExecutor, TaskExecutor executor) {
		super(executor);
		Preconditions.checkNotNull("audioType", audioType);
		Preconditions.checkArgument("audioType", "a type supported by this source", isSupported(audioType));
		this.audioType = audioType;
		// Without a separate source executor, startInternal and finish run on the same executor
		// that keeps the state.
		this.sourceExecutor = sourceExecutor != null ? sourceExecutor : this.executor;
	}

	protected abstract boolean isSupported(AudioType audioType);

	protected abstract boolean startInternal(AudioType audioType);

	public void start(final Listener listener) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Guards against a second start while a run is still going; started is cleared
				// only when the close is handled.
				Preconditions.checkState(this, !started, "Already started");
				RecorderSource.this.listener = listener;
				started = true;
				// closed is reset so this run can send its own close notice.
				closed = false;
				sourceExecutor.post(new Runnable() {
					@Override
					public void run() {
						// A failed startInternal reports onError and then closes the source; both
						// are posted to executor in that order.
						if (!startInternal(audioType)) {
							handleError();
							handleSourceClosed();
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
				// stop is valid only while started. finish then runs on the source executor, after
				// any capture tasks already queued there.
				Preconditions.checkState(this, started, "Not started");
				sourceExecutor.post(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
			}
		});
	}

	/** Ends the recording; the subclass closes what it opened. */
	protected void finish() {
		// Subclasses that override this should still reach handleSourceClosed, or the sink is
		// never told that the source closed.
		handleSourceClosed();
	}

	protected void handleStarted() {
		executor.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onStarted(RecorderSource.this);
				}
			}
		});
	}

	protected void handleNewAudio(final AudioChunkType chunk) {
		executor.post(new Runnable() {
			@Override
			public void run() {
				chunks.add(chunk);
				notifyChunksAvailable();
			}
		});
	}

	protected void handleError() {
		executor.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onError(RecorderSource.this);
				}
			}
		});
	}

	protected void handleStopped() {
		executor.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onStopped(RecorderSource.this);
				}
			}
		});
	}

	protected void handleSourceClosed() {
		executor.post(new Runnable() {
			@Override
			public void run() {
				// started drops here, so isActive stays true only while chunks remain. closed
				// makes a repeated close, e.g. from both an error path and finish, notify only
				// once.
				started = false;
				if (!closed) {
					closed = true;
					notifySourceClosed();
				}
			}
		});
	}

	@Override
	protected AudioChunkType pollChunk() {
		// Returns null rather than throwing when the queue is empty.
		return chunks.isEmpty() ? null : chunks.remove(0);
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
		// Replays to a late sink the notices it missed: pending chunks, and a close that has
		// already happened.
		if (!chunks.isEmpty()) {
			notifyChunksAvailable();
		}
		if (closed) {
			notifySourceClosed();
		}
	}
}

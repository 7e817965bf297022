/*
 * Wraps a toolkit Session so that each Transaction owns one server transaction, whose listener
 * turns streamed audio into Audio chunks and parses recognition results. Speech goes through one
 * QueuedAudioPlayer, and only the transaction stored in speaking hears that player's start and
 * finish events. Those events are posted to the executor, where the audio device is acquired and
 * released and speaking is cleared. Callers start work with speakString or recognize, end it with
 * stopRecording or cancel, and stop the player and session with shutdown.
 */
package com.ixnotec.speechkit;

import android.content.Context;
import android.net.Uri;
import android.os.ConditionVariable;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.audio.sources.RecorderSource;
import com.ixnotec.dragon.toolkit.platform.api.ObjectFactory;
import com.ixnotec.dragon.toolkit.platform.api.TaskExecutor;
import com.ixnotec.dragon.toolkit.result.xml.ByteArrayResultParser;
import com.ixnotec.dragon.toolkit.session.Session;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The speech kit's entry: a session with the speech server that speaks texts through the speaker
 * and recognizes speech from the microphone. Listeners hear on the creating thread.
 */
public class SpeechSession {

	/** What a transaction tells; each method does nothing unless overridden. */
	public static class Listener {
		public void onStartedPlaying(Transaction transaction) {
		}

		public void onFinishedPlaying(Transaction transaction) {
		}

		public void onRecognition(Transaction transaction, String text) {
		}

		public void onError(Transaction transaction, String message) {
		}
	}

	/** A running synthesis or recognition. */
	public class Transaction {
		private final Listener listener;
		private final com.ixnotec.dragon.toolkit.nmsp.Transaction transaction;
		/**
		 * Set only for speech transactions, while source is set only for recognition ones.
		 */
		private Audio audio;
		private RecorderSource source;
		private boolean cancelled;

		private Transaction(Listener listener) {
			this.listener = listener;
			// The anonymous listener below is this transaction's only link to the server's audio,
			// results and errors.
			this.transaction = session.createTransaction(new com.ixnotec.dragon.toolkit.nmsp.Transaction.Listener() {
				@Override
				public void onAudio(byte[] buffer, int offset, int length, boolean last) {
					// Bytes are read as little-endian 16-bit PCM, so length / 2 samples are made;
					// 6 bytes give 3 samples, and an odd trailing byte is left out.
					if (length > 0) {
						short[] samples = new short[length / 2];
						ByteBuffer.wrap(buffer, offset, length).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
						audio.addChunk(new AudioChunk(AudioType.PLAYBACK, samples, 0));
					}
					// The last call can carry zero bytes and only marks the Audio complete.
					if (last) {
						audio.setLoadComplete();
					}
				}

				@Override
				public void onResult(String result) {
					// The result text is parsed from its UTF-8 bytes.
					ByteArrayResultParser parser = new ByteArrayResultParser(result.getBytes(StandardCharsets.UTF_8));
					try {
						parser.parse();
					} catch (IOException e) {
						// This calls the anonymous listener's own onError, so the cancelled check
						// below also applies to parse failures.
						onError(e.getMessage());
						return;
					}
					// A failed parse result reports the parser's error message instead of a
					// recognition.
					if (parser.isSuccessful()) {
						Transaction.this.listener.onRecognition(Transaction.this, parser.getResult().toString());
					} else {
						onError(parser.getErrorMessage());
					}
				}

				@Override
				public void onError(String message) {
					// After cancel, errors are dropped so the caller hears nothing more.
					if (!cancelled) {
						Transaction.this.listener.onError(Transaction.this, message);
					}
				}
			});
		}

		/** Ends the recording; the recognized text follows. */
		public void stopRecording() {
			// Only recognition transactions have a source, so this does nothing for speech; the
			// microphone is stopped before the server transaction is finished.
			if (source != null) {
				source.stop();
				transaction.finish();
			}
		}

		/** Stops speaking or recording; nothing more is told. */
		public void cancel() {
			// Set first so callbacks triggered by the cancel below are already muted.
			cancelled = true;
			transaction.cancel();
			if (source != null) {
				source.stop();
			}
			// The player is stopped only if this transaction is still the one speaking, so
			// cancelling an older one does not cut off newer speech.
			if (audio != null && speaking == this) {
				player.stop();
			}
		}
	}

	private final Session session;
	private final TaskExecutor executor;
	private final QueuedAudioPlayer player;
	/**
	 * The current speech transaction: replaced by speakString on the caller's thread, read and
	 * cleared in tell on the executor.
	 */
	private Transaction speaking;

	/** A session with the server at nmsp(s)://nmaid@host:port, with the app key in hex. */
	public SpeechSession(Context context, Uri uri, String appKey) {
		session = SessionFactory.getInstance().createSession(context, uri, appKey);
		executor = ObjectFactory.createExecutor();
		player = new QueuedAudioPlayer(executor, ObjectFactory.createNamedThread("SpeechAudio"),
				ObjectFactory.createNamedThread("SpeechOutput"), new ConditionVariable(), new ConditionVariable(),
				new ConditionVariable(), new ConditionVariable());
		// Player events are forwarded to tell, which filters them by transaction.
		player.setListener(new AudioPlayer.Listener() {
			@Override
			public void onBeginPlaying(AudioPlayer audioPlayer, final Audio audio) {
				tell(audio, true);
			}

			@Override
			public void onFinishedPlaying(AudioPlayer audioPlayer, final Audio audio) {
				tell(audio, false);
			}
		});
	}

	/**
	 * Runs on the executor so the speaking check and listener calls stay on one thread. Events for
	 * audio that is not the current speaking transaction's are ignored, for example after a newer
	 * speakString. Start acquires the audio device and finish releases it and clears speaking;
	 * both happen even when cancelled, keeping acquire and release paired.
	 */
	private void tell(final Audio audio, final boolean started) {
		executor.post(new Runnable() {
			@Override
			public void run() {
				Transaction t = speaking;
				if (t == null || t.audio != audio) {
					return;
				}
				if (started) {
					AudioDeviceManager.getInstance().acquire();
					if (!t.cancelled) {
						t.listener.onStartedPlaying(t);
					}
				} else {
					AudioDeviceManager.getInstance().release();
					speaking = null;
					if (!t.cancelled) {
						t.listener.onFinishedPlaying(t);
					}
				}
			}
		});
	}

	/** Speaks the text in the language (a server code such as "cmn-CHN"). */
	public Transaction speakString(String text, String language, Listener listener) {
		Transaction t = new Transaction(listener);
		t.audio = new Audio();
		// Stored before playback begins, so tell accepts this Audio's events and drops those of
		// any earlier speech.
		speaking = t;
		// The Audio is handed to the player before speak, so chunks streamed in later already have
		// a player waiting for them.
		player.playAudio(t.audio);
		t.transaction.speak(text, language);
		return t;
	}

	/** Records from the microphone and recognizes the speech in the language. */
	public Transaction recognize(String language, Listener listener) {
		Transaction t = new Transaction(listener);
		t.source = new RecorderSource(AudioType.RECORDING);
		// The recorder is started before the server transaction takes it as input.
		t.source.start();
		t.transaction.recognize(language, t.source);
		return t;
	}

	public String getSessionId() {
		return session.getSessionId();
	}

	public void shutdown() {
		// The player is stopped before the session shuts down.
		player.stop();
		session.shutdown();
	}
}

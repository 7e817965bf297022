/*
 * Converts each available chunk's 16-bit samples to little-endian bytes and writes them to a
 * streaming mono AudioTrack that start() creates. pause() leaves chunks in the source, and
 * resume() drains them. The source's close, whether it comes directly or is remembered until
 * resume(), drains what remains and then finishes: it releases the track, disconnects the source
 * and tells the listener. The playback methods share their state under the object's lock.
 */
package com.ixnotec.dragon.toolkit.audio.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.platform.api.Log2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Plays 16-bit PCM chunks through an AudioTrack as they arrive. While paused, chunks stay in the
 * source; the end of the source finishes playback once it is resumed.
 */
public class SpeakerPlayer extends Player {
	private final AudioType audioType;
	private AudioTrack track;
	private Listener listener;
	private boolean paused;
	/**
	 * Set when the source closes during a pause, so resume() knows it must finish after draining.
	 */
	private boolean closed;

	public SpeakerPlayer(AudioType audioType) {
		super(null);
		this.audioType = audioType;
	}

	@Override
	public synchronized void start(Listener listener) {
		this.listener = listener;
		int minBuffer = AudioTrack.getMinBufferSize(audioType.frequency, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// The buffer is at least a fifth of a second of mono 16-bit audio in bytes, counted as
		// frequency / 5: at 16000 Hz, 3200 bytes is 1600 samples, which is 0.1 s.
		track = new AudioTrack(AudioManager.STREAM_MUSIC, audioType.frequency, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, audioType.frequency / 5), AudioTrack.MODE_STREAM);
		track.play();
		if (listener != null) {
			listener.onPlaybackStarted(this);
		}
	}

	@Override
	public synchronized void pause() {
		if (track != null && !paused) {
			paused = true;
			track.pause();
		}
	}

	@Override
	public synchronized void resume() {
		if (track != null && paused) {
			paused = false;
			track.play();
			// Chunks that arrived while paused were left in the source by onChunksAvailable, so
			// they are written here before any finish.
			if (getConnectedSource() != null) {
				onChunksAvailable(getConnectedSource());
			}
			if (closed) {
				finish();
			}
		}
	}

	@Override
	public synchronized void stop() {
		finish();
	}

	@Override
	public synchronized void onChunksAvailable(AudioSource<AudioChunk> source) {
		// Returning early leaves the chunks in the source; nothing is lost while paused.
		if (track == null || paused) {
			return;
		}
		int count = source.getChunksAvailableForSink(this);
		for (int i = 0; i < count; i++) {
			AudioChunk chunk = source.getAudioChunkForSink(this);
			if (chunk != null && chunk.audioShorts != null) {
				// Two bytes per sample, low byte first: the sample 0x1234 becomes 0x34, 0x12.
				byte[] bytes = new byte[chunk.audioShorts.length * 2];
				ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(chunk.audioShorts);
				track.write(bytes, 0, bytes.length);
			}
		}
	}

	@Override
	public void onFramesDropped(AudioSource<AudioChunk> source) {
		Log2.warning(this, "Frames dropped");
	}

	@Override
	public synchronized void onSourceClosed(AudioSource<AudioChunk> source) {
		closed = true;
		// While paused, only the flag is kept, and resume() drains and finishes later.
		if (!paused) {
			onChunksAvailable(source);
			finish();
		}
	}

	private void finish() {
		// The null track makes finish run once per start, so a stop() after the close, or a second
		// stop(), does nothing and the listener hears onPlaybackFinished once.
		if (track == null) {
			return;
		}
		track.stop();
		track.release();
		track = null;
		disconnectAudioSource();
		if (listener != null) {
			listener.onPlaybackFinished(this);
		}
	}
}

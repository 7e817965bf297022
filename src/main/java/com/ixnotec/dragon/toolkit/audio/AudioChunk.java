package com.ixnotec.dragon.toolkit.audio;

/**
 * A chunk of PCM samples with the time (ms) at which it begins, or of encoded bytes with its
 * duration (ms).
 */
public class AudioChunk extends AbstractAudioChunk {
	public final short[] audioShorts;
	public final byte[] audioBytes;
	public final long audioTimestamp;
	public final long audioDuration;

	public AudioChunk(AudioType audioType, short[] samples, long timestamp) {
		super(audioType);
		this.audioShorts = samples;
		this.audioBytes = null;
		this.audioTimestamp = timestamp;
		this.audioDuration = audioType.getDuration(samples.length);
	}

	public AudioChunk(AudioType audioType, byte[] encoded, long duration) {
		super(audioType);
		this.audioShorts = null;
		this.audioBytes = encoded;
		this.audioTimestamp = 0;
		this.audioDuration = duration;
	}
}

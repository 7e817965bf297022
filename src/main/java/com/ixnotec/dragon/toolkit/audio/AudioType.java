package com.ixnotec.dragon.toolkit.audio;

/**
 * An audio format: encoding and sampling frequency. The shared types below are compared by
 * identity.
 */
public final class AudioType {
	public enum Encoding {
		PCM_16, ULAW, GSM_FR, SPEEX, OPUS,
		AMR0, AMR1, AMR2, AMR3, AMR4, AMR5, AMR6, AMR7,
		MP3_8KBPS, MP3_16KBPS, MP3_24KBPS, MP3_32KBPS, MP3_40KBPS, MP3_48KBPS, MP3_56KBPS, MP3_64KBPS,
		MP3_80KBPS, MP3_96KBPS, MP3_112KBPS, MP3_128KBPS, MP3_144KBPS, MP3_160KBPS
	}

	/** What is played to the speaker: 16-bit PCM at 16 kHz. */
	public static final AudioType PLAYBACK = new AudioType(Encoding.PCM_16, 16000);
	/** What is recorded from the microphone: 16-bit PCM at 16 kHz. */
	public static final AudioType RECORDING = new AudioType(Encoding.PCM_16, 16000);
	/** 16-bit PCM at 8 kHz, read from files in buffers of an even number of milliseconds. */
	public static final AudioType EVEN_BUFFER_TYPE = new AudioType(Encoding.PCM_16, 8000);

	public final Encoding encoding;
	public final int frequency;

	public AudioType(Encoding encoding, int frequency) {
		this.encoding = encoding;
		this.frequency = frequency;
	}

	/** Milliseconds that the given number of samples last at this frequency. */
	public long getDuration(int samples) {
		return samples * 1000L / frequency;
	}
}

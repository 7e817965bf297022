package com.ixnotec.dragon.toolkit.audio;

/**
 * A piece of audio of a known type.
 */
public abstract class AbstractAudioChunk {
	public final AudioType audioType;

	protected AbstractAudioChunk(AudioType audioType) {
		this.audioType = audioType;
	}
}

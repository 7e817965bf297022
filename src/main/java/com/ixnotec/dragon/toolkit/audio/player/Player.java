/*
 * Declares the playback contract that a concrete sink fills in: start() takes the listener that
 * hears when playback begins and ends, and the executor is passed straight to AudioSink.
 */
package com.ixnotec.dragon.toolkit.audio.player;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSink;
import com.ixnotec.dragon.toolkit.platform.api.TaskExecutor;

/**
 * A sink that plays the audio of its connected source.
 */
public abstract class Player extends AudioSink<AudioChunk> {

	/**
	 * Both callbacks pass the player itself, so one listener can serve several players.
	 */
	public interface Listener {
		void onPlaybackStarted(Player player);

		void onPlaybackFinished(Player player);
	}

	protected Player(TaskExecutor executor) {
		super(executor);
	}

	public abstract void start(Listener listener);

	public abstract void pause();

	public abstract void resume();

	public abstract void stop();
}

/*
 * Contract for a player of Audio objects: direct play, a queue fed by enqueue and dequeue,
 * transport controls, and a listener told as each Audio begins and finishes.
 */
package com.ixnotec.speechkit;

/**
 * Plays Audio objects one after another.
 */
public interface AudioPlayer {
	interface Listener {
		void onBeginPlaying(AudioPlayer player, Audio audio);

		void onFinishedPlaying(AudioPlayer player, Audio audio);
	}

	void play();

	void playAudio(Audio audio);

	void pause();

	void stop();

	void enqueue(Audio audio);

	void dequeue(Audio audio);

	void setListener(Listener listener);
}

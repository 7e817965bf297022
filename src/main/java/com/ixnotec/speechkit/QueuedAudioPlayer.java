package com.ixnotec.speechkit;

import android.os.ConditionVariable;
import android.util.Log;

import com.ixnotec.common.client.api.base.util.ArgChecker;
import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.audio.player.Player;
import com.ixnotec.dragon.toolkit.audio.player.SpeakerPlayer;
import com.ixnotec.dragon.toolkit.audio.d.QueueAudioSource;
import com.ixnotec.dragon.toolkit.platform.api.LooperThread;
import com.ixnotec.dragon.toolkit.platform.api.TaskExecutor;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * An AudioPlayer engine backed by a queue; a first-in, first-out buffer of audio data.
 */
class QueuedAudioPlayer implements Player.Listener, QueueAudioSource.Listener<AudioChunk>, Audio.LoadListener, AudioPlayer,
		Runnable {

	private AudioPlayer.Listener listener;

	private QueueAudioSource<AudioChunk> bufferPlayer = null;
	private Player playerSession = null;
	private TaskExecutor mainExecutor;
	private TaskExecutor taskQueue;
	private LooperThread audioLoop;
	private LooperThread outputLoop;
	private LinkedBlockingQueue<Audio> queue = new LinkedBlockingQueue<Audio>();

	private boolean finished = false;
	private boolean hasQueuedAudio = false;
	private ConditionVariable stoppedCondition;
	private ConditionVariable unpausedCondition;
	private ConditionVariable loadedCondition;
	private ConditionVariable finishedCondition;

	private Object startLock = new Object();
	private boolean loadComplete = false;

	private boolean playing = false;
	private boolean loopRunning = false;
	private boolean paused = false;

	private Object pauseLock = new Object();
	private Object queueLock = new Object();
	private Object loadLock = new Object();
	private Object cancelLock = new Object();
	private Object startupLock = new Object();

	private Audio currentAudio = null;
	private int chunkOffset = 0;

	/**
	 * Starts both loop threads. Every public operation is then posted to the audio loop's
	 * executor, so operations run one at a time in call order.
	 */
	QueuedAudioPlayer(TaskExecutor mainExecutor, LooperThread audioLoopThread,
			LooperThread outputLoopThread, ConditionVariable stoppedCondition,
			ConditionVariable unpausedCondition, ConditionVariable loadedCondition, ConditionVariable finishedCondition) {
		super();
		this.mainExecutor = mainExecutor;
		this.audioLoop = audioLoopThread;
		this.taskQueue = this.audioLoop.getExecutor();
		this.audioLoop.start();
		this.outputLoop = outputLoopThread;
		this.outputLoop.start();
		this.stoppedCondition = stoppedCondition;
		this.unpausedCondition = unpausedCondition;
		this.loadedCondition = loadedCondition;
		this.finishedCondition = finishedCondition;
	}

	/**
	 * Stops the loop threads that the constructor started.
	 */
	@Override
	protected void finalize() throws Throwable {
		if (audioLoop != null) {
			audioLoop.stop();
			audioLoop = null;
		}

		if (outputLoop != null) {
			outputLoop.stop();
			outputLoop = null;
		}

		this.listener = null;
		super.finalize();
	}

	/*************************************************************************
	 * Internal Functionality
	 *************************************************************************/
	private void setPaused(boolean pause) {
		synchronized (pauseLock) {
			paused = pause;
		}

		// unpausedCondition mirrors the flag: it is closed while paused, so run() blocks at step
		// 4a until play() reopens it.
		if (pause) {
			unpausedCondition.close();
		} else {
			unpausedCondition.open();
		}
	}

	private void clearQueue() {
		synchronized (queueLock) {
			queue.clear();
		}
	}

	private void startPlayback() {
		setPaused(false);

		// The playing flag keeps a second copy of run() from being posted while one is already
		// active.
		if (!playing) {
			playing = true;
			loopRunning = true;
			outputLoop.getExecutor().post(this);
		}
	}

	private void cancelPlayback() {
		if (playing) {
			playing = false;
			setPaused(true);
			unpausedCondition.open(); // run() must not stay at step 4a; it sees playing is false
			loadedCondition.open(); // Ensure the output loop isn't waiting for something that isn't coming
			// Opening every condition and notifying queueLock wakes run() from whichever wait it
			// is in, so it sees that playing is false and exits.
			finishedCondition.open();
			stoppedCondition.open();

			synchronized (queueLock) {
				queueLock.notify();
			}

			// run() clears loopRunning and notifies cancelLock as its last step.
			synchronized (cancelLock) {
				// Ensure the loop has exited
				try {
					while (loopRunning) {
						cancelLock.wait();
					}
				} catch (InterruptedException e) {
					Log.e("SpeechKit",
							"Timed out waiting for the Audio Player loop to cancel");
				}
			}
		}
	}

	private void initPlayerSession() {
		mainExecutor.post(new Runnable() {

			@Override
			public void run() {
				// run() holds startupLock while posting this task and releases it only inside
				// wait(). This notify therefore cannot arrive before run() is waiting.
				synchronized(startupLock) {
				playerSession = new SpeakerPlayer(AudioType.PLAYBACK);
				bufferPlayer = new QueueAudioSource<AudioChunk>(AudioType.PLAYBACK,
						taskQueue);
				playerSession.connectAudioSource(bufferPlayer);
				bufferPlayer.start(QueuedAudioPlayer.this);
				playerSession.start(QueuedAudioPlayer.this);
				startupLock.notify();
				}
			}

		});
	}

	private void drainBuffer() {
		// Stops bufferPlayer on the main executor, where it was created. run() calls this after
		// the last chunks have been added.
		mainExecutor.post(new Runnable() {

			@Override
			public void run() {
				bufferPlayer.stop();
			}

		});
	}

	private boolean checkQueueEmpty() {
		synchronized(queueLock) {
			boolean empty = queue.isEmpty();
			if (empty) {
				// cancelPlayback() blocks until the output loop exits, so it is posted to the task
				// queue rather than called while queueLock is held.
				taskQueue.post(new Runnable() {

					@Override
					public void run() {
						cancelPlayback();
					}

				});
			}
			return empty;
		}
	}

	/*************************************************************************
	 * Queue State
	 *************************************************************************/
	public void updateQueueState() {
		// hasQueuedAudio tells onPlaybackFinished whether to check for an empty queue.
		synchronized (startLock) {
			this.hasQueuedAudio = !checkQueueEmpty();
		}
	}

	/*************************************************************************
	 * AudioPlayer Implementation
	 *************************************************************************/
	@Override
	public void play() {
		taskQueue.post(new Runnable() {

			@Override
			public void run() {
				// The player session is resumed only when paused, and only once one exists.
				// startPlayback() then clears the pause flag and starts the loop if needed.
				boolean paused = false;
				synchronized (pauseLock) {
					paused = QueuedAudioPlayer.this.paused;
				}
				if (paused && playerSession != null) {
					playerSession.resume();
				}
				startPlayback();
			}

		});
	}

	@Override
	public void playAudio(final Audio audio) {
		taskQueue.post(new Runnable() {

			@Override
			public void run() {
				clearQueue();
				// enqueue() posts a further task, so the audio is put into the queue after this
				// task's startPlayback() call.
				enqueue(audio);
				startPlayback();
			}

		});
	}

	@Override
	public void pause() {
		taskQueue.post(new Runnable() {

			@Override
			public void run() {
				setPaused(true);
				if (playerSession != null) {
					playerSession.pause();
				}
			}

		});
	}

	@Override
	public void stop() {
		// Nothing is posted when not playing, and playing is read on the calling thread.
		if (playing) {
			taskQueue.post(new Runnable() {

				@Override
				public void run() {
					if (playerSession != null) {
						playerSession.stop();
					}
					// Cancelled first: run() holds queueLock while an audio still loads.
					cancelPlayback();
					clearQueue();
				}

			});
		}
	}

	@Override
	public void enqueue(final Audio audio) {
		// Null is rejected on the calling thread, before anything is posted.
		ArgChecker.checkNotNull("audio", audio);
		this.taskQueue.post(new Runnable() {

			@Override
			public void run() {
				synchronized (queueLock) {
					try {
						queue.put(audio);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						// The notify is in finally so that run(), waiting at step 1, wakes even if
						// put is interrupted.
						queueLock.notify();
					}
				}
			}

		});
	}

	@Override
	public void dequeue(final Audio audio) {
		ArgChecker.checkNotNull("audio", audio);
		this.taskQueue.post(new Runnable() {

			@Override
			public void run() {
				synchronized (queueLock) {
					queue.remove(audio);
				}
			}

		});
	}

	@Override
	public void setListener(AudioPlayer.Listener listener) {
		this.listener = listener;
	}

	/****************************************************************************************************************
	 * run: This is where the playback is executed. This runs as long as the player engine is running.
	 *
	 * A condition variable controls whether or not the engine should be waiting for audio.
	 *
	 * This is the important Audio loop:
	 * 1.) Wait for audio to be queued
	 * 2.) Get the top of the queue
	 * 3.) Create a queued source and a player session for it.
	 * 4.) Loop:
	 * 4a.) Wait until we're unpaused and until more audio has been loaded, then pass the new chunks on.
	 * 4b.) Stop once the audio has been fully loaded.
	 * 4c.) Wait until playback has finished before moving on.
	 *
	 * We also support a pause condition variable so we can pause the audio while running.
	 *
	 **************************************************************************************************************/
	@Override
	public void run() {

		while (playing) {

			// Closed on each pass so that a signal left over from the previous audio does not
			// count for the next one.
			loadedCondition.close();
			finishedCondition.close();
			// queueLock is held until this audio has finished and is released only by the wait at
			// step 1. Queue changes from other threads wait until then.
			synchronized (queueLock) {

				// 1. Wait for content to be queued (not once a cancel has already notified)
				if (queue.isEmpty() && playing) {
					try {
						queueLock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// 2. Get the audio from the top of the queue
				currentAudio = queue.peek();
				// Woken with an empty queue, for example by cancelPlayback(); the outer loop then
				// re-checks playing.
				if (currentAudio == null) {
					continue;
				}
				// peek, not poll: the audio stays queued until it has finished playing and is
				// removed below.
				currentAudio.setLoadListener(this);
				chunkOffset = 0;

				synchronized (startupLock) {
					// Create the playback session, connect the queued source to it
					// and start it on the main executor

					initPlayerSession();

					// 3. Wait until we receive notice that the audio session is ready
					try {
						startupLock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}

				boolean playbackDone = false;
				while (!playbackDone && playing) {

					unpausedCondition.block();

					// Wait until more audio has been loaded.
					if (!this.loadedCondition.block(30000)) {
						Log.e("AudioPlayer", "Timed out waiting for Audio to be fully loaded.");
					} else {
						synchronized (loadLock) {
							// Has the audio been fully loaded?
							if (loadComplete) {
								// Once loading is complete, this pass still forwards the final
								// chunks, and then the loop ends.
								playbackDone = true;
							}
							this.loadedCondition.close();
						}
					}

					List<AudioChunk> chunks = currentAudio.getChunks(chunkOffset);
					for (AudioChunk chunk : chunks) {
						bufferPlayer.addChunk(chunk);
					}

					// For example, 4 chunks followed by 3 more give offsets 4 and then 7, so each
					// pass forwards only new chunks.
					chunkOffset += chunks.size();
				}

				/**************************************
				 *  Cleanup from the playback
				 **************************************/

				drainBuffer();

				//Wait for the audio session to complete.
				finishedCondition.block();

				// Remove the finished audio from the queue
				if (finished) {
					queue.remove(this.currentAudio);
					loadComplete = false;
					finished = false;
				} else {
					Log.e("SpeechKit", "Audio should already be completed!");
				}
			}
		}
		//Playback has been stopped
		loadedCondition.close();
		synchronized (cancelLock) {
			loopRunning = false;
			cancelLock.notify();
		}
	}

	/*************************************************************************
	 * Audio.LoadListener Implementation
	 *************************************************************************/

	@Override
	public void onChunksAdded(Audio audio) {
		// Wakes run() at step 4a so it forwards the new chunks.
		loadedCondition.open();
	}

	@Override
	public void onLoadComplete(Audio audio) {
		// loadComplete is set under loadLock together with the open; run() reads it under the same
		// lock.
		synchronized (loadLock) {
			this.loadComplete = true;
			loadedCondition.open();
		}
	}

	/*************************************************************************
	 * Player.Listener Implementation
	 *************************************************************************/

	@Override
	public void onPlaybackStarted(Player player) {
		if (listener != null) {
			listener.onBeginPlaying(this, this.currentAudio);
		} else {
			Log.w("SpeechKit", "no listener set for onBeginPlaying callback.");
		}
	}

	@Override
	public void onPlaybackFinished(Player player) {
		// Captured before finishedCondition opens, since run() may then move on and replace
		// currentAudio.
		Audio audioFinished = currentAudio;
		finished = true;
		finishedCondition.open();
		if (listener != null) {
			listener.onFinishedPlaying(this, audioFinished);
		} else {
			Log.w("SpeechKit",
					"no listener set for onFinishedPlaying callback.");
		}
		synchronized (startLock) {
			// Only when audio has been queued: checkQueueEmpty() posts a cancel once the queue is
			// empty.
			if (hasQueuedAudio) {
				checkQueueEmpty();
			}
		}
	}

	/*************************************************************************
	 * QueueAudioSource.Listener Implementation
	 *************************************************************************/

	@Override
	public void onStarted(AudioSource<AudioChunk> source) {
	}

	@Override
	public void onStopped(AudioSource<AudioChunk> source) {
	}
}

package com.ixnotec.speechkit;

import com.ixnotec.dragon.toolkit.audio.device.AudioDeviceController;

class AudioDeviceManager {

	/**
	 * One shared instance, created on the first getInstance() call.
	 */
	private static AudioDeviceManager instance;
	private int refCount = 0;
	private boolean releaseWhenIdle = true;
	private static String TAG = "DeviceManager";

	public static AudioDeviceManager getInstance() {
		if (instance == null) {
			instance = new AudioDeviceManager();
		}
		return instance;
	}

	private AudioDeviceManager() {

	}

	/**
	 * Call before recording or playing audio.
	 */
	public void acquire() {
		refCount++;
	}

	/**
	 * Call after stopping recording or playing audio. Disconnects from the audio device once nothing is using it,
	 * if releasing when idle is enabled.
	 */
	public void release() {
		// The device is disconnected only when releaseWhenIdle is set and this call brings the
		// count to exactly zero.
		refCount--;

		if(this.releaseWhenIdle && refCount == 0) {
			AudioDeviceController.getInstance().disconnect();
		}
	}

}

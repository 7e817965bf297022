package com.ixnotec.dragon.toolkit.audio.device;

import android.app.AppGlobals;
import android.content.Context;
import android.media.AudioManager;

/**
 * The application's hold on the audio device: disconnect() gives the route back (Bluetooth SCO
 * off, normal mode).
 */
public class AudioDeviceController {
	private static AudioDeviceController instance;

	public static synchronized AudioDeviceController getInstance() {
		if (instance == null) {
			instance = new AudioDeviceController();
		}
		return instance;
	}

	private AudioDeviceController() {
	}

	public void disconnect() {
		AudioManager audioManager = (AudioManager) AppGlobals.getInitialApplication().getSystemService(Context.AUDIO_SERVICE);
		if (audioManager.isBluetoothScoOn()) {
			audioManager.stopBluetoothSco();
			audioManager.setBluetoothScoOn(false);
		}
		audioManager.setMode(AudioManager.MODE_NORMAL);
	}
}

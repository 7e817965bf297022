package com.soltetia.voicerecorder.core;

import android.content.Context;
import android.os.Handler;

import com.alnero.yatrans.tool.voice.DistinguishResultState;
import com.alnero_sdk_android.yatrans.speech_recognition.Nuance.SpeechRecognition_N;
import com.alnero_sdk_android.yatrans.speech_recognition.SignalFlight.SpeechRecognition_SF;

/**
 * Starts the recognizers for the voice recorder view: the SF engine for Mandarin and US English,
 * the Nuance engine for every other language. Their answers reach the callbacks on the handler's
 * thread.
 */
public class VoiceRecorder {
	public static SpeechRecognition_SF speechRecognition_sf;
	public static SpeechRecognition_N speechRecognition_n;

	public interface SFSpeechResultCallBack {
		void returnRecognitionResults(String resultString);

		void returnFailState();

		void returnVolume(int value);
	}

	public interface NuanceSpeechResultCallBack {
		void returnRecognitionResults(String resultString);

		void returnFailState();

		void returnVolume(int value);
	}

	private final Handler handler;
	private boolean recording;
	private long startTime;

	public VoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	public void startSFDistinguish(final Context context, String languageCode, final SFSpeechResultCallBack callBack) {
		start();
		speechRecognition_sf = SpeechRecognition_SF.getInstance(context);
		speechRecognition_sf.startListening(languageCode, new SpeechRecognition_SF.RecognitionListener() {
			@Override
			public void onResult(final String result) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The engine's error codes are shown and end as a failure.
						if (DistinguishResultState.handleState(result, context)) {
							callBack.returnRecognitionResults(result);
						} else {
							callBack.returnFailState();
						}
					}
				});
			}

			@Override
			public void onVolume(int level) {
				callBack.returnVolume(level);
			}
		});
	}

	public void startNuanceDistinguish(Context context, String languageCode, final NuanceSpeechResultCallBack callBack) {
		start();
		speechRecognition_n = SpeechRecognition_N.getInstance(context);
		speechRecognition_n.startRecording(languageCode, new SpeechRecognition_N.RecognitionListener() {
			@Override
			public void onResult(final String text) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.returnRecognitionResults(text);
					}
				});
			}

			@Override
			public void onError(String message) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.returnFailState();
					}
				});
			}
		});
	}

	private void start() {
		recording = true;
		startTime = System.currentTimeMillis();
	}

	/** Records for the SF engine without asking for its text; the recording lands at its WAV path. */
	public void startRecording(Context context) {
		start();
		speechRecognition_sf = SpeechRecognition_SF.getInstance(context);
		speechRecognition_sf.startListening("", new SpeechRecognition_SF.RecognitionListener() {
			@Override
			public void onResult(String result) {
			}

			@Override
			public void onVolume(int level) {
			}
		});
	}

	public boolean isRecording() {
		return recording;
	}

	public void discardRecording() {
		recording = false;
	}

	/** Ends the recording; returns how long it lasted, in seconds (0 when nothing recorded). */
	public int stopRecording() {
		if (!recording) {
			return 0;
		}
		recording = false;
		return (int) ((System.currentTimeMillis() - startTime) / 1000);
	}
}

/*
 * Wraps the shared speech-kit session in a process-wide singleton that runs one recognition
 * transaction at a time. startRecording opens a transaction and forwards its recognised text or
 * error message to the caller's listener. stopRecording or cancelRecording then ends that
 * transaction and drops the reference to it.
 */
package com.alnero_sdk_android.yatrans.speech_recognition.Nuance;

import android.content.Context;

import com.ixnotec.speechkit.SpeechSession;

/**
 * The Nuance engine's recognition, through the speech kit: it records the microphone until
 * stopRecording, then answers with the recognized text.
 */
public class SpeechRecognition_N {
    public interface RecognitionListener {
        void onResult(String text);

        void onError(String message);
    }

    private static SpeechRecognition_N instance;
    private final Context context;
    private SpeechSession.Transaction transaction;

    private SpeechRecognition_N(Context context) {
        // Keeping the application context means the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized SpeechRecognition_N getInstance(Context context) {
        if (instance == null) {
            instance = new SpeechRecognition_N(context);
        }
        return instance;
    }

    public void startRecording(String languageCode, final RecognitionListener listener) {
        // The caller's listener lives in this kit callback, not in a field, so clearing the
        // transaction field below does not detach it.
        transaction = NuanceSession.get(context).recognize(languageCode, new SpeechSession.Listener() {
            @Override
            public void onRecognition(SpeechSession.Transaction t, String text) {
                listener.onResult(text);
            }

            @Override
            public void onError(SpeechSession.Transaction t, String message) {
                listener.onError(message);
            }
        });
    }

    /** Ends the recording; the text follows. */
    public void stopRecording() {
        if (transaction != null) {
            transaction.stopRecording();
            // Clearing the field turns a second stop or cancel into a no-op.
            transaction = null;
        }
    }

    /** Ends the recording with no answer. */
    public void cancelRecording() {
        if (transaction != null) {
            transaction.cancel();
            transaction = null;
        }
    }
}

/*
 * Speaks text through the shared speech-kit session as a process-wide singleton with one
 * transaction at a time. startSpeechSynthesis first cancels any running transaction and tells the
 * listener it is about to play. It then starts the kit transaction, whose callbacks set the static
 * isPlay flag and make the listener's animation, finished and failure calls.
 */
package com.alnero_sdk_android.yatrans.speech_recognition.Nuance;

import android.content.Context;

import com.ixnotec.speechkit.SpeechSession;

/**
 * The Nuance engine's synthesis, through the speech kit: the text is spoken in the language of
 * the voice code. isPlay is true while it speaks.
 */
public class SpeechSynthesis_N {
    /**
     * Static, so it is shared by all callers and changed both by the kit callbacks and by cancel.
     */
    public static boolean isPlay;

    public interface NSpeechSynthesisStateListener {
        void readyPlay();

        void startHornAnimation();

        void synthesisFail();

        void playFail();

        void playFinished();
    }

    private static SpeechSynthesis_N instance;
    private final Context context;
    private SpeechSession.Transaction transaction;

    private SpeechSynthesis_N(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SpeechSynthesis_N getInstance(Context context) {
        if (instance == null) {
            instance = new SpeechSynthesis_N(context);
        }
        return instance;
    }

    public void startSpeechSynthesis(String voiceCode, String text, final NSpeechSynthesisStateListener listener) {
        // Cancelling first keeps at most one transaction stored and resets isPlay before the new
        // one starts.
        cancel();
        listener.readyPlay();
        transaction = NuanceSession.get(context).speakString(text, voiceCode, new SpeechSession.Listener() {
            @Override
            public void onStartedPlaying(SpeechSession.Transaction t) {
                isPlay = true;
                listener.startHornAnimation();
            }

            @Override
            public void onFinishedPlaying(SpeechSession.Transaction t) {
                isPlay = false;
                listener.playFinished();
            }

            @Override
            public void onError(SpeechSession.Transaction t, String message) {
                // isPlay tells whether playback had begun: an error after onStartedPlaying is a
                // playback failure, and one before it is a synthesis failure.
                if (isPlay) {
                    isPlay = false;
                    listener.playFail();
                } else {
                    listener.synthesisFail();
                }
            }
        });
    }

    /** Stops speaking; nothing more is told. */
    public void cancel() {
        if (transaction != null) {
            transaction.cancel();
            transaction = null;
        }
        // Reset even when there is no transaction, so the flag is false after every cancel.
        isPlay = false;
    }
}

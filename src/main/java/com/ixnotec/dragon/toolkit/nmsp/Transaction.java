package com.ixnotec.dragon.toolkit.nmsp;

import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.json.JsonValue;

/**
 * One request to the speech server: the speech of a text, or the recognition of streamed audio.
 * The listener hears on the session's executor.
 */
public class Transaction {
    public interface Listener {
        /** Synthesized audio, 16-bit PCM little-endian; last marks the end. */
        void onAudio(byte[] buffer, int offset, int length, boolean last);

        /** The server's recognition result document. */
        void onResult(String result);

        void onError(String message);
    }

    /** Set by the session before the start on the new stack; null on the legacy one. */
    AuthToken token;
    final Listener listener;
    private final BaseSession session;
    private SessionHandler handler;
    private boolean finishPending;
    private boolean cancelled;

    Transaction(BaseSession session, AuthToken token, Listener listener) {
        this.session = session;
        this.token = token;
        this.listener = listener;
    }

    /** Runs the start once the session has authorized the transaction and it has opened. */
    private void open(final Runnable start) {
        session.authorize(this, () -> {
            if (cancelled) {
                return;
            }
            handler = session.createSession(this);
            if (handler == null) {
                listener.onError("session is not ready");
                return;
            }
            session.opened(this);
            start.run();
            if (finishPending) {
                finish();
            }
        });
    }

    public void speak(final String text, final String language) {
        open(() -> {
            try {
                handler.sendCommand("NMDP_TTS_CMD");
                JsonValue.JsonObject data = new JsonValue.JsonObject();
                data.putString("text", text);
                data.putString("language", language);
                handler.sendDataWithListener("TEXT_TO_READ", data, new SessionHandler.AudioDataListener() {
                    @Override
                    public void onAudioData(byte[] buffer, int offset, int length, boolean last) {
                        listener.onAudio(buffer, offset, length, last);
                    }
                });
                handler.finish();
            } catch (Exception e) {
                fail(e);
            }
        });
    }

    /** Streams the source's audio; finish() asks for the result once the source has closed. */
    public void recognize(final String language, final AudioSource source) {
        open(() -> {
            try {
                handler.sendCommand("NMDP_ASR_CMD");
                JsonValue.JsonObject data = new JsonValue.JsonObject();
                data.putString("language", language);
                handler.sendData("REQUEST_INFO", data);
                handler.startAudio("AUDIO_INFO", source, true);
            } catch (Exception e) {
                fail(e);
            }
        });
    }

    /** Before the start has run it waits for it; after a failed start it does nothing. */
    public void finish() {
        if (handler == null) {
            finishPending = true;
            return;
        }
        if (!handler.isActive()) {
            return;
        }
        try {
            handler.finish();
        } catch (Exception e) {
            fail(e);
        }
    }

    public void cancel() {
        cancelled = true;
        if (handler != null) {
            handler.stopAudio();
            handler.cancel();
        }
        session.closed(this);
    }

    void ended() {
        session.closed(this);
    }

    private void fail(Exception e) {
        handler.cancel();
        session.closed(this);
        listener.onError(String.valueOf(e.getMessage()));
    }
}

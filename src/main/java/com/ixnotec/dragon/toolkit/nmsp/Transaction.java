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

    final AuthToken token;
    final Listener listener;
    private final BaseSession session;
    private SessionHandler handler;

    Transaction(BaseSession session, AuthToken token, Listener listener) {
        this.session = session;
        this.token = token;
        this.listener = listener;
    }

    private boolean open() {
        handler = session.createSession(this);
        if (handler == null) {
            listener.onError("session is not ready");
            return false;
        }
        session.opened(this);
        return true;
    }

    public void speak(String text, String language) {
        if (!open()) {
            return;
        }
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
    }

    /** Streams the source's audio; finish() asks for the result once the source has closed. */
    public void recognize(String language, AudioSource source) {
        if (!open()) {
            return;
        }
        try {
            handler.sendCommand("NMDP_ASR_CMD");
            JsonValue.JsonObject data = new JsonValue.JsonObject();
            data.putString("language", language);
            handler.sendData("REQUEST_INFO", data);
            handler.startAudio("AUDIO_INFO", source, true);
        } catch (Exception e) {
            fail(e);
        }
    }

    public void finish() {
        try {
            handler.finish();
        } catch (Exception e) {
            fail(e);
        }
    }

    public void cancel() {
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

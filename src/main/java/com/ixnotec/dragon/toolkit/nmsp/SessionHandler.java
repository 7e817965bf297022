/*
 * Declares the operations a transaction uses on its NMSP session: sending commands and JSON data,
 * streaming audio from a source, and ending by finish or cancel. NmspSession.createSession
 * supplies the implementation, and most operations declare that they may throw.
 */
package com.ixnotec.dragon.toolkit.nmsp;

import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.json.JsonValue;

interface SessionHandler {

    public interface AudioDataListener {
        void onAudioData(byte[] buffer, int offset, int length, boolean last);
    }

    boolean isActive();

    void sendCommand(String command) throws Exception;

    void sendData(String name, JsonValue.JsonObject jsonObject) throws Exception;

    void sendDataWithFlags(String name, JsonValue.JsonObject jsonObject, int flags) throws Exception;

    void sendDataWithListener(String name, JsonValue.JsonObject jsonObject, AudioDataListener audioDataListener) throws Exception;

    void startAudio(String name, AudioSource audioSource, boolean enabled) throws Exception;

    void stopAudio();

    void finish() throws Exception;

    void cancel();
}

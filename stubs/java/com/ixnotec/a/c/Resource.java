/*
 * Stand-in for the speech protocol library (both flavours): the speech resource that carries one
 * command at a time. Data, audio and the end of the command are sent; the answer comes from the
 * stand-in speech service: synthesized audio written to the stream given with the data, or a
 * recognition result document (the form the toolkit's XmlResultHandler reads) passed to the
 * resource listener.
 */
package com.ixnotec.a.c;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import speechservice.SpeechService;

public abstract class Resource {
    private final Manager manager;
    private final Map<String, String> data = new LinkedHashMap<>();
    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private OutputStream audioOut;
    private volatile boolean cancelled;

    protected Resource(Object manager) {
        this.manager = (Manager) manager;
    }

    /** Hands a text answer to the resource listener. */
    protected abstract void deliver(String text);

    /** Begins a command. */
    public synchronized void a(String command) {
        data.clear();
        audio.reset();
        audioOut = null;
        cancelled = false;
    }

    /** A JSON parameter of the command. */
    public synchronized void a(String name, String json) {
        data.put(name, json);
    }

    /** A JSON parameter whose answer is audio, written to the stream and closed. */
    public synchronized void a(String name, String json, OutputStream out) {
        data.put(name, json);
        audioOut = out;
    }

    /** Audio (16-bit PCM, little-endian) of the command. */
    public synchronized void a(String name, byte[] pcm) {
        audio.write(pcm, 0, pcm.length);
    }

    /** Ends the command; the answer follows on the connection's thread. */
    public synchronized void b() {
        final OutputStream out = audioOut;
        final Map<String, String> params = new LinkedHashMap<>(data);
        final byte[] recorded = audio.toByteArray();
        manager.worker.execute(() -> {
            if (cancelled) {
                return;
            }
            if (out != null) {
                speak(params, out);
            } else {
                deliver(result(SpeechService.recognize(SpeechService.toSamples(recorded, recorded.length), recorded.length / 2)));
            }
        });
    }

    /** Cancels the command: no answer comes. */
    public void c() {
        cancelled = true;
    }

    private void speak(Map<String, String> params, OutputStream out) {
        try {
            String text = "";
            for (String json : params.values()) {
                JSONObject obj = new JSONObject(json);
                if (obj.has("text")) {
                    text = obj.getString("text");
                }
            }
            byte[] bytes = SpeechService.toBytes(SpeechService.synthesize(text));
            for (int i = 0; i < bytes.length && !cancelled; i += 3200) {
                out.write(bytes, i, Math.min(3200, bytes.length - i));
            }
            out.close();
        } catch (IOException | org.json.JSONException e) {
            deliver(null);
        }
    }

    private static String result(String text) {
        String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<result><interpretation confidence=\"1\"><alternatives><input type=\"post-itn\">"
                + "<word start=\"0\" end=\"0\" confidence=\"1\">" + escaped + "</word>"
                + "</input></alternatives></interpretation></result>";
    }
}

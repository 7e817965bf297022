/*
 * Drives one transaction over a resource that sendCommand obtains from the session; data, audio
 * and the finish call all go to that resource, so sendCommand must run first. Recorded audio
 * reaches the resource through an inner sink, and synthesized audio returns through an output
 * stream. The text answer returns through a listener. The stream and the listener move their work
 * onto the session's executor. end() acts once, releasing the resource and ending the transaction.
 */
package com.ixnotec.dragon.toolkit.nmsp;

import com.ixnotec.a.c.Resource;
import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSink;
import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.json.JsonValue;

import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries one transaction over the session's speech resource: the command, its data and audio,
 * and the server's answer back to the transaction on the session's executor.
 */
class SessionHandlerImpl implements SessionHandler {
    private final NmspSession session;
    private final NmspConfig config;
    private final Transaction transaction;
    private Resource resource;
    private AudioSink<AudioChunk> audioSink;
    /**
     * True from startAudio until stopAudio; while it is true, finish() is deferred.
     */
    private boolean audioOpen;
    /**
     * Records a finish that came while audio streamed, for stopAudio to carry out.
     */
    private boolean finishPending;
    /**
     * Cleared by end(), so the release and transaction.ended() happen once and later answers are
     * dropped.
     */
    private boolean active = true;

    SessionHandlerImpl(NmspSession session, Object manager, NmspConfig config, Transaction transaction) {
        this.session = session;
        this.config = config;
        this.transaction = transaction;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void sendCommand(String command) {
        // Passes the transaction's token and a listener whose type depends on the configured
        // stack.
        resource = (Resource) session.acquireResource(transaction.token, resourceListener());
        resource.a(command);
    }

    @Override
    public void sendData(String name, JsonValue.JsonObject jsonObject) throws JSONException {
        JSONObject json = new JSONObject();
        jsonObject.writeJson(json, false);
        resource.a(name, json.toString());
    }

    @Override
    public void sendDataWithFlags(String name, JsonValue.JsonObject jsonObject, int flags) throws JSONException {
        // The flags are ignored; this behaves exactly like sendData.
        sendData(name, jsonObject);
    }

    @Override
    public void sendDataWithListener(String name, JsonValue.JsonObject jsonObject, final AudioDataListener audioDataListener)
            throws JSONException {
        JSONObject json = new JSONObject();
        jsonObject.writeJson(json, false);
        resource.a(name, json.toString(), new OutputStream() {
            @Override
            public void write(int b) {
                write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                // Copied because the task runs later on the executor, while the caller may reuse b
                // once write returns.
                final byte[] copy = new byte[len];
                System.arraycopy(b, off, copy, 0, len);
                post(() -> audioDataListener.onAudioData(copy, 0, len, false));
            }

            @Override
            public void close() {
                // end() runs before the empty last chunk, so the resource is released and the
                // transaction closed before the listener sees last set to true.
                post(() -> {
                    end();
                    audioDataListener.onAudioData(new byte[0], 0, 0, true);
                });
            }
        });
    }

    /** Sends each chunk of the source as it comes; the close of the source ends the audio. */
    @Override
    public void startAudio(final String name, AudioSource audioSource, boolean enabled) {
        // When disabled, audioOpen stays false, so a later finish() goes to the resource at once.
        if (!enabled) {
            return;
        }
        audioOpen = true;
        audioSink = new AudioSink<AudioChunk>(null) {
            @Override
            public void onChunksAvailable(AudioSource<AudioChunk> source) {
                int count = source.getChunksAvailableForSink(this);
                for (int i = 0; i < count; i++) {
                    AudioChunk chunk = source.getAudioChunkForSink(this);
                    if (chunk != null && chunk.audioShorts != null) {
                        // Two bytes per sample, low byte first: the sample 0x00FF becomes 0xFF,
                        // 0x00.
                        byte[] bytes = new byte[chunk.audioShorts.length * 2];
                        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(chunk.audioShorts);
                        resource.a(name, bytes);
                    }
                }
            }

            @Override
            public void onFramesDropped(AudioSource<AudioChunk> source) {
            }

            @Override
            public void onSourceClosed(AudioSource<AudioChunk> source) {
                // The source's close leads to stopAudio, which carries out any finish that arrived
                // while streaming.
                stopAudio();
            }
        };
        audioSink.connectAudioSource(audioSource);
    }

    @Override
    public void stopAudio() {
        if (audioSink != null) {
            audioSink.disconnectAudioSource();
            audioSink = null;
        }
        audioOpen = false;
        // finishPending is cleared before resource.b(), so the deferred call happens once. For
        // example, startAudio, then finish(), leaves it pending until the source closes.
        if (finishPending) {
            finishPending = false;
            resource.b();
        }
    }

    /** Asks for the answer; while audio still streams, once the source has closed. */
    @Override
    public void finish() {
        if (audioOpen) {
            finishPending = true;
        } else {
            resource.b();
        }
    }

    @Override
    public void cancel() {
        // The resource is null if sendCommand never ran; end() still runs so the transaction is
        // closed.
        if (resource != null) {
            resource.c();
        }
        end();
    }

    private void end() {
        if (active) {
            active = false;
            // The resource is released only if it was acquired.
            if (resource != null) {
                session.releaseResource();
            }
            transaction.ended();
        }
    }

    private void post(Runnable task) {
        session.executor.post(task);
    }

    private void answer(final String text) {
        post(() -> {
            // An answer after cancel, or after an earlier answer, finds the handler inactive and
            // is dropped.
            if (!active) {
                return;
            }
            end();
            // A null text is reported as an error rather than a result.
            if (text == null) {
                transaction.listener.onError("no answer from the server");
            } else {
                transaction.listener.onResult(text);
            }
        });
    }

    private Object resourceListener() {
        // Each stack gets its own listener type, and only the single-String callback reaches
        // answer(). Every other callback does nothing, and the new stack's message callback always
        // returns true.
        if (!config.useNewStack()) {
            return new com.ixnotec.a.a.a.b.c.c.e() {
                public void a(short asrOffset) {
                }

                public void a(short reason, short event, long asrOffset) {
                }

                public void b(short reason) {
                }

                public void b(short reason, short event, long asrOffset) {
                }

                public void a(String text) {
                    answer(text);
                }

                public void a(short reason, Vector hypotheses, long asrOffset) {
                }

                public void b(short reason, Vector words, long asrOffset) {
                }
            };
        }
        return new com.ixnotec.a.b.a.b.c.c.e() {
            public void a(short asrOffset) {
            }

            public void a(short reason, short event, long asrOffset) {
            }

            public void b(short reason) {
            }

            public void b(short reason, short event, long asrOffset) {
            }

            public void a(String text) {
                answer(text);
            }

            public void a(short reason, Vector hypotheses, long asrOffset) {
            }

            public void b(short reason, Vector words, long asrOffset) {
            }

            public void a(int connectionId, int bytesRemaining) {
            }

            public boolean a(int connectionId, int status, com.ixnotec.a.b.a.b.a.b.b.e message) {
                return true;
            }
        };
    }
}

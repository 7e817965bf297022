/*
 * Reads a whole PCM or encoded audio stream into chunks when the source starts, then hands them to
 * a sink. The input is a stream given to the constructor, or a file opened by name either directly
 * or through the asset manager. startInternal runs prepareChunks on the source thread, which reads
 * fixed-size blocks, length-prefixed Speex or Opus frames, or MP3 frames into a blocking queue
 * until the stream ends, after which release closes the input and sets finished. handleNewAudio
 * with null then triggers a data-available notification and finish reports success. isActive stays
 * true until finished is set and the queue is drained.
 */
package com.ixnotec.dragon.toolkit.audio.sources;

import com.ixnotec.dragon.toolkit.audio.AbstractAudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSink;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.audio.util.Mp3Decoder;
import com.ixnotec.dragon.toolkit.platform.api.AppContext;
import com.ixnotec.dragon.toolkit.platform.api.AssetFileManager;
import com.ixnotec.dragon.toolkit.platform.api.AssetStream;
import com.ixnotec.dragon.toolkit.platform.api.Log2;
import com.ixnotec.dragon.toolkit.platform.api.TaskExecutor;
import com.ixnotec.dragon.toolkit.platform.api.util.Preconditions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingQueue;

public class FileAudioSource extends AbstractAudioSource {
    private final AssetFileManager assetManager;
    private final int resourceId;
    /**
     * Set by release; together with an empty queue it makes isActive false.
     */
    private boolean finished;
    /**
     * Holds chunks in read order; nextChunk, getChunksAvailable and isActive use it instead of the
     * base class list.
     */
    private LinkedBlockingQueue<AudioChunk> queue;
    private AudioType audioType;
    private String fileName;
    /**
     * Byte order of 16-bit PCM samples; other encodings ignore it.
     */
    private boolean littleEndian;
    private InputStream inputStream = null;
    private final AppContext appContext;
    private AssetStream assetStream;
    private Mp3Decoder mp3Decoder;

    @Override
    protected AbstractAudioChunk nextChunk() {
        return pollChunk();
    }

    public FileAudioSource(AudioType audioType, String fileName, AssetFileManager assetManager, boolean littleEndian,
            TaskExecutor audioSourceExecutor) {
        // A null source executor makes the base class create a looper thread at start, and
        // prepareChunks runs on it.
        super(audioType, null, audioSourceExecutor);
        Preconditions.checkNotNull("audioType", audioType);
        this.audioType = audioType;
        this.fileName = fileName;
        this.littleEndian = littleEndian;
        this.resourceId = -1;
        this.appContext = null;
        this.assetManager = assetManager;
        this.queue = new LinkedBlockingQueue<>();
        this.finished = false;
    }

    public FileAudioSource(AudioType audioType, String fileName, AssetFileManager assetManager, boolean littleEndian) {
        this(audioType, fileName, assetManager, littleEndian, null);
    }

    public FileAudioSource(AudioType audioType, String fileName, boolean littleEndian) {
        this(audioType, fileName, null, littleEndian);
    }

    public FileAudioSource(AudioType audioType, InputStream inputStream) {
        // Stream input defaults to little-endian samples.
        this(audioType, inputStream, true);
    }

    public FileAudioSource(AudioType audioType, InputStream inputStream, boolean littleEndian) {
        // Delegates with no file name, so prepareChunks uses the stream set just after.
        this(audioType, (String) null, littleEndian);
        this.inputStream = inputStream;
    }

    protected AudioChunk pollChunk() {
        // Returns null when empty instead of waiting on the queue.
        if (this.queue.size() > 0) {
            return this.queue.remove();
        }
        return null;
    }

    @Override
    public AudioType getAudioType() {
        return this.audioType;
    }

    @Override
    public boolean isActive() {
        // Stays active while reading or while chunks remain; finished with 3 queued chunks still
        // counts as active.
        return !this.finished || this.queue.size() > 0;
    }

    @Override
    public int getChunksAvailable() {
        return this.queue.size();
    }

    private void prepareChunks() {
        // A stream given to the constructor skips opening; otherwise an absolute path or a missing
        // asset manager opens the file directly, and a relative path goes through the asset
        // manager.
        if (this.inputStream == null) {
            try {
                if (this.fileName != null) {
                    boolean isAbsolutePath = new File(this.fileName).isAbsolute();
                    if (this.assetManager == null || isAbsolutePath) {
                        this.inputStream = new FileInputStream(new File(this.fileName));
                    } else {
                        this.inputStream = this.assetManager.openInput(this.fileName);
                    }
                } else if (this.resourceId == -1 || this.appContext == null) {
                    // Every shown constructor sets resourceId to -1 and appContext to null, so
                    // with no file name this branch logs and returns.
                    Log2.error(this, "prepareAudioChunks() FileInputStream has not been created!!!");
                    return;
                } else {
                    this.assetStream = this.appContext.openResource(this.resourceId);
                    if (this.assetStream != null) {
                        this.inputStream = this.assetStream.openStream();
                    } else {
                        throw new IllegalArgumentException("resourceId must refer to an uncompressed resource");
                    }
                }
            } catch (FileNotFoundException e) {
                // A missing file is logged and nothing is queued.
                Log2.error(this, "prepareAudioChunks() FileNotFoundException!!!");
                return;
            }
        }
        if (this.inputStream != null) {
            AudioType.Encoding codec = this.audioType.encoding;
            // Used only for PCM timestamps, where chunk n is stamped n × 400.
            int pcmChunkDurationMs = 400;
            int encodedChunkBytesLen = -1;
            // Fixed chunk sizes hold 400 ms of audio for each supported format
            if (codec == AudioType.Encoding.PCM_16) {
                // For 16-bit PCM each size is rate × 0.4 s × 2 bytes, for example 16000 × 0.4 × 2
                // = 12800.
                if (this.audioType.frequency == 8000) {
                    encodedChunkBytesLen = 6400;
                } else if (this.audioType.frequency == 11025) {
                    encodedChunkBytesLen = 8820;
                } else if (this.audioType.frequency == 16000) {
                    encodedChunkBytesLen = 12800;
                } else if (this.audioType.frequency == 22050) {
                    encodedChunkBytesLen = 17640;
                } else if (this.audioType.frequency == 44100) {
                    encodedChunkBytesLen = 35280;
                } else if (this.audioType.frequency == 48000) {
                    encodedChunkBytesLen = 38400;
                }
            } else if (this.audioType.encoding == AudioType.Encoding.ULAW) {
                encodedChunkBytesLen = 3200;
            } else if (this.audioType.encoding == AudioType.Encoding.GSM_FR) {
                encodedChunkBytesLen = 650;
            } else if (this.audioType.encoding == AudioType.Encoding.AMR0) {
                encodedChunkBytesLen = 260;
            } else if (this.audioType.encoding == AudioType.Encoding.AMR1) {
                encodedChunkBytesLen = 280;
            } else if (this.audioType.encoding == AudioType.Encoding.AMR2) {
                encodedChunkBytesLen = 320;
            } else if (this.audioType.encoding == AudioType.Encoding.AMR3) {
                encodedChunkBytesLen = 360;
            } else if (this.audioType.encoding == AudioType.Encoding.AMR4) {
                encodedChunkBytesLen = 400;
            } else if (this.audioType.encoding == AudioType.Encoding.AMR5) {
                encodedChunkBytesLen = 420;
            } else if (this.audioType.encoding == AudioType.Encoding.AMR6) {
                encodedChunkBytesLen = 540;
            } else if (this.audioType.encoding == AudioType.Encoding.AMR7) {
                encodedChunkBytesLen = 640;
            } else if (this.audioType.encoding == AudioType.Encoding.MP3_128KBPS) {
                // The decoder wraps the stream and is created once; its first frame size sizes the
                // initial buffer, and pcmChunkDurationMs plays no part on this path.
                if (this.mp3Decoder == null) {
                    this.mp3Decoder = new Mp3Decoder(this.inputStream);
                    this.mp3Decoder.init();
                }
                pcmChunkDurationMs = 0;
                encodedChunkBytesLen = this.mp3Decoder.nextFrameSize();
            }
            // A null buffer is only valid for SPEEX/OPUS and MP3, which allocate one per frame
            // inside the loop. Any other type without a listed size is closed unread.
            byte[] audioBuffer = encodedChunkBytesLen > 0 ? new byte[encodedChunkBytesLen] : null;
            if (audioBuffer == null && codec != AudioType.Encoding.SPEEX && codec != AudioType.Encoding.OPUS
                    && codec != AudioType.Encoding.MP3_128KBPS) {
                release();
                return;
            }
            boolean allDone = false;
            int chunkId = 0;
            // Each pass reads one block or frame and queues it; a len of -1 ends the loop, while a
            // len of 0 queues nothing and tries again.
            while (!allDone) {
                if (this.audioType.encoding == AudioType.Encoding.SPEEX || this.audioType.encoding == AudioType.Encoding.OPUS) {
                    // Each Speex/Opus frame is preceded by its length, 7 bits per byte, high bit set on all but the last byte
                    byte[] header = new byte[1];
                    int speexBufferLen = 0;
                    do {
                        int readResult = 0;
                        try {
                            readResult = this.inputStream.read(header);
                        } catch (IOException e2) {
                            Log2.error(this, "prepareAudioChunks() reading header _fis.read() threw " + e2 + "!!!");
                        }
                        // End of stream, or a read error that leaves readResult at 0, while
                        // reading the length ends the file.
                        if (readResult != header.length) {
                            Log2.debug(this, "allDone 1");
                            release();
                            return;
                        }
                        // For header bytes 0x81 then 0x05 the length is 1 after the first byte and
                        // (1 << 7) + 5 = 133 after the second.
                        speexBufferLen = (speexBufferLen << 7) + (header[0] & 0x7f);
                    } while ((header[0] & 128) != 0);
                    if (speexBufferLen <= 0) {
                        Log2.error(this, "prepareAudioChunks() Read file length error: speexBufferLen =" + speexBufferLen);
                        release();
                        return;
                    }
                    // A new buffer per frame, so the read below is limited to that frame's length.
                    audioBuffer = new byte[speexBufferLen];
                }
                int len = -1;
                if (this.audioType.encoding == AudioType.Encoding.MP3_128KBPS) {
                    // A frame size of 0 or less leaves len at -1, which ends the loop.
                    encodedChunkBytesLen = this.mp3Decoder.nextFrameSize();
                    if (encodedChunkBytesLen > 0) {
                        // The buffer is reallocated only when the frame size changes.
                        if (audioBuffer.length != encodedChunkBytesLen) {
                            audioBuffer = new byte[encodedChunkBytesLen];
                        }
                        len = this.mp3Decoder.readFrame(audioBuffer);
                    }
                } else {
                    try {
                        len = this.inputStream.read(audioBuffer, 0, audioBuffer.length);
                    } catch (IOException e3) {
                        Log2.error(this, "prepareAudioChunks() _fis.read() threw " + e3 + "!!!");
                        // A read error ends reading, as the end of the stream does.
                        len = -1;
                    }
                }
                if (len == -1) {
                    allDone = true;
                }
                if (len > 0) {
                    AudioChunk chunk;
                    if (this.audioType.encoding == AudioType.Encoding.PCM_16) {
                        // An odd trailing byte is dropped: len 5 gives 2 samples and the loop
                        // stops before byte 4.
                        short[] buffer = new short[(len / 2)];
                        for (int bufIndex = 0; bufIndex < len - 1; bufIndex += 2) {
                            if (this.littleEndian) {
                                // Little-endian bytes 0x34, 0x12 give 0x1234; the & 255 keeps the
                                // low byte from sign-extending into the high one.
                                buffer[bufIndex / 2] = (short) ((audioBuffer[bufIndex] & 255) | ((audioBuffer[bufIndex + 1] << 8) & 65280));
                            } else {
                                buffer[bufIndex / 2] = (short) ((audioBuffer[bufIndex + 1] & 255) | ((audioBuffer[bufIndex] << 8) & 65280));
                            }
                        }
                        // Stamps advance by 400 per chunk (0, 400, 800) whatever len is, so a
                        // short read still counts as a full chunk.
                        chunk = new AudioChunk(this.audioType, buffer, chunkId * pcmChunkDurationMs);
                        chunkId++;
                    } else {
                        // Encoded data is copied to exactly len bytes because, for fixed-size and
                        // MP3 formats, audioBuffer is reused on the next pass.
                        byte[] copiedBuffer = new byte[len];
                        System.arraycopy(audioBuffer, 0, copiedBuffer, 0, len);
                        chunk = new AudioChunk(this.audioType, copiedBuffer, 100);
                    }
                    this.queue.add(chunk);
                }
                // Once the final read reported end of stream, release closes the input and sets
                // finished.
                if (allDone) {
                    release();
                }
            }
        }
    }

    private void release() {
        if (this.inputStream != null) {
            // Close errors are ignored, and finished is set either way so isActive drops once the
            // queue drains.
            try {
                this.inputStream.close();
            } catch (IOException e) {
            }
        }
        if (this.assetStream != null) {
            this.assetStream.close();
        }
        this.finished = true;
    }

    @Override
    protected boolean supports(AudioType audioType) {
        // Accepts every type at construction.
        return true;
    }

    @Override
    protected boolean startInternal(AudioType audioType) {
        // onStarted is posted before any reading begins.
        notifyStarted();
        prepareChunks();
        // The null argument only triggers notifyDataAvailable on mainExecutor; the null lands in
        // the base class list, which this class never reads because nextChunk and
        // getChunksAvailable use the queue.
        handleNewAudio((AbstractAudioChunk) null);
        finish();
        return true;
    }

    /**
     * Reading completes inside startInternal, so there is nothing to stop.
     */
    @Override
    protected void stopInternal() {
    }

    /**
     * Tells a newly connected sink right away when chunks are already queued.
     */
    @Override
    protected void onConnected(AudioSink sink) {
        super.onConnected(sink);
        if (!isEmpty()) {
            sink.chunksAvailable(this);
        }
    }
}

/*
 * Streams audio from a file as timed chunks. startInternal opens the input, sizes a read buffer
 * from the encoding and frequency, and schedules readTask on a new HandlerExecutor. Each run of
 * readTask reads one buffer, one MP3 frame, or one length-prefixed SPEEX/OPUS packet. It wraps the
 * data in an AudioChunk for handleNewAudio and schedules itself again until the input ends or
 * fails. The done flag is shared by readTask, finish and closeResources: once it is set, reading
 * stops and finish no longer closes the source.
 */
package com.ixnotec.dragon.toolkit.audio.d;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.audio.util.Mp3FrameReader;
import com.ixnotec.dragon.toolkit.platform.api.AppContext;
import com.ixnotec.dragon.toolkit.platform.api.AssetFileManager;
import com.ixnotec.dragon.toolkit.platform.api.AssetStream;
import com.ixnotec.dragon.toolkit.platform.api.Log2;
import com.ixnotec.dragon.toolkit.platform.api.TaskExecutor;
import com.ixnotec.dragon.toolkit.platform.api.util.Preconditions;
import com.ixnotec.dragon.toolkit.platform.impl.HandlerExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAudioSource extends RecorderSource<AudioChunk> {

    private final AssetFileManager fileLocator;

    /**
     * Period between reads in ms, and also the unit for buffer sizes and PCM_16 timestamps; for
     * EVEN_BUFFER_TYPE the constructor requires it to be even.
     */
    private final int bufferLengthMs;

    private FileInputStream inputStream = null;

    /**
     * Read buffer reused by each run of readTask; it is replaced for every SPEEX/OPUS packet and
     * whenever the next MP3 frame has a different size.
     */
    private byte[] buffer;

    /**
     * Created on the first MP3_128KBPS start, over the input stream open at that time, and kept on
     * later starts.
     */
    private Mp3FrameReader mp3Decoder = null;

    private Runnable readTask;

    /**
     * Set when reading ends or the source is closed; readTask checks it first, and finish uses it
     * to avoid closing twice.
     */
    private boolean done = false;

    private TaskExecutor timer;

    private AssetStream resource;

    private String filePath;

    private final int resourceId;

    private final AppContext resources;

    /**
     * Byte order of PCM_16 samples in the input; the two-argument constructor passes true.
     */
    private boolean bigEndian;

    /**
     * Counts PCM_16 chunks to timestamp them; it is not reset when the source starts again, so
     * timestamps keep rising across restarts.
     */
    private int chunkCounter = 0;

    public FileAudioSource(AudioType audioType, String filePath) {
        // Defaults to 400 ms buffers, big-endian samples and no file locator.
        this(audioType, 400, filePath, true);
    }

    public FileAudioSource(AudioType audioType, int bufferLengthMs,
            String filePath, boolean bigEndian) {
        this(audioType, bufferLengthMs, filePath, null, bigEndian);
    }

    public FileAudioSource(AudioType audioType, int bufferLengthMs,
            String filePath, AssetFileManager fileLocator, boolean bigEndian) {
        this(audioType, bufferLengthMs, filePath, fileLocator, bigEndian, null);
    }
    
    public FileAudioSource(AudioType audioType, int bufferLengthMs,
            String filePath, AssetFileManager fileLocator, boolean bigEndian, TaskExecutor executor) {
        super(audioType, null, executor);

        if (audioType == AudioType.EVEN_BUFFER_TYPE) {
            Preconditions.checkArg("bufferLengthInMs", "multiple of two",
                    ((bufferLengthMs % 2) == 0));
        }

        this.filePath = filePath;
        this.bigEndian = bigEndian;

        resourceId = -1;
        resources = null;

        this.bufferLengthMs = bufferLengthMs;
        this.fileLocator = fileLocator;
    }

    @Override
    protected boolean isSupported(AudioType audioType) {
        return true;
    }

    @Override
    protected boolean startInternal(final AudioType format) {
        // Cleared so a source that has finished can read again on a new start.
        done = false;

        // A fresh HandlerExecutor on each start runs every scheduled pass of readTask.
        timer = new HandlerExecutor();
        FileInputStream fis = null;

        try {
            String filename = filePath;
            if (filename != null) {
                boolean isAbsPath = new File(filename).isAbsolute();
                // Relative paths are opened through the file locator when one is given; absolute
                // paths, and any path when there is no locator, are opened straight from the file
                // system.
                if ((fileLocator != null) && !isAbsPath) {
                    fis = fileLocator.openInput(filename);
                } else {
                    fis = new FileInputStream(new File(filename));
                }
                inputStream = fis;
            } else if ((resourceId != -1) && (resources != null)) {
                resource = resources.openResource(resourceId);
                if (resource == null)
                throw new IllegalArgumentException("resourceId must refer to an uncompressed resource");
                fis = resource.openStream();
                inputStream = fis;
            } else {
                Log2.error(this, "startRecordingInternal() FileInputStream has not been created!!!");
                return false;
            }
        } catch (FileNotFoundException fnfe) {
            // Marks the source done so a later finish does nothing; handleStarted has not been
            // called at this point.
            Log2.error(this, "startRecordingInternal() FileNotFoundException!!!");
            done = true;
            return false;
        }

        // Reported before the buffer size check, so a format with no size still gets a matching
        // handleStopped from closeResources below.
        handleStarted();

        // Buffer size in bytes for one bufferLengthMs period, e.g. PCM_16 at 16000 Hz with 400 ms
        // gives 400*16000*2/1000 = 12800. For an unlisted frequency or encoding the value stays -1,
        // no buffer is allocated and the start fails. Above about 22369 ms, the 48000 Hz product
        // overflows int.
        int bufferLength = -1;
        if (format.encoding == AudioType.Encoding.PCM_16) {
            if (format.frequency == 8000) {
                bufferLength = (bufferLengthMs * 8000 * 2) / 1000;
            } else if (format.frequency == 11025) {
                bufferLength = (bufferLengthMs * 11025 * 2) / 1000;
            } else if (format.frequency == 16000) {
                bufferLength = (bufferLengthMs * 16000 * 2) / 1000;
            } else if (format.frequency == 22050) {
                bufferLength = (bufferLengthMs * 22050 * 2) / 1000;
            } else if (format.frequency == 44100) {
                bufferLength = (bufferLengthMs * 44100 * 2) / 1000;
            } else if (format.frequency == 48000) {
                bufferLength = (bufferLengthMs * 48000 * 2) / 1000;
            }
        } else if (format.encoding == AudioType.Encoding.ULAW) {
            bufferLength = (bufferLengthMs * 8000) / 1000;
        } else if (format.encoding == AudioType.Encoding.GSM_FR) {
            bufferLength = (bufferLengthMs * 65) / 40;
        } else if (format.encoding == AudioType.Encoding.AMR0) {
            bufferLength = (bufferLengthMs * 13) / 20;
        } else if (format.encoding == AudioType.Encoding.AMR1) {
            bufferLength = (bufferLengthMs * 14) / 20;
        } else if (format.encoding == AudioType.Encoding.AMR2) {
            bufferLength = (bufferLengthMs * 16) / 20;
        } else if (format.encoding == AudioType.Encoding.AMR3) {
            bufferLength = (bufferLengthMs * 18) / 20;
        } else if (format.encoding == AudioType.Encoding.AMR4) {
            bufferLength = (bufferLengthMs * 20) / 20;
        } else if (format.encoding == AudioType.Encoding.AMR5) {
            bufferLength = (bufferLengthMs * 21) / 20;
        } else if (format.encoding == AudioType.Encoding.AMR6) {
            bufferLength = (bufferLengthMs * 27) / 20;
        } else if (format.encoding == AudioType.Encoding.AMR7) {
            bufferLength = (bufferLengthMs * 32) / 20;
        } else if (format.encoding == AudioType.Encoding.MP3_128KBPS) {
            // For MP3 the first buffer holds exactly the next frame, as the reader reports its
            // size.
            if (mp3Decoder == null) {
                mp3Decoder = new Mp3FrameReader(inputStream);
                mp3Decoder.init();
            }
            bufferLength = mp3Decoder.nextFrameSize();
        }
        if (bufferLength > 0) {
            buffer = new byte[bufferLength];
        }

        readTask = new Runnable() {
            @Override
            public void run() {
                // Stops a pass that was scheduled before the source closed, or one started by
                // closeResources.
                if (done) {
                    return;
                }

                int frames = -1;
                boolean allDone = false;
                int rc = 0;

                // Each SPEEX or OPUS packet is preceded by its length in 7-bit groups, most
                // significant first, with the top bit set on every byte but the last. For example,
                // the bytes 0x81 0x00 give (1 << 7) | 0 = 128.
                if ((format.encoding == AudioType.Encoding.SPEEX)
                        || (format.encoding == AudioType.Encoding.OPUS)) {
                    // Parse out the Speex header
                    int speexBufferLen = 0;
                    byte[] _speexHeaderByte = new byte[1];
                    do {
                        try {
                            rc = inputStream.read(_speexHeaderByte);
                        } catch (java.io.IOException e) {
                            Log2.error(this, "TimerRunnable.run() reading header _fis.read() threw " + e + "!!!");
                            rc = 0;
                        }

                        // A short read inside the length prefix is handled as the end of input,
                        // not as an error.
                        if (rc != _speexHeaderByte.length) {
                            Log2.debug(this, "allDone 1");
                            done = true;
                            closeResources();
                            handleSourceClosed();
                            return;
                        }
                        speexBufferLen = (speexBufferLen << 7) | (_speexHeaderByte[0] & 0x7f);
                    } while ((_speexHeaderByte[0] & 0x80) != 0);

                    // A zero length is reported as an error and ends the stream.
                    if (speexBufferLen <= 0) {
                        Log2.error(this, "Read file length error: speexBufferLen =" + speexBufferLen);
                        handleError();
                        done = true;
                        closeResources();
                        handleSourceClosed();
                        return;
                    }

                    // Create buffer as needed for speex buffer length
                    buffer = new byte[speexBufferLen];
                }

                if (format.encoding == AudioType.Encoding.MP3_128KBPS) {
                    frames = (mp3Decoder.nextFrameSize());
                    if (frames > 0) {
                        // The buffer is resized only when the frame size changes, so equal frames
                        // reuse it.
                        if (buffer.length != frames) {
                            buffer = new byte[frames];
                        }
                        frames = (mp3Decoder.readFrame(buffer));
                    } else {
                        // A frame size of zero or less ends the stream.
                        frames = -1;
                    }
                } else {
                    try {
                        frames = inputStream.read(buffer);
                    } catch (java.io.IOException e) {
                        Log2.error(this, "TimerRunnable.run() _fis.read() threw " + e + "!!!");
                        // A read error is reported and ends reading, as the end of the stream does.
                        handleError();
                        frames = -1;
                    }
                }

                // -1 marks the end of input or a read failure; a short read is still delivered and
                // reading continues.
                if (frames == -1) {
                    allDone = true;
                } else if (frames < buffer.length) {
                    allDone = false;
                }

                if (frames > 0) {
                    AudioChunk chunk = null;
                    if (format.encoding == AudioType.Encoding.PCM_16) {
                        // Each pair of bytes becomes one sample, and an odd trailing byte is
                        // dropped. With bigEndian false, the bytes 0x34 0x12 give 0x1234; with
                        // true they give 0x3412.
                        short[] audio_sample = new short[frames / 2];
                        for (int i = 0; i < (frames - 1); i += 2) {
                            if (!bigEndian) {
                                audio_sample[i / 2] = (short) (0xff00 & buffer[i + 1] << 8 | ((0xff & buffer[i])));
                            } else {
                                audio_sample[i / 2] = (short) (0xff00 & buffer[i] << 8 | ((0xff & buffer[i + 1])));
                            }
                        }
                        // The timestamp is bufferLengthMs times the chunk's index: with 400 ms
                        // buffers the third chunk gets 400 * 2 = 800.
                        chunk = new AudioChunk(format, audio_sample,
                                bufferLengthMs * chunkCounter++);
                    } else {
                        // Copied so the chunk does not change when the buffer is overwritten by
                        // the next read.
                        byte[] audio_sample = new byte[frames];
                        System.arraycopy(buffer, 0, audio_sample, 0, frames);
                        chunk = new AudioChunk(format, audio_sample, 100);
                    }
                    handleNewAudio(chunk);
                }

                if (!allDone) {
                    // The next read is timed by bufferLengthMs, whatever amount of audio this pass
                    // delivered.
                    timer.postDelayed(readTask, bufferLengthMs);
                } else {
                    Log2.debug(this, "allDone 2");
                    done = true;
                    closeResources();
                    handleSourceClosed();
                }
            }
        };

        // Fails formats that got no buffer size. SPEEX and OPUS size their buffer per packet and
        // MP3 per frame, so those three pass here even without one.
        if (bufferLength == -1 && format.encoding != AudioType.Encoding.SPEEX
                && format.encoding != AudioType.Encoding.OPUS && format.encoding != AudioType.Encoding.MP3_128KBPS) {
            done = true;
            closeResources();
            return false;
        }
        // The first read happens one bufferLengthMs period after the start.
        timer.postDelayed(readTask, bufferLengthMs);
        return true;
    }

    @Override
    protected void finish() {
        // A source already closed by readTask or by a failed start is not closed again.
        if (done) {
            return;
        }
        done = true;
        closeResources();

        handleSourceClosed();
    }

    private void closeResources() {
        if (timer != null) {
            // Every caller sets done first, so readTask, if it runs here, returns at its first
            // check without reading.
            timer.runNow(readTask);
        }

        // A failure to close is ignored, so the resource is still closed and handleStopped is
        // still reported.
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            // Ignore
        }

        if (resource != null) {
            resource.close();
        }

        handleStopped();
    }
}

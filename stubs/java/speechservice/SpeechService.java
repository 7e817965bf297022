/*
 * Stand-in for the cloud speech services that cannot be had here (the SF engine's service and the
 * speech server behind the toolkit's NMSP stack). Synthesis turns text into 16-bit mono PCM by a
 * simple reversible encoding of its UTF-8 bytes; recognition decodes that encoding back to text
 * and describes any other audio by its length.
 */
package speechservice;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class SpeechService {
    /** Samples that carry one byte. */
    static final int SPAN = 16;
    private static final short START = 12345;
    private static final short END = -12345;

    private SpeechService() {
    }

    /** The speech of the text: a start mark, one level a UTF-8 byte, an end mark. */
    public static short[] synthesize(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        short[] pcm = new short[(bytes.length + 2) * SPAN];
        fill(pcm, 0, START);
        for (int i = 0; i < bytes.length; i++) {
            fill(pcm, i + 1, (short) (((bytes[i] & 0xff) + 1) * 100));
        }
        fill(pcm, bytes.length + 1, END);
        return pcm;
    }

    private static void fill(short[] pcm, int slot, short level) {
        for (int i = 0; i < SPAN; i++) {
            pcm[slot * SPAN + i] = level;
        }
    }

    /** The text spoken in the audio (16 kHz), or a description of audio that holds no speech. */
    public static String recognize(short[] pcm, int length) {
        int start = 0;
        while (start < length && pcm[start] != START) {
            start++;
        }
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        for (int i = start + SPAN; i + SPAN <= length; i += SPAN) {
            if (pcm[i] == END) {
                return new String(text.toByteArray(), StandardCharsets.UTF_8);
            }
            text.write(pcm[i] / 100 - 1);
        }
        return "audio of " + (length * 1000L / 16000) + " ms";
    }

    /** Little-endian bytes of the samples. */
    public static byte[] toBytes(short[] pcm) {
        byte[] bytes = new byte[pcm.length * 2];
        for (int i = 0; i < pcm.length; i++) {
            bytes[2 * i] = (byte) pcm[i];
            bytes[2 * i + 1] = (byte) (pcm[i] >> 8);
        }
        return bytes;
    }

    /** Samples of little-endian bytes. */
    public static short[] toSamples(byte[] bytes, int length) {
        short[] pcm = new short[length / 2];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
        }
        return pcm;
    }
}

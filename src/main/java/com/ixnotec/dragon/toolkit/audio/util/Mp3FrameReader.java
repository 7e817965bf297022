package com.ixnotec.dragon.toolkit.audio.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Splits an MPEG audio layer III stream into its frames: init() skips an ID3v2 tag,
 * nextFrameSize() reads the next frame's length from its header without consuming it, and
 * readFrame() takes the whole frame.
 */
public class Mp3FrameReader {
	private static final int[][] BITRATES = {
			{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}, // MPEG 1
			{0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}}; // MPEG 2 and 2.5
	private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

	private final BufferedInputStream in;

	public Mp3FrameReader(InputStream in) {
		this.in = new BufferedInputStream(in);
	}

	public void init() {
		try {
			in.mark(10);
			byte[] tag = new byte[10];
			if (readFully(tag, tag.length) == 10 && tag[0] == 'I' && tag[1] == 'D' && tag[2] == '3') {
				long size = ((tag[6] & 0x7f) << 21) | ((tag[7] & 0x7f) << 14) | ((tag[8] & 0x7f) << 7) | (tag[9] & 0x7f);
				in.skip(size);
			} else {
				in.reset();
			}
		} catch (IOException e) {
			// an unreadable stream shows as no frame at all
		}
	}

	/** The length of the next frame, header included, or -1 at the end or on a broken header. */
	public int nextFrameSize() {
		try {
			in.mark(4);
			byte[] h = new byte[4];
			int n = readFully(h, 4);
			in.reset();
			if (n < 4 || (h[0] & 0xff) != 0xff || (h[1] & 0xe0) != 0xe0 || ((h[1] >> 1) & 3) != 1) {
				return -1;
			}
			int version = (h[1] >> 3) & 3; // 3: MPEG 1, 2: MPEG 2, 0: MPEG 2.5
			int bitrateIndex = (h[2] >> 4) & 0xf;
			int rateIndex = (h[2] >> 2) & 3;
			if (version == 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
				return -1;
			}
			int bitrate = BITRATES[version == 3 ? 0 : 1][bitrateIndex] * 1000;
			int sampleRate = SAMPLE_RATES[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
			int padding = (h[2] >> 1) & 1;
			return (version == 3 ? 144 : 72) * bitrate / sampleRate + padding;
		} catch (IOException e) {
			return -1;
		}
	}

	/** Reads the next frame into the buffer; returns its length, or -1 when there is none. */
	public int readFrame(byte[] buffer) {
		int size = nextFrameSize();
		if (size <= 0 || size > buffer.length) {
			return -1;
		}
		try {
			int n = readFully(buffer, size);
			return n > 0 ? n : -1;
		} catch (IOException e) {
			return -1;
		}
	}

	private int readFully(byte[] buffer, int length) throws IOException {
		int total = 0;
		while (total < length) {
			int n = in.read(buffer, total, length - total);
			if (n < 0) {
				break;
			}
			total += n;
		}
		return total;
	}
}

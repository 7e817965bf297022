package com.ixnotec.dragon.toolkit.audio.util;

import java.io.InputStream;

/**
 * The frame splitter under the name the newer file source uses.
 */
public class Mp3Decoder extends Mp3FrameReader {
	public Mp3Decoder(InputStream in) {
		super(in);
	}
}

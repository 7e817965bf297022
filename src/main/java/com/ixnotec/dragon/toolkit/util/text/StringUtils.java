package com.ixnotec.dragon.toolkit.util.text;

import com.ixnotec.dragon.toolkit.util.encoding.StringEncoder;

public final class StringUtils {
	private StringUtils() {
	}

	/** UTF-8 bytes of the string, or null for null. */
	public static byte[] toBytes(String s) {
		return s == null ? null : StringEncoder.toBytes(s);
	}
}

/*
 * Converts a string to UTF-8 bytes; a null string throws NullPointerException.
 */
package com.ixnotec.dragon.toolkit.util.encoding;

import java.nio.charset.StandardCharsets;

public final class StringEncoder {
	private StringEncoder() {
	}

	/** UTF-8 bytes of the string. */
	public static byte[] toBytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}
}

/*
 * Encodes bytes as Base64 on a single line, with no line breaks (NO_WRAP).
 */
package com.ixnotec.dragon.toolkit.util.encoding;

public final class Base64 {
	private Base64() {
	}

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}

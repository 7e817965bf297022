/*
 * Copies a short-array range through Arrays.copyOfRange. The end index is exclusive, and an end
 * past the array's length pads the copy with zeros.
 */
package com.ixnotec.dragon.toolkit.util.collections;

import java.util.Arrays;

public final class ArrayUtils {
	private ArrayUtils() {
	}

	public static short[] copyOfRange(short[] array, int from, int to) {
		return Arrays.copyOfRange(array, from, to);
	}
}

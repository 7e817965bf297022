package com.ixnotec.common.client.api.base.util;

/**
 * Argument checks of the client API.
 */
public final class ArgChecker {
	private ArgChecker() {
	}

	public static void checkNotNull(String name, Object value) {
		if (value == null) {
			throw new IllegalArgumentException(name + " must not be null");
		}
	}
}

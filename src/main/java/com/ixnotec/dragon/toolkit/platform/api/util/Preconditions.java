package com.ixnotec.dragon.toolkit.platform.api.util;

/**
 * Argument and state checks that throw on failure.
 */
public final class Preconditions {
	private Preconditions() {
	}

	/** Returns the value when it is not null. */
	public static <T> T checkNotNull(String name, T value) {
		if (value == null) {
			throw new NullPointerException(name + " must not be null");
		}
		return value;
	}

	public static void checkArgNotNull(String name, Object value) {
		if (value == null) {
			throw new IllegalArgumentException(name + " must not be null");
		}
	}

	/**
	 * Fails when every one of the named arguments is null.
	 */
	public static void checkArgs(String names, Object... values) {
		for (Object value : values) {
			if (value != null) {
				return;
			}
		}
		throw new IllegalArgumentException("at least one of " + names + " must be given");
	}

	public static void checkArgument(String name, String expected, boolean condition) {
		if (!condition) {
			throw new IllegalArgumentException(name + " must be " + expected);
		}
	}

	public static void checkArg(String name, String expected, boolean condition) {
		checkArgument(name, expected, condition);
	}

	public static void checkState(Object owner, boolean condition, String message) {
		if (!condition) {
			throw new IllegalStateException(owner.getClass().getSimpleName() + ": " + message);
		}
	}
}

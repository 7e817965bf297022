/*
 * Each static method forwards its message to the android.util.Log call of the same level. The tag
 * comes from tag(), which works from the source object or class.
 */
package com.ixnotec.dragon.toolkit.platform.impl;

import android.util.Log;

/**
 * Writes Log2 messages to android.util.Log, tagged with the simple class name of their source.
 */
public final class LogBackend {
	private LogBackend() {
	}

	/**
	 * A Class argument is tagged by its own name rather than as "Class". An anonymous class has an
	 * empty simple name, so its full binary name, such as Outer$1, is used instead.
	 */
	private static String tag(Object obj) {
		if (obj == null) {
			return "Toolkit";
		}
		Class<?> c = (obj instanceof Class) ? (Class<?>) obj : obj.getClass();
		String name = c.getSimpleName();
		return name.length() == 0 ? c.getName() : name;
	}

	public static void verbose(Object obj, String msg) {
		Log.v(tag(obj), msg);
	}

	public static void debug(Object obj, String msg) {
		Log.d(tag(obj), msg);
	}

	public static void info(Object obj, String msg) {
		Log.i(tag(obj), msg);
	}

	public static void warning(Object obj, String msg) {
		Log.w(tag(obj), msg);
	}

	public static void error(Object obj, String msg) {
		Log.e(tag(obj), msg);
	}

	public static void verboseWithCause(Object obj, String msg, Throwable cause) {
		Log.v(tag(obj), msg, cause);
	}
}

package com.ixnotec.speechkit;

import com.ixnotec.dragon.toolkit.platform.api.Log2;

/**
 * The speechkit's logger; messages go to the toolkit's log.
 */
class Logger {
	private static final Logger INSTANCE = new Logger();

	static Logger getInstance() {
		return INSTANCE;
	}

	void log(Object source, String message) {
		Log2.warning(source, message);
	}
}

/*
 * Lazily created singleton that keeps no values; getValue returns whatever
 * Preconditions.checkNotNull gives back for the key and default.
 */
package com.ixnotec.speechkit;

import com.ixnotec.dragon.toolkit.platform.api.util.Preconditions;

class SettingsStore {

	private static SettingsStore instance;

	public static SettingsStore getInstance() {
		if (instance == null) {
			instance = new SettingsStore();
		}

		return instance;
	}

	private SettingsStore() {
	}

	public Object getValue(String key, Object defaultValue) {
		Object value = Preconditions.checkNotNull(key, defaultValue);

		return value;
	}

}

/*
 * Static accessors over android.os.Build giving the OS name as "Android" plus the release string,
 * the manufacturer and the model.
 */
package com.ixnotec.speechclient.secondary.core.platform.device;

import android.os.Build;

/**
 * What the device says of itself.
 */
public final class DeviceInfo {
	private DeviceInfo() {
	}

	public static String getOsName() {
		return "Android " + Build.VERSION.RELEASE;
	}

	public static String getMake() {
		return Build.MANUFACTURER;
	}

	public static String getModel() {
		return Build.MODEL;
	}
}

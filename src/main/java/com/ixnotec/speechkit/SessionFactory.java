/*
 * Builds a toolkit Session from a URI and a hexadecimal app key. It checks the URI scheme, decodes
 * the key to bytes, and passes the URI's host, port and user info, the key bytes and an SSL flag
 * into a SessionConfig. The one factory instance is created lazily on first use.
 */
package com.ixnotec.speechkit;

import android.content.Context;
import android.net.Uri;

import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.services.PlatformServices;
import com.ixnotec.dragon.toolkit.session.Session;
import com.ixnotec.dragon.toolkit.session.SessionConfig;

class SessionFactory {

	private static SessionFactory instance;

	public static SessionFactory getInstance() {
		if (instance == null) {
			instance = new SessionFactory();
		}

		return instance;
	}

	private SessionFactory() {
	}

	public Session createSession(Context context, Uri uri,
			String appKey) {

		SettingsStore.getInstance().getValue("uri", uri);
		SettingsStore.getInstance().getValue("appKey", appKey);

		String scheme = uri.getScheme();
		String host = uri.getHost();
		int port = uri.getPort();
		String nmaid = uri.getUserInfo();

		SettingsStore.getInstance().getValue("scheme", scheme);
		SettingsStore.getInstance().getValue("host", host);
		SettingsStore.getInstance().getValue("port", port);
		SettingsStore.getInstance().getValue("nmaid", nmaid);

		// Only the nmsp and nmsps schemes pass; nmsps turns SSL on below.
		if (!(scheme.equals("nmsps") || scheme.equals("nmsp"))) {
			IllegalArgumentException e = new IllegalArgumentException(
					"scheme must be nmsp:// or nmsps://");
			Logger.getInstance()
					.log(SessionFactory.class,
							"scheme must be nmsp:// or nmsps://");
			throw e;
		}
		boolean isSSL = scheme.equals("nmsps");

		byte[] appKeyBytes;
		try {
			// A key with an odd number of digits makes hexToBytes read one character past the end.
			// That StringIndexOutOfBoundsException is rethrown here as IllegalArgumentException.
			appKeyBytes = hexToBytes(appKey);
		} catch (StringIndexOutOfBoundsException e) {
			IllegalArgumentException ex = new IllegalArgumentException("Invalid app key");
			Logger.getInstance()
					.log(SettingsStore.class,
							"Invalid app key");
			throw ex;
		}

		SessionConfig.Builder builder = new SessionConfig.Builder(host, port, nmaid,
				appKeyBytes, AudioType.RECORDING, AudioType.PLAYBACK, isSSL);
		builder.setSslOptions(false, null, null);

		SessionConfig options = builder.build();

		PlatformServices platformServices = PlatformServices
				.create(context);
		Session session = Session.create(platformServices, options);

		return session;
	}

	/**
	 * Converts a string of hexadecimal digits into the corresponding byte array.
	 */
	static byte[] hexToBytes(String hexString) {

		final int len = hexString.length();
		byte[] data = new byte[len / 2];
		// The output holds len / 2 bytes, rounded down, so each step reads the digits at i and i +
		// 1.
		for (int i = 0; i < len; i += 2) {
			// Each pair of digits makes one byte, with the first digit as the high four bits: "1f"
			// gives (1 << 4) + 15 = 31.
			data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character
					.digit(hexString.charAt(i + 1), 16));
		}
		return data;
	}
}

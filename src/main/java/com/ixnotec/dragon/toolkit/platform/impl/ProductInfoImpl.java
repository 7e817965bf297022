/*
 * Answers product questions from the Android context held since create(). The package name and
 * version come from the PackageManager, region and language from the default Locale, carrier and
 * operator from TelephonyManager, and the network type from ConnectivityManager. The device id
 * comes from secure settings and the user agent from Build fields. Nothing is cached, so each call
 * queries the platform again.
 */
package com.ixnotec.dragon.toolkit.platform.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ixnotec.dragon.toolkit.platform.api.AppContext;
import com.ixnotec.dragon.toolkit.platform.api.ProductInfo;

import java.util.Locale;

/**
 * Product information read from the Android package and the device.
 */
public class ProductInfoImpl implements ProductInfo {
	private final Context context;

	private ProductInfoImpl(Context context) {
		this.context = context;
	}

	/**
	 * The AppContext's native context must be an android.content.Context, as ObjectContext
	 * supplies; anything else throws ClassCastException.
	 */
	public static ProductInfo create(AppContext c) {
		return new ProductInfoImpl((Context) c.getNativeContext());
	}

	@Override
	public String getUserAgent() {
		// On release "13" with manufacturer M and model X, this gives "Android/13 (M X)".
		return "Android/" + Build.VERSION.RELEASE + " (" + Build.MANUFACTURER + " " + Build.MODEL + ")";
	}

	@Override
	public String getAppVersion() {
		try {
			// Flags of 0 request no extra package data, because only versionName is read.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	@Override
	public String getAppId() {
		return context.getPackageName();
	}

	@Override
	public String getRegion() {
		return Locale.getDefault().getCountry();
	}

	@Override
	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Override
	public String getCarrierName() {
		return telephony().getNetworkOperatorName();
	}

	@Override
	public String getNetworkOperator() {
		// TelephonyManager reports the registered network's MCC followed by its MNC as digits, or
		// "" when unknown.
		return telephony().getNetworkOperator();
	}

	/** The type of the active network ("WIFI", "MOBILE"), or null when there is none. */
	@Override
	public String getNetworkName() {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info == null ? null : info.getTypeName();
	}

	@Override
	public String getDeviceId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}

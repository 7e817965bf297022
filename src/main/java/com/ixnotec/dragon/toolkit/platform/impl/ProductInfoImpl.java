package com.ixnotec.dragon.toolkit.platform.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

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

	public static ProductInfo create(AppContext c) {
		return new ProductInfoImpl((Context) c.getNativeContext());
	}

	@Override
	public String getUserAgent() {
		return "Android/" + Build.VERSION.RELEASE + " (" + Build.MANUFACTURER + " " + Build.MODEL + ")";
	}

	@Override
	public String getAppVersion() {
		try {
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
}

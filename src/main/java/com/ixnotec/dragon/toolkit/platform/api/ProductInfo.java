package com.ixnotec.dragon.toolkit.platform.api;

/**
 * Interface for getting information about the hosting application
 */
public interface ProductInfo {
	
	/**
	 * Information reported by the hosting application.
	 */
	String getUserAgent();
	String getAppVersion();
	String getAppId();
	String getRegion();
	String getLanguage();

	/**
	 * Information about the device and its network.
	 */
	String getCarrierName();
	String getNetworkOperator();
	String getNetworkName();
	String getDeviceId();
	
}

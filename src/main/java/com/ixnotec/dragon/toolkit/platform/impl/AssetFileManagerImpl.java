package com.ixnotec.dragon.toolkit.platform.impl;

import com.ixnotec.dragon.toolkit.platform.api.AppContext;
import com.ixnotec.dragon.toolkit.platform.api.AssetFileManager;
import com.ixnotec.dragon.toolkit.platform.api.ObjectFactory;

/**
 * File manager over the application's files directory (internal), its external files directory
 * and its assets.
 */
public class AssetFileManagerImpl extends AssetFileManager {
	public AssetFileManagerImpl(AppContext context, String assetExtension, String assetPath) {
		super(context, assetExtension, assetPath, "", "");
	}

	/** Takes the native Android context; assets are read from the root of the assets. */
	public AssetFileManagerImpl(Object nativeContext, String assetExtension) {
		this(ObjectFactory.wrapContext(nativeContext), assetExtension, "");
	}
}

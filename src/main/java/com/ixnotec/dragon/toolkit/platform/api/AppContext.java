package com.ixnotec.dragon.toolkit.platform.api;

import java.io.File;

/**
 * Run-time context for the container application. Important classes like AssetFileManager get a 
 * reference to the current context in their constructor.
 * 
 */
public interface AppContext {
	/*
	 * Opens a bundled resource.
	 */
    AssetStream openResource(final int resourceId);
	
    /*
     * Opens a bundled asset.
     */
    AssetStream openAsset(final String assetName);
    
    /*
     * File directory where external files can be placed.
     */
    File getExternalFilesDir();
    
    /*
     * Similar to Context.getFilesDir() in Android
     */
    File getFilesDir();
    
    /**
     * Returns the parent context of this context.
     */
    AppContext getParentContext();
    
    /**
     * Returns the list of assets in the given path.
     */
    public String[] listAssets(String path);
    
    /**
     * Returns the native context that this AppContext encapsulates.
     * 
     * @return The native context that this AppContext encapsulates.
     */
    Object getNativeContext();
}

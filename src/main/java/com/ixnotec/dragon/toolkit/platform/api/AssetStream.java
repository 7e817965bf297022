/*
 * Gives access to an asset as an input stream, along with its length.
 */
package com.ixnotec.dragon.toolkit.platform.api;

import java.io.FileInputStream;

/**
 * Allows access to assets
 * 
 */
public interface AssetStream {
	public FileInputStream openStream();
	public void close();
	public long getLength();
}

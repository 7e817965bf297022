/*
 * Adapts an Android Context to AppContext. Resources and assets are opened as AssetFileDescriptors
 * and wrapped in DescriptorStream; directories and asset listings come straight from the context.
 * A failed open is logged and returned as null, and a failed listing as an empty array, so callers
 * check results instead of catching exceptions.
 */
package com.ixnotec.dragon.toolkit.platform.impl;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.ixnotec.dragon.toolkit.platform.api.AppContext;
import com.ixnotec.dragon.toolkit.platform.api.AssetStream;
import com.ixnotec.dragon.toolkit.platform.api.Log2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * An Android Context seen as an AppContext.
 */
public class ObjectContext implements AppContext {
	private final Context context;

	/**
	 * The argument must be a Context; any other type fails here with ClassCastException.
	 */
	public ObjectContext(Object platformContext) {
		this.context = (Context) platformContext;
	}

	@Override
	public AssetStream openResource(int resourceId) {
		try {
			// An unknown id makes openRawResourceFd throw Resources.NotFoundException, a
			// RuntimeException, which is why RuntimeException is caught here.
			return new DescriptorStream(context.getResources().openRawResourceFd(resourceId));
		} catch (RuntimeException e) {
			Log2.error(this, "Unable to open resource " + resourceId);
			return null;
		}
	}

	@Override
	public AssetStream openAsset(String assetName) {
		try {
			return new DescriptorStream(context.getAssets().openFd(assetName));
		} catch (IOException e) {
			Log2.error(this, "Unable to open asset " + assetName);
			return null;
		}
	}

	@Override
	public File getExternalFilesDir() {
		// A null type asks for the app's root external files directory; Android returns null when
		// external storage is unavailable.
		return context.getExternalFilesDir(null);
	}

	@Override
	public File getFilesDir() {
		return context.getFilesDir();
	}

	/** The application's context; this one when it is already that. */
	@Override
	public AppContext getParentContext() {
		Context app = context.getApplicationContext();
		// Comparing by reference avoids wrapping the same context twice; a null application
		// context also falls back to this object.
		return (app == null || app == context) ? this : new ObjectContext(app);
	}

	@Override
	public String[] listAssets(String path) {
		try {
			String[] list = context.getAssets().list(path);
			return list == null ? new String[0] : list;
		} catch (IOException e) {
			return new String[0];
		}
	}

	@Override
	public Object getNativeContext() {
		return context;
	}

	/**
	 * Owns the wrapped descriptor: close() releases it, and getLength returns -1 (UNKNOWN_LENGTH)
	 * when the length is not known.
	 */
	private static class DescriptorStream implements AssetStream {
		private final AssetFileDescriptor descriptor;

		DescriptorStream(AssetFileDescriptor descriptor) {
			this.descriptor = descriptor;
		}

		@Override
		public FileInputStream openStream() {
			try {
				// Returns null instead of throwing when the stream cannot be created, so callers
				// must check the result.
				return descriptor.createInputStream();
			} catch (IOException e) {
				return null;
			}
		}

		@Override
		public void close() {
			try {
				descriptor.close();
			} catch (IOException e) {
				Log2.warning(this, "Unable to close asset");
			}
		}

		@Override
		public long getLength() {
			return descriptor.getLength();
		}
	}
}

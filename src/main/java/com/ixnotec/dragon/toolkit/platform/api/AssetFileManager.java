package com.ixnotec.dragon.toolkit.platform.api;

import com.ixnotec.dragon.toolkit.platform.api.util.Preconditions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.TreeSet;

/**
 * File manager for reading and writing an application's internal files and for reading
 * its external files and assets. The list of assets with the configured extension is
 * collected in the constructor.
 * 
 */
public abstract class AssetFileManager {
	protected final String assetExtension;
	protected final String internalPath;
	protected final String externalPath;
	
    private final String assetPath;
	private final AppContext context;
	private final TreeSet<String> assetFiles;

	protected AssetFileManager(AppContext context, String assetExtension, String assetPath, String intenralFilePath, String externalFilePath) {
		Preconditions.checkArgNotNull("context", context);
		
		Preconditions.checkArgs("assetExt, assetPath, internalFilePath and externalFilePath", assetExtension,assetPath,intenralFilePath,externalFilePath);
		
		// Paths are resolved against the parent context, not the context passed in.
		this.context = context.getParentContext();
		// A null extension becomes "", which makes every listed asset match.
		this.assetExtension = (assetExtension == null) ? "" : assetExtension;
		this.assetPath = assetPath;
		this.assetFiles = new TreeSet<String>();
		// Null disables the internal location; an empty string means the files directory itself;
		// any other value is a subpath beneath it.
		if (intenralFilePath == null) {
		    internalPath = null;
		} else if (intenralFilePath.length() == 0) {
		    internalPath = this.context.getFilesDir().toString();
		} else {
		    internalPath = this.context.getFilesDir() + File.separator + intenralFilePath;
		}
		// For the external location a non-empty value is used as given rather than placed under
		// the external files directory.
		if (externalFilePath == null) {
		    externalPath = null;
		} else if (externalFilePath.length() == 0) {
		    externalPath = this.context.getExternalFilesDir().toString();
		} else {
		    externalPath = externalFilePath;
		}
		
		// The asset list is read once here, so assets present later are not seen by exists or
		// findAsset.
		if (assetPath != null) {
			for(String asset : this.context.listAssets(assetPath)) {
			    if(asset.endsWith(this.assetExtension)) {
			        assetFiles.add(asset);
			    }
			}
		}
	}
	
	public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + ((assetExtension == null) ? 0 : assetExtension.hashCode());
        result = prime * result + ((assetPath == null) ? 0 : assetPath.hashCode());
        result = prime * result + ((assetFiles == null) ? 0 : assetFiles.hashCode());
        result = prime * result + ((externalPath == null) ? 0 : externalPath.hashCode());
        result = prime * result + ((internalPath == null) ? 0 : internalPath.hashCode());
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AssetFileManager other = (AssetFileManager) obj;
        if (assetExtension == null) {
            if (other.assetExtension != null)
                return false;
        } else if (!assetExtension.equals(other.assetExtension))
            return false;
        if (assetPath == null) {
            if (other.assetPath != null)
                return false;
        } else if (!assetPath.equals(other.assetPath))
            return false;
        if (assetFiles == null) {
            if (other.assetFiles != null)
                return false;
        } else if (!assetFiles.equals(other.assetFiles))
            return false;
        if (externalPath == null) {
            if (other.externalPath != null)
                return false;
        } else if (!externalPath.equals(other.externalPath))
            return false;
        if (internalPath == null) {
            if(other.internalPath != null)
                return false;
        } else if (!internalPath.equals(other.internalPath)) 
            return false;
        return true;
    }

    /**
	 * Opens a file output stream for the specified file in the internal path and returns that stream.
	 * 
	 * @param name
	 * File name to be opened for output
	 * @return FileOutputStream that provides access to the file contents
	 */
	
	public FileOutputStream openOutput(String name) {
	    // Writes go only to the internal path and fail the state check when it is unset.
	    Preconditions.checkState(this, internalPath != null, "File manager isn't configured with an internal file path");
	    Preconditions.checkArgNotNull("fileName", name);
	    File f = new File(internalPath, name);
	    // Missing parent directories are created first; null comes back when that fails or the
	    // stream cannot be opened.
	    if(ensureDirectory(f.getParentFile())) {
	        try {
	            return new FileOutputStream(f);
	        } catch(final Exception e) {
	            Log2.error(this, "Unable to open output stream for file " + name);
	        }
	    }
	    
	    return null;
	}

	/**
	 * Opens a file input stream for the specified file and returns that stream.
	 * The external path is checked first, then the internal path, then the assets.
	 * 
	 * @param name
	 * The file name
	 * @return FileInputStream that provides access to the file contents
	 */
	
	 public FileInputStream openInput(String name) {
	    Preconditions.checkArgNotNull("fileName", name);
	    
	    // Check for an override in the external path
	    File f = null;
	    if(externalPath != null) {
	        File candidate = new File(externalPath, name);
	        if(candidate.exists()) {
	            f = candidate;
	        }
	    }
	    
	    if(internalPath != null && f == null) {
	        File candidate = new File(internalPath, name);
	        if(candidate.exists()) {
	            f = candidate;
	        }
	    }
	    
	    AssetStream as = null;
	    // Assets are consulted only when no external or internal file exists, so a file on disk
	    // overrides an asset with the same name.
	    if(f == null) {
	        as = findAsset(name, assetExtension);
	    }
	    
	    if(f != null || as != null) {
	        try {
	            return f != null ? new FileInputStream(f) : as.openStream();
	        } catch(final Exception e) {
	            Log2.error(this, "Unable to open input stream for file " + name);
	        }
	    }
	    
	    return null;
	}

	/**
	 * Tests whether a file exists as an asset, an internal file or an external file.
	 * 
	 * @param name
	 * file name.
	 * @return true if the file exists.
	 */
	public boolean exists(String name) {
	    // The order here is asset, internal, external, which differs from the lookup order of
	    // openInput and length, though the overall answer is the same.
	    if(assetPath != null) {
	        if(assetFiles.contains(name + assetExtension)) {
	            return true;
	        }
	    }
	    
	    if(internalPath != null) {
	        File f = new File(internalPath, name);
	        if(f.exists()) {
	            return true;
	        }
	    }
	    
	    if(externalPath != null) {
	        File f = new File(externalPath, name);
	        if(f.exists()) {
	            return true;
	        }
	    }
	    
		return false;
	}
	
	public boolean delete(String fileName) {
	    if(internalPath != null) {
	        File file = new File(internalPath,fileName);
	        // Only the internal path is touched; external files and assets are never deleted.
	        return file.delete();
	    } else {
	        Log2.warning(this, "Unable to delete file " + fileName);
	        return false;
	    }
	}

	/**
	 * Gets the size of a file.
	 * 
	 * @return int
	 * size in bytes of the given file, or -1 if it is not found
	 */
	public int length(String name) {
	    if(externalPath != null) {
	        File f = new File(externalPath, name);
	        if(f.exists()) {
	            // Lengths are cast to int, so sizes above Integer.MAX_VALUE do not come back
	            // correctly.
	            return (int) f.length();
	        }
	    }
	    
	    if(internalPath != null) {
	        File f = new File(internalPath, name);
	        if(f.exists()) {
	            return (int) f.length();
	        }
	    }
	    
	    AssetStream as = findAsset(name, assetExtension);
	    if(as != null) {
	        return (int) as.getLength();
	    }
	    
	    return -1;
	}
	
	protected AssetStream findAsset(String name, String ext) {
	    if(assetPath != null) {
            // The extension is added to the name, so "model" with ".bin" looks up "model.bin"; an
            // empty asset path means the name is used without a directory prefix.
            String assetName = name + ext;
            if(assetFiles.contains(assetName)) {
                String assetFullPath = assetPath.length() == 0 ? assetName : assetPath + File.separator + assetName;
                AssetStream ret = context.openAsset(assetFullPath);
                if(ret != null) {
                    Log2.debug(this, "Found asset file " + assetName);
                    return ret;
                } else {
                    Log2.error(this, "Unexpected error opening asset file " + assetName);
                }
            } else {
                Log2.debug(this, "Asset file " + name + " not found");
            }
        }
	    
	    return null;
	}
	
	/**
	 * Creates missing directories from the top down; returns false for a null directory or a chain
	 * that reaches no existing root.
	 */
	protected boolean ensureDirectory(File dir) {
	    if(dir == null) {
	        return false;
	    } else if(dir.isDirectory()) {
	        return true;
	    } else {
	        File parent = dir.getParentFile();
	        if(parent == null) {
	            return false;
	        } else if(parent.isDirectory() || ensureDirectory(parent)) {
	            return dir.mkdir();
	        } else {
	            return false;
	        }
	    }
	}
}

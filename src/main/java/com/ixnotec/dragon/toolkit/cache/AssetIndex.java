/*
 * Indexes entries by name, where each entry names a byte range (offset and length) inside a file.
 * Callers either list the entries under a directory-like prefix or open one entry by name. An
 * entry of type 0 opens as an AssetFileDescriptor that covers only its range of the file. The
 * zipFiles and buffer fields are read here only by equals and hashCode.
 */
package com.ixnotec.dragon.toolkit.cache;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.ZipFile;

public class AssetIndex {
  /**
   * Holds one indexed item: the file that holds it, its starting offset and byte length in that
   * file, its name and a type code.
   */
  public static final class Entry {
    public File file;
    public long offset;
    public long length;
    public String name;
    public int type;
    
    public Entry() {
    }
    
    public long getLength() {
      return this.length;
    }
    
    /**
     * Only type 0 entries are opened. Any other type, or a file that can't be opened, returns null
     * after the stack trace is printed. The descriptor spans bytes offset to offset + length of
     * the file.
     */
    public AssetFileDescriptor openFileDescriptor() {
      if(this.type == 0) {
        try {
          ParcelFileDescriptor pfd = ParcelFileDescriptor.open(this.file, ParcelFileDescriptor.MODE_READ_ONLY);
          return new AssetFileDescriptor(pfd, this.offset, this.getLength());
        } catch (FileNotFoundException fnfe) {
          fnfe.printStackTrace();
        }
      } 
      
      return null;
    }
  }
  
  public HashMap<File, ZipFile> zipFiles;
  ByteBuffer buffer;
  private HashMap<String, Entry> entries;

  /** An index of the given entries, by name. */
  public AssetIndex(HashMap<String, Entry> entries) {
    this.entries = entries;
  }

  public int hashCode() {
    int prime = 31;
    int result = 1;
    // Combines the same three fields that equals compares, so equal indexes give equal hash codes.
    result = prime * result + (this.entries == null?0:this.entries.hashCode());
    result = prime * result + (this.buffer == null?0:this.buffer.hashCode());
    result = prime * result + (this.zipFiles == null?0:this.zipFiles.hashCode());
    return result;
  }

  public boolean equals(Object obj) {
    if(this == obj) {
      return true;
    } else if(obj == null) {
      return false;
    } else if(this.getClass() != obj.getClass()) {
      return false;
    } else {
      AssetIndex other = (AssetIndex)obj;
      if(this.entries == null) {
        if(other.entries != null) {
          return false;
        }
      } else if(!this.entries.equals(other.entries)) {
        return false;
      }

      if(this.buffer == null) {
        if(other.buffer != null) {
          return false;
        }
      } else if(!this.buffer.equals(other.buffer)) {
        return false;
      }

      if(this.zipFiles == null) {
        if(other.zipFiles != null) {
          return false;
        }
      } else if(!this.zipFiles.equals(other.zipFiles)) {
        return false;
      }

      return true;
    }
  }

  /**
   * Returns the entries whose names start with the given prefix and have no further '/' after it.
   */
  public Entry[] findEntries(String from) {
    // A null prefix is treated as empty, so only names with no '/' at all match. For example,
    // prefix "fonts/" over "fonts/a.ttf", "fonts/sub/b.ttf" and "sounds/c.ogg" returns only
    // "fonts/a.ttf". The result order follows HashMap iteration, so it is unspecified.
    Vector entriesMap = new Vector();
    Collection entriesList = this.entries.values();
    if(from == null) {
      from = "";
    }

    int fromLength = from.length();
    Iterator it = entriesList.iterator();

    while(it.hasNext()) {
      Entry e = (Entry)it.next();
      // The search for '/' starts after the prefix, so slashes inside the prefix itself don't
      // exclude an entry.
      if(e.name.startsWith(from) && -1 == e.name.indexOf('/', fromLength)) {
        entriesMap.add(e);
      }
    }

    return (Entry[])entriesMap.toArray(new Entry[entriesMap.size()]);
  }

  public AssetFileDescriptor openDescriptor(String name) {
    Entry entry = this.entries.get(name);
    // An unknown name returns null rather than throwing.
    return entry != null?entry.openFileDescriptor():null;
  }
}

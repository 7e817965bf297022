/*
 * Maps a download URL to a local File named after the URL's last path segment, inside an
 * "AlneRo_APK" folder that FileTool resolves.
 */
package com.alnero.yatrans.tool.version_update;

import android.content.Context;

import com.alnero.yatrans.entity.new_version.NewVersion;
import com.alnero.yatrans.tool.file.FileTool;

import java.io.File;

public class ApkFileManager {
    private Context context;
    private File file;
    private NewVersion release;
    public ApkFileManager(Context context, NewVersion release){
        this.context=context;
        this.release=release;
    }

    public File getFile(String url){
        // For example, "a/b/app.apk" gives "app.apk"; with no slash, lastIndexOf returns -1, so
        // the whole string is kept.
        String fileName=url.substring(url.lastIndexOf("/")+1);
        String path=FileTool.getFolderOrFilePath(context, "AlneRo_APK", true, fileName);
        File file=new File(path);
        return file;
    }
}

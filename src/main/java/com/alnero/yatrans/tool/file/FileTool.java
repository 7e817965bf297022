package com.alnero.yatrans.tool.file;

import android.content.Context;
import android.graphics.Bitmap;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's folders (AlneRo_*) under its external files directory, pictures saved there, and
 * files zipped for upload.
 */
public class FileTool {
    /** The zip that compressZip4j made last. */
    public static String zipFileAbsolutePath = "";

    /** The folder (made when missing), or the named file in it. */
    public static String getFolderOrFilePath(Context context, String folderName, boolean isFile, String fileName) {
        File base = context.getExternalFilesDir(null);
        File folder = new File(base != null ? base : context.getFilesDir(), folderName);
        folder.mkdirs();
        return isFile ? new File(folder, fileName).getAbsolutePath() : folder.getAbsolutePath();
    }

    /** Zips the file into the folder, with the password unless it is empty; 0 on success, -1 otherwise. */
    public static int compressZip4j(String srcPath, String destFolder, String password) {
        File src = new File(srcPath);
        File zip = new File(destFolder, src.getName() + ".zip");
        try {
            zip.delete();
            ZipParameters parameters = new ZipParameters();
            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
            if (password != null && password.length() > 0) {
                parameters.setEncryptFiles(true);
                parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
                parameters.setPassword(password);
            }
            new ZipFile(zip).addFile(src, parameters);
        } catch (ZipException e) {
            return -1;
        }
        zipFileAbsolutePath = zip.getAbsolutePath();
        return 0;
    }

    /** Saves the picture as a JPEG in the folder; returns its path, "" when it could not be written. */
    public static String savePicToFile(Context context, Bitmap bitmap, String folderName) {
        String path = getFolderOrFilePath(context, folderName, true, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return "";
        }
        return path;
    }

    /** Deletes everything in the folder. */
    public static void delAllFile(String folderPath) {
        File[] files = new File(folderPath).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    delAllFile(file.getPath());
                }
                file.delete();
            }
        }
    }

    public static boolean fileIsExists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }
}

/*
 * Downloads a file from a URL on a background thread into the location ApkFileManager picks for
 * it, and posts percentage ProgressEvent objects on the default EventBus as bytes arrive. Every
 * path ends by posting a ProgressEvent of -1: a finished download, a response with no length, or
 * an exception. A subscriber can therefore treat -1 as the finish signal. On an exception, the
 * target file is deleted before that event is sent.
 */
package com.alnero.yatrans.tool.version_update;

import android.content.Context;
import android.util.Log;

import com.alnero.yatrans.entity.new_version.NewVersion;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

public class ApkDownLoad {
    private String apkURL;
    private NewVersion release;
    private Context context;

    /**
     * Building the object starts the download at once, so the caller makes no further call and
     * gets no handle to the thread.
     */
    public ApkDownLoad(String apkURL, NewVersion release, Context context){
        this.apkURL=apkURL;
        this.release=release;
        this.context=context;
        new Thread() {
            public void run() {
                downLoadApk();
            }
        }.start();
    }

    private void downLoadApk() {
        int progress = 0;
        try {
            URL url = new URL(apkURL);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            // getContentLength returns -1 when the server sends no length, and that value selects
            // the branch that skips the download.
            int fileLength = con.getContentLength();
            if (fileLength != -1) {
                byte[] buf = new byte[1024];
                InputStream in = con.getInputStream();
                OutputStream out = new FileOutputStream(new ApkFileManager(context, release).getFile(apkURL));
                int size;
                while ((size = in.read(buf)) != -1) {
                    out.write(buf, 0, size);
                    progress += size;
                    // Widening to long before multiplying keeps progress*100 from overflowing int
                    // on large files; for example, 512 of 2048 bytes gives 25.
                    int pro = (int) ((long) progress * 100 / fileLength);
                    EventBus.getDefault().post(new ProgressEvent(pro));
                }
                in.close();
                out.close();
                con.disconnect();
                // -1 is never a valid percentage, so it marks completion for subscribers.
                EventBus.getDefault().post(new ProgressEvent(-1));
            } else {
                // Without a length no progress can be shown: nothing is downloaded, and the end
                // event closes the waiting dialog.
                EventBus.getDefault().post(new ProgressEvent(-1));
            }
        } catch (Exception e) {
            Log.e("信息", getExceptionAllinformation(e));
            // A failed download leaves no file, and the end event still closes the waiting dialog.
            new ApkFileManager(context, release).getFile(apkURL).delete();
            EventBus.getDefault().post(new ProgressEvent(-1));
        }
    }

    /**
     * 获取异常的详细信息
     */
    public String getExceptionAllinformation(Exception ex) {
        // Joins the stack frames into one string, each starting with a tab and "at" and ending in
        // CRLF; the exception message is not included.
        String sOut = "";
        StackTraceElement[] trace = ex.getStackTrace();
        for (StackTraceElement s : trace) {
            sOut += "\tat " + s + "\r\n";
        }
        return sOut;
    }
}

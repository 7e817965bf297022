/*
 * Sends requests through one shared OkHttp client to the server whose base address is the base_url
 * string resource, and parses JSON answers with Gson into the requested class. postForm and
 * uploadFile build a body and hand it to send. send and downloadFile run asynchronously, and their
 * results and reported errors are posted back to the main thread through one Handler, so listeners
 * may touch views. Errors reach the listener as a text message, not as an exception.
 */
package com.alnero.yatrans.tool.http;

import android.app.AppGlobals;
import android.os.Handler;
import android.os.Looper;

import com.alnero.yatrans.R;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests to the app's server (the string resource base_url): form posts and file uploads whose
 * JSON answer becomes the given entity, and file downloads. Answers arrive on the main thread.
 */
public class OkHttp3Utils {
    /**
     * Receives either the parsed result or an error message, delivered on the main thread.
     */
    public interface DataCallbackListener<T> {
        void dataCallbackSuccess(T response);

        void dataCallbackError(String message);
    }

    /**
     * One client is shared by every request, so its connections and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper; callbacks are posted through it because OkHttp runs them on its
     * own threads.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();

    public static String baseUrl() {
        // Read from the initial application's resources, so no Context is needed; callers append
        // paths with no separator, so the slash between base and path must come from one of them.
        return AppGlobals.getInitialApplication().getString(R.string.base_url);
    }

    public static <T> void postForm(String path, Map<String, String> params, Class<T> type, DataCallbackListener<T> listener) {
        FormBody.Builder form = new FormBody.Builder();
        // Entries with null values are left out of the form; an empty map posts an empty form.
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                form.add(e.getKey(), e.getValue());
            }
        }
        send(new Request.Builder().url(baseUrl() + path).post(form.build()).build(), type, listener);
    }

    /** Posts the parameters with the file under the given field. */
    public static <T> void uploadFile(String path, Map<String, String> params, String fileField, File file, Class<T> type,
                                      DataCallbackListener<T> listener) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                body.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        // The file part is always labeled application/zip, whatever the file holds, and is named
        // after the file.
        body.addFormDataPart(fileField, file.getName(), RequestBody.create(MediaType.parse("application/zip"), file));
        send(new Request.Builder().url(baseUrl() + path).post(body.build()).build(), type, listener);
    }

    private static <T> void send(Request request, final Class<T> type, final DataCallbackListener<T> listener) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    // The body is read before the status check, so the text of an error reply can
                    // go into the message.
                    body = response.body().string();
                } catch (IOException e) {
                    fail(listener, e.toString());
                    return;
                }
                if (!response.isSuccessful()) {
                    // A 404 reply with the body "not found" gives the message "404 not found".
                    fail(listener, response.code() + " " + body);
                    return;
                }
                final T result;
                try {
                    // Malformed JSON throws a RuntimeException; an empty body parses to null,
                    // which is passed to success as null.
                    result = gson.fromJson(body, type);
                } catch (RuntimeException e) {
                    fail(listener, e.toString());
                    return;
                }
                // Only the parsed value crosses to the main thread; the parsing itself stays on
                // OkHttp's thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.dataCallbackSuccess(result);
                    }
                });
            }
        });
    }

    /** Saves the file at the address; the listener gets its path. */
    public static void downloadFile(String url, final File target, final DataCallbackListener<String> listener) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // Only the status code is reported; the body of the error reply is not read.
                    fail(listener, "" + response.code());
                    return;
                }
                // Copies the body straight into the target, overwriting it, in 8 KiB chunks, so a
                // large file never sits whole in memory.
                InputStream in = response.body().byteStream();
                FileOutputStream out = new FileOutputStream(target);
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream; the loop also stops if it returns 0.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                out.close();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.dataCallbackSuccess(target.getAbsolutePath());
                    }
                });
            }
        });
    }

    /**
     * Posts the error to the main thread, so listeners get errors on the same thread as successes.
     */
    private static void fail(final DataCallbackListener<?> listener, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.dataCallbackError(message);
            }
        });
    }
}

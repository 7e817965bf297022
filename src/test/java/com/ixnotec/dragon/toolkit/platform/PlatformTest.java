/*
 * Exercises the platform layer built by ObjectFactory: the file manager's lookup order across
 * external files, internal files and assets, the task executor on the main looper, a named looper
 * thread, and the HTTP Transport against a local HttpServer. The looper tests drive time with
 * ShadowLooper. The others wait on blocking queues for answers from other threads.
 */
package com.ixnotec.dragon.toolkit.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.ixnotec.dragon.toolkit.platform.api.AppContext;
import com.ixnotec.dragon.toolkit.platform.api.AssetFileManager;
import com.ixnotec.dragon.toolkit.platform.api.LooperThread;
import com.ixnotec.dragon.toolkit.platform.api.ObjectFactory;
import com.ixnotec.dragon.toolkit.platform.api.TaskExecutor;
import com.ixnotec.dragon.toolkit.platform.api.Transport;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    /**
     * Makes one read of at most 64 bytes, enough for the short contents here; an empty stream
     * gives n of -1, which the String constructor rejects.
     */
    private static String read(InputStream in) throws Exception {
        byte[] buf = new byte[64];
        int n = in.read(buf);
        in.close();
        return new String(buf, 0, n, StandardCharsets.UTF_8);
    }

    @Test
    public void fileManagerLooksExternalThenInternalThenAssets() throws Exception {
        AppContext ctx = ObjectFactory.wrapContext(RuntimeEnvironment.getApplication());
        AssetFileManager files = ObjectFactory.createFileManager(ctx, ".wav", "");
        // With nothing written yet, the asset copy is returned.
        assertEquals("asset bytes", read(files.openInput("voice")));
        assertTrue(files.exists("voice"));

        FileOutputStream out = files.openOutput("voice");
        out.write("internal".getBytes(StandardCharsets.UTF_8));
        out.close();
        // The internal file written through openOutput now hides the asset, and length reports its
        // 8 bytes.
        assertEquals("internal", read(files.openInput("voice")));
        assertEquals(8, files.length("voice"));

        File external = new File(ctx.getExternalFilesDir(), "voice");
        FileOutputStream ext = new FileOutputStream(external);
        ext.write("ext".getBytes(StandardCharsets.UTF_8));
        ext.close();
        // A file of the same name in the external files dir takes precedence over the internal
        // one.
        assertEquals("ext", read(files.openInput("voice")));

        external.delete();
        // delete removes the internal copy; the asset stays and is read again.
        assertTrue(files.delete("voice"));
        assertEquals("asset bytes", read(files.openInput("voice")));
        assertFalse(files.exists("missing"));
        // A missing name gives -1 for length rather than an exception.
        assertEquals(-1, files.length("missing"));
    }

    @Test
    public void executorPostsAndDelaysOnTheMainLooper() {
        final List<String> ran = new ArrayList<>();
        TaskExecutor executor = ObjectFactory.createExecutor();
        executor.postDelayed(() -> ran.add("late"), 500);
        executor.post(() -> ran.add("soon"));
        Runnable dropped = () -> ran.add("dropped");
        executor.postDelayed(dropped, 100);
        executor.removeCallbacks(dropped);
        // runNow executes at once on the calling thread, so now comes first although soon was
        // posted earlier.
        executor.runNow(() -> ran.add("now"));
        // Idling without advancing the clock runs soon but neither delayed task.
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("now"), ran.subList(0, 1));
        assertEquals("soon", ran.get(1));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Three entries: now, soon and late; dropped was removed before its 100 ms elapsed.
        assertEquals(3, ran.size());
        assertEquals("late", ran.get(2));
    }

    @Test
    public void namedLooperThreadRunsTasksOnItself() throws Exception {
        LooperThread thread = ObjectFactory.createNamedThread("worker");
        thread.start();
        // A capacity of two matches the two tasks posted.
        BlockingQueue<String> names = new ArrayBlockingQueue<>(2);
        thread.getExecutor().post(() -> names.add(Thread.currentThread().getName()));
        thread.getExecutor().postDelayed(() -> names.add("delayed:" + (Looper.myLooper() != Looper.getMainLooper())), 50);
        assertEquals("worker", names.poll(5, TimeUnit.SECONDS));
        // The delayed task becomes due only after the clock advances 50 ms.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals("delayed:true", names.poll(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), thread.getThread());
        // stop ends the looper so the thread can be joined.
        thread.stop();
        thread.getThread().join(5000);
        assertFalse(thread.getThread().isAlive());
    }

    @Test
    public void requestAnswersSuccessAndHttpErrors() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes the body and the X-Key header, with 200 for /echo and 404 for any other path.
        server.createContext("/", exchange -> {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            boolean ok = exchange.getRequestURI().getPath().equals("/echo");
            byte[] answer = ((ok ? "echo:" : "no:") + body + ":" + exchange.getRequestHeaders().getFirst("X-Key"))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(ok ? 200 : 404, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
        try {
            String host = "127.0.0.1:" + server.getAddress().getPort();
            Transport transport = ObjectFactory.createRequest(false, host, null, null, null);
            // A bare path is joined to the host, while a full URL is used as given.
            assertEquals("ok echo:hi:k", send(transport, "/echo"));
            // An HTTP error arrives through onFailure with outcome SUCCESS and the status code.
            assertEquals("fail 404 no:hi:k", send(transport, "http://" + host + "/missing"));
        } finally {
            server.stop(0);
        }
    }

    private static String send(Transport transport, String path) throws Exception {
        // A capacity of one holds the single answer; poll returns null if none comes within 10 s.
        BlockingQueue<String> answers = new ArrayBlockingQueue<>(1);
        transport.send(5, path, Transport.formContentType, "hi", new Transport.ResultListener() {
            @Override
            public void onSuccess(String payload) {
                answers.add("ok " + payload);
            }

            @Override
            public void onFailure(Transport.Outcome outcome, int httpCode, String payload) {
                // fail marks an HTTP error reported with outcome SUCCESS, and other marks any
                // other outcome.
                answers.add((outcome == Transport.Outcome.SUCCESS ? "fail " : "other ") + httpCode + " " + payload);
            }
        }, Collections.singletonMap("X-Key", "k"));
        return answers.poll(10, TimeUnit.SECONDS);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        // Loops until read returns -1 at the end of the request body.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

/*
 * Stand-in for the app's backend, on com.sun.net.httpserver at 127.0.0.1 (port 8787, the app's
 * base_url). Every answer is computed from the request: a translation is the source text marked
 * with the target code ("[en] 你好"); a zipped recording is decoded as stand-in speech
 * (speechservice.SpeechService); a zipped picture is described by its size; synthesis returns the
 * address of a WAV file it then serves; the verification code is derived from the phone number;
 * news types and pages come from backend-data.json beside this file, paged by begin/pages; the
 * latest version and its APK come from what it is given; feedback, uploads, start logs,
 * pictures and news page requests are recorded. Start it alone with its main method.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import speechservice.SpeechService;

public class BackendServer {
    public static final int PORT = 8787;
    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    /** What the app sent: feedback, uploaded recordings and start logs, one map a request. */
    public final List<Map<String, String>> feedbacks = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> uploads = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> startLogs = Collections.synchronizedList(new ArrayList<>());
    /** The pictures sent for translation. */
    public final List<Map<String, String>> pictures = Collections.synchronizedList(new ArrayList<>());
    /** The news pages asked for. */
    public final List<Map<String, String>> newsRequests = Collections.synchronizedList(new ArrayList<>());
    /** The latest version offered, and its APK. */
    public volatile int latestVersionCode = 1;
    public volatile String latestRemark = "";
    private volatile String apkName = "";
    /** While set, every request fails with status 500. */
    public volatile boolean broken;

    public BackendServer(int port) throws IOException {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/server/standin/backend-data.json"),
                StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        BufferedImage picture = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        files.put("news.png", png.toByteArray());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new BackendServer(PORT);
        System.out.println("stand-in backend on http://127.0.0.1:" + PORT + "/");
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Offers the APK file as the given version. */
    public void setLatestVersion(int versionCode, String remark, File apk) throws IOException {
        files.put(apk.getName(), Files.readAllBytes(apk.toPath()));
        apkName = apk.getName();
        latestRemark = remark;
        latestVersionCode = versionCode;
    }

    /** The code that a verification request for the phone number sends. */
    public static String verificationCode(String tel) {
        return String.format("%04d", Math.abs(tel.hashCode()) % 10000);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = readAll(exchange);
        if (broken) {
            send(exchange, 500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("files/") && files.containsKey(path.substring(6))) {
            send(exchange, 200, "application/octet-stream", files.get(path.substring(6)));
            return;
        }
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> p = params(exchange, body, parts);
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "success");
        switch (path) {
            case "language/list":
                answer.add("data", data.get("languages"));
                break;
            case "login/code":
                break;
            case "login/login":
                if (!verificationCode(p.get("tel")).equals(p.get("code"))) {
                    answer.addProperty("result", "fail");
                    break;
                }
                answer.add("data", object("id", Math.abs(p.get("tel").hashCode()) % 100000, "tel", p.get("tel")));
                break;
            case "translate/text":
                answer.add("data", translation(p.get("text"), p.get("target")));
                break;
            case "translate/voice":
                answer.add("data", translation(recognize(unzip(parts.get("file"))), p.get("target")));
                break;
            case "translate/picture":
                pictures.add(p);
                answer.add("data", translation(describe(unzip(parts.get("file"))), p.get("target")));
                break;
            case "voice/synthesis":
                String name = "voice-" + files.size() + ".wav";
                files.put(name, wav(SpeechService.synthesize(p.get("text"))));
                answer.add("data", object("file_path", baseUrl() + "files/" + name));
                break;
            case "voice/upload":
                p.put("file_text", recognize(unzip(parts.get("file"))));
                uploads.add(p);
                break;
            case "language/check":
                answer.add("data", object("language", detect(p.get("text"))));
                break;
            case "version/latest":
                answer.add("data", object("version_code", latestVersionCode, "remark", latestRemark,
                        "url", apkName.isEmpty() ? "" : baseUrl() + "files/" + apkName));
                break;
            case "feedback/commit":
                feedbacks.add(p);
                break;
            case "log/start":
                startLogs.add(p);
                break;
            case "news/types":
                answer.add("data", data.get("news_types"));
                break;
            case "news/list":
                newsRequests.add(p);
                answer.add("data", news(p.get("news_type"), Integer.parseInt(p.get("begin")), Integer.parseInt(p.get("pages"))));
                break;
            default:
                send(exchange, 404, "text/plain", ("no " + path).getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject object(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return gson.toJsonTree(map).getAsJsonObject();
    }

    private JsonObject translation(String text, String target) {
        return object("orig_text", text, "tgt_text", "[" + target + "] " + text, "to", target);
    }

    /** The items of the news type from the begin-th on, at most pages of them. */
    private JsonArray news(String type, int begin, int pages) {
        JsonArray page = new JsonArray();
        int index = 0;
        for (JsonElement item : data.getAsJsonArray("news")) {
            JsonObject news = item.getAsJsonObject();
            if (news.get("news_type").getAsString().equals(type) && index++ >= begin && page.size() < pages) {
                JsonObject copy = news.deepCopy();
                copy.addProperty("title_path", baseUrl() + news.get("title_path").getAsString());
                page.add(copy);
            }
        }
        return page;
    }

    /** The language of the text by its first letter's script. */
    private static String detect(String text) {
        for (int i = 0; i < text.length(); i++) {
            Character.UnicodeScript script = Character.UnicodeScript.of(text.codePointAt(i));
            switch (script) {
                case HAN: return "zh";
                case HIRAGANA: case KATAKANA: return "ja";
                case HANGUL: return "ko";
                case CYRILLIC: return "ru";
                case ARABIC: return "ar";
                case THAI: return "th";
                case MONGOLIAN: return "mn";
                case LATIN: return "en";
                default: break;
            }
        }
        return "";
    }

    /** Decodes stand-in speech from a WAV or raw 16-bit PCM file. */
    private static String recognize(byte[] audio) {
        int start = audio.length > 44 && new String(audio, 0, 4, StandardCharsets.US_ASCII).equals("RIFF") ? 44 : 0;
        byte[] pcm = new byte[audio.length - start];
        System.arraycopy(audio, start, pcm, 0, pcm.length);
        return SpeechService.recognize(SpeechService.toSamples(pcm, pcm.length), pcm.length / 2);
    }

    private static String describe(byte[] picture) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture));
        return image == null ? "unreadable picture" : "picture " + image.getWidth() + "x" + image.getHeight();
    }

    private static byte[] wav(short[] samples) {
        byte[] pcm = SpeechService.toBytes(samples);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("RIFF".getBytes(StandardCharsets.US_ASCII), 0, 4);
        int32(out, 36 + pcm.length);
        out.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII), 0, 8);
        int32(out, 16);
        int32(out, 1 | (1 << 16));
        int32(out, 16000);
        int32(out, 32000);
        int32(out, 2 | (16 << 16));
        out.write("data".getBytes(StandardCharsets.US_ASCII), 0, 4);
        int32(out, pcm.length);
        out.write(pcm, 0, pcm.length);
        return out.toByteArray();
    }

    private static void int32(ByteArrayOutputStream out, int value) {
        for (int i = 0; i < 4; i++) {
            out.write(value >> (8 * i));
        }
    }

    /** The first file in the zip. */
    private static byte[] unzip(byte[] zip) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            in.getNextEntry();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** Form fields of a urlencoded or multipart body; multipart files go into parts. */
    private static Map<String, String> params(HttpExchange exchange, byte[] body, Map<String, byte[]> parts) throws IOException {
        Map<String, String> params = new HashMap<>();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : raw.split(boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String headers = part.substring(0, split);
                String name = headers.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
                byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (headers.contains("filename=")) {
                    parts.put(name, value);
                } else {
                    params.put(name, new String(value, StandardCharsets.UTF_8));
                }
            }
        } else if (body.length > 0) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

/*
 * Stand-in for the speech service's auth server: an HTTPS server on 127.0.0.1, with a certificate
 * made by keytool when it starts, that registers clients (/oauth/client) and issues tokens
 * (/oauth/token: anonymous, login and refresh grants), each answer computed from the request.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor runs the JDK's keytool to write an RSA key pair into a temporary PKCS12 file. It
 * loads that file into keyStore, deletes it, and builds the TLS context from it. It then binds
 * port 0, so port() reports the port the system chose. Registration needs Basic auth whose user
 * equals the body's nmaid and whose password is not empty. The client id and secret are hashes of
 * the request fields, so the same request gets the same credentials again. A token needs the Basic
 * auth of a registered client. A refresh token is removed when used, and every issue stores a new
 * one, numbered by one shared counter. Malformed JSON gets status 400.
 */
public class AuthServer {
    private static final char[] PASSWORD = "changeit".toCharArray();
    public final HttpsServer server;
    /** The server's certificate, for a client to trust. */
    public final KeyStore keyStore;
    /** Seconds that issued tokens last. */
    public volatile long expiresIn = 3600;
    public final AtomicInteger registrations = new AtomicInteger();
    private final Map<String, String> clients = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final AtomicInteger issued = new AtomicInteger();

    public AuthServer() throws Exception {
        File file = File.createTempFile("auth", ".p12");
        file.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "auth",
                "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", "changeit").redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        keytool.waitFor();
        keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, PASSWORD);
        }
        file.delete();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/oauth/client", exchange -> {
            try {
                register(exchange);
            } catch (JSONException e) {
                answer(exchange, 400, "{\"error\":\"bad request\"}");
            }
        });
        server.createContext("/oauth/token", exchange -> {
            try {
                token(exchange);
            } catch (JSONException e) {
                answer(exchange, 400, "{\"error\":\"bad request\"}");
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The user and password of a Basic authorization, or null. */
    private static String[] basic(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        return new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8).split(":", 2);
    }

    private void register(HttpExchange exchange) throws IOException, JSONException {
        String[] auth = basic(exchange);
        JSONObject request = new JSONObject(body(exchange));
        if (auth == null || !auth[0].equals(request.optString("nmaid")) || auth[1].isEmpty()) {
            answer(exchange, 401, "{\"error\":\"invalid credentials\"}");
            return;
        }
        registrations.incrementAndGet();
        String clientId = "client-" + Integer.toHexString((request.getString("nmaid") + "/" + request.getString("deviceId")
                + "/" + request.getString("platform")).hashCode());
        String secret = "secret-" + Integer.toHexString((clientId + auth[1]).hashCode());
        clients.put(clientId, secret);
        answer(exchange, 200, new JSONObject().put("clientId", clientId).put("clientSecret", secret).toString());
    }

    private void token(HttpExchange exchange) throws IOException, JSONException {
        String[] auth = basic(exchange);
        if (auth == null || !auth[1].equals(clients.get(auth[0]))) {
            answer(exchange, 401, "{\"error\":\"invalid client\"}");
            return;
        }
        Map<String, String> form = new HashMap<>();
        for (String field : body(exchange).split("&")) {
            String[] pair = field.split("=", 2);
            form.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
        }
        String grant = String.valueOf(form.get("grant_type"));
        String user;
        if (grant.equals("anonymous")) {
            user = "anonymous-" + auth[0];
        } else if (grant.equals("refresh_token")) {
            user = refreshTokens.remove(String.valueOf(form.get("refresh_token")));
        } else if (grant.equals("application/json")) {
            user = new JSONObject(form.get("json")).getString("username");
        } else {
            user = null;
        }
        if (user == null) {
            answer(exchange, 400, "{\"error\":\"invalid grant\"}");
            return;
        }
        int n = issued.incrementAndGet();
        String refresh = "refresh-" + n + "-" + user;
        refreshTokens.put(refresh, user);
        answer(exchange, 200, new JSONObject().put("access_token", "access-" + n + "-" + user).put("token_type", "bearer")
                .put("refresh_token", refresh).put("expires_in", expiresIn).put("scope", "speech")
                .put("nuanceUserId", user).toString());
    }

    private static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(out);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

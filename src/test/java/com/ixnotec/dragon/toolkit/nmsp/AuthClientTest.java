/*
 * Drives AuthClient against a local HTTPS AuthServer. Each test starts a server whose key store
 * becomes the process-wide trust for HttpsURLConnection, registers a device through
 * AuthClient.newRegistration, and then asks the client for tokens. Callbacks arrive on other
 * threads, so both helpers wait with Loop.until until an answer is recorded. They return a client
 * or token on success and an AuthError otherwise.
 */
package com.ixnotec.dragon.toolkit.nmsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixnotec.dragon.toolkit.platform.api.AppContext;
import com.ixnotec.dragon.toolkit.platform.api.AssetFileManager;
import com.ixnotec.dragon.toolkit.platform.api.ObjectFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.AuthServer;
import testing.Loop;

@RunWith(RobolectricTestRunner.class)
public class AuthClientTest {
    final AppContext context = ObjectFactory.wrapContext(RuntimeEnvironment.getApplication());
    final AssetFileManager files = ObjectFactory.createFileManager(context, null, null);
    /**
     * Callback threads append to this list while the test thread reads it, hence a copy-on-write
     * list; it keeps growing across calls within one test.
     */
    final List<Object> answers = new CopyOnWriteArrayList<>();

    /**
     * Installs the socket factory globally, so every later HTTPS connection in the process trusts
     * only this server's key store until another start replaces it.
     */
    static AuthServer start() throws Exception {
        AuthServer server = new AuthServer();
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(server.keyStore);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        return server;
    }

    Object register(AuthServer server, String password, String deviceId) {
        // Each answer is taken at the index the list had before this call, so two registrations in
        // one test each get their own reply.
        int before = answers.size();
        AuthClient.newRegistration("nmaid", password, new SecretKeySpec(new byte[16], "AES"), deviceId, "android",
                "127.0.0.1", server.port(), new AuthClient.RegistrationListener() {
                    public void onSucceeded(AuthClient client) {
                        answers.add(client);
                    }

                    public void onFailed(AuthError e) {
                        answers.add(e);
                    }

                    public void onCancelled() {
                        answers.add("cancelled");
                    }
                }, false, files, false, "1.0", "1.0", context);
        // Blocks until at least one new answer lands; a registration answered twice would show up
        // as an extra entry.
        Loop.until(() -> answers.size() > before);
        return answers.get(before);
    }

    static Object token(AuthClient client, Login login) {
        AtomicReference<Object> result = new AtomicReference<>();
        // A null login asks for an anonymous token; the reference ends up holding either the token
        // or the AuthError.
        client.getSession(login, new AuthToken.TokenCallback() {
            public void onSucceeded(AuthToken token) {
                result.set(token);
            }

            public void onFailed(AuthError e) {
                result.set(e);
            }
        });
        Loop.until(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void registeredDeviceGetsAnonymousAndLoginTokensAndReusesThem() throws Exception {
        AuthServer server = start();
        AuthClient client = (AuthClient) register(server, "secret", "device-1");
        AuthToken anonymous = (AuthToken) token(client, null);
        assertTrue(anonymous.nuanceUserId.startsWith("anonymous-client-"));
        // Asking again without a login returns the very same token object instead of fetching a
        // new one.
        assertSame(anonymous, token(client, null));
        // A login token carries the login name as its user id.
        AuthToken login = (AuthToken) token(client, new Login("anna", "pin"));
        assertEquals("anna", login.nuanceUserId);
        server.stop();
    }

    @Test
    public void aHeldRegistrationIsAnsweredOnceWithTheSameClient() throws Exception {
        AuthServer server = start();
        AuthClient client = (AuthClient) register(server, "secret", "device-4");
        // A second registration for the same device returns the same client instance.
        assertSame(client, register(server, "secret", "device-4"));
        // Waits so that any late duplicate callback would be counted; exactly one answer per call
        // and one registration on the server must remain.
        Loop.run(300);
        assertEquals(2, answers.size());
        assertEquals(1, server.registrations.get());
        server.stop();
    }

    @Test
    public void registrationIsCachedEncryptedAndExpiredTokensAreRenewed() throws Exception {
        AuthServer server = start();
        // A short expiry, so the second token request below finds the first token expired and gets
        // a new access token.
        server.expiresIn = 5;
        AuthClient client = (AuthClient) register(server, "secret", "device-2");
        client.release();
        File cached = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                ("nmaid_device-2_android_127.0.0.1_" + server.port()).hashCode() + ".reg");
        // Read as ISO-8859-1 so each byte maps to one char; the password must not appear in plain
        // form.
        assertFalse(new String(Files.readAllBytes(cached.toPath()), StandardCharsets.ISO_8859_1).contains("secret"));
        AuthClient again = (AuthClient) register(server, "secret", "device-2");
        // The server still counts one registration, so the second client came from the cached
        // file.
        assertEquals(1, server.registrations.get());
        AuthToken first = (AuthToken) token(again, new Login("bo+ann", "pin"));
        AuthToken renewed = (AuthToken) token(again, new Login("bo+ann", "pin"));
        assertNotEquals(first.accessToken, renewed.accessToken);
        // The plus sign in the name survives the round trip into the user id.
        assertEquals("bo+ann", renewed.nuanceUserId);
        server.stop();
    }

    @Test
    public void httpErrorsUnparsableAnswersAndTimeoutsFail() throws Exception {
        AuthServer server = start();
        // An empty password is refused, and the error keeps the HTTP status and the raw response
        // body.
        AuthError rejected = (AuthError) register(server, "", "device-3");
        assertEquals(401, rejected.httpStatus);
        assertEquals("{\"error\":\"invalid credentials\"}", rejected.body);

        AuthClient client = (AuthClient) register(server, "secret", "device-3");
        server.server.removeContext("/oauth/token");
        // Swaps the token endpoint for one that answers 200 with a body that cannot be parsed; the
        // client reports this as code 1.
        server.server.createContext("/oauth/token", exchange -> {
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("oops".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        assertEquals(1, ((AuthError) token(client, null)).code);
        server.server.removeContext("/oauth/token");
        // Next the endpoint holds the request for 2500 ms and then closes without a reply; the
        // test expects code 5 for that wait.
        server.server.createContext("/oauth/token", exchange -> {
            try {
                Thread.sleep(2500);
            } catch (InterruptedException e) {
                return;
            }
            exchange.close();
        });
        assertEquals(5, ((AuthError) token(client, new Login("late", "pin"))).code);
        server.stop();
    }
}

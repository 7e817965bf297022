/*
 * Obtains client credentials and access tokens from an authorization server over HTTPS and shares
 * them among callers. newRegistration resolves a client for one set of identity and server values:
 * it reuses a live in-memory client, then tries an encrypted cache file, and otherwise posts to
 * the client endpoint. Callers that arrive while that request is in flight wait in the static
 * registrations table and are answered together. The resulting AuthClient hands out tokens through
 * getSession, which queues callbacks per login in the same way. Each holder calls release once; at
 * zero the transport is aborted and the table entry is dropped.
 */
package com.ixnotec.dragon.toolkit.nmsp;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixnotec.dragon.toolkit.platform.api.AppContext;
import com.ixnotec.dragon.toolkit.platform.api.AssetFileManager;
import com.ixnotec.dragon.toolkit.platform.api.Log2;
import com.ixnotec.dragon.toolkit.platform.api.ObjectFactory;
import com.ixnotec.dragon.toolkit.platform.api.TaskExecutor;
import com.ixnotec.dragon.toolkit.platform.api.Transport;
import com.ixnotec.dragon.toolkit.platform.api.json.JsonBuilder;
import com.ixnotec.dragon.toolkit.platform.impl.DefaultTaskExecutor;
import com.ixnotec.dragon.toolkit.util.encoding.Base64;
import com.ixnotec.dragon.toolkit.util.encoding.StringEncoder;

/**
 * One instance is one registered client. Its server and credential fields are fixed, while
 * refCount and sessions change. sessionLock guards sessions, and the static registrationLock
 * guards registrations and every change to refCount.
 */
class AuthClient {

    /**
     * Success and failure are posted through a task executor, while onCancelled comes from the
     * transport's completion callback.
     */
    interface RegistrationListener {
        public void onSucceeded(AuthClient newAuthClient);
        public void onFailed(AuthError e);
        public void onCancelled();
    }

    /**
     * Keyed by the hash string built in newRegistration. An entry with waiters means a request is
     * in flight, an entry with a client can be reused, and an entry with neither is treated as
     * absent.
     */
    private static final Hashtable<String, RegistrationEntry> registrations = new Hashtable<String, RegistrationEntry>();
    private static final Object registrationLock = new Object();

    private final Object sessionLock = new Object();

    /**
     * Number of listeners currently handed this client. Each hand-out raises it, release lowers
     * it, and teardown happens only when it reaches exactly zero.
     */
    private volatile int refCount = 0;
    
    /**
     * Table key this client was created under; release uses it to drop its registrations entry,
     * and serialize persists it.
     */
    private final String key;
    private final String nmaid;
    private final String clientId;
    private final String clientSecret;
    private final String deviceId;
    private final String platform;
    private final String asHost;
    private final int asPort;
    /**
     * Not final because a client read from the cache is built without a transport and gets one
     * afterwards; getSession and release both use it.
     */
    private Transport httpClient;
    /**
     * Token state per login key, formed as described in getSession and guarded by sessionLock.
     */
    private final Hashtable<String, SessionEntry> sessions = new Hashtable<String, SessionEntry>();

    protected AuthClient(String key, String nmaid, String deviceId, String platform, String clientId, String clientSecret,
                         String authServerHost, int authServerPort, Transport httpClient) {
        this.key = key;
        this.nmaid = nmaid;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.deviceId = deviceId;
        this.platform = platform;
        this.asHost = authServerHost;
        this.asPort = authServerPort;
        this.httpClient = httpClient;
    }

    //
    // create a new registration or listen for an ongoing one
    // listens for only one registration at a time
    // checks/writes from/to cached registration
    //

    static void newRegistration(final String nmaid, final String nmaPassword, final SecretKey cacheKey,
                                 final String deviceId, final String platform, final String asHost,
                                 final int asPort, final RegistrationListener listener, final boolean reset,
                                 final AssetFileManager assets, final boolean diagnosticLoggingEnabled,
                                 final String dragonVersion, final String version, final AppContext appContext) {
        // The whole decision, including queueing and sending, happens under registrationLock. The
        // transport callbacks run later and take the lock again inside the handle methods.
        synchronized (registrationLock) {
            Log2.debug(AuthClient.class, "newRegistration(" + nmaid + ", " + deviceId + ", " + platform + ", " + asHost +
                ", " + asPort + ", " + reset + ")");
            // Hashing the joined values gives a short decimal string, possibly negative, that also
            // names the cache file. For example, a hash of -42 gives key "-42" and file "-42.reg";
            // the cached branch compares the stored fields again before using them.
            final String key = "" + (nmaid + "_" + deviceId + "_" + platform + "_" + asHost + "_" + asPort).hashCode();
            final String cachedRegFile = key + ".reg";
            // Results for this caller are posted through this executor rather than run while the
            // lock is held.
            final TaskExecutor handler = new DefaultTaskExecutor();

            // ------------------------------------------------------------------
            //
            // check in-memory/cached registration
            //
            // ------------------------------------------------------------------
            if (reset) {
                // A reset clears both the in-memory entry and the cache file, so the code below
                // goes on to a fresh network registration.
                Log2.debug(AuthClient.class, "newRegistration() resetting");
                registrations.remove(key);
                assets.delete(cachedRegFile);
                // Deletion is checked afterwards; a file that survives is only logged, and the
                // cached branch below may still read it.
                if (assets.exists(cachedRegFile)) {
                    Log2.warning(AuthClient.class, "newRegistration(): reset failed - deleting old cached registration " +
                        "failed!!! (" + cachedRegFile + ")");
                }
            }

            RegistrationEntry re = registrations.get(key);

            Log2.debug(AuthClient.class, "newRegistration() re:" + re + (re == null ? "" :
                    ", re._requests.size():" + re.waiting.size() + ", re._reg:" + re.registration));

            // in-memory registration
            if (re != null && (re.waiting.size() != 0 || re.registration != null)) {
                // No waiters means a finished client is stored. Its count is raised while the lock
                // is still held, before the success is posted.
                if (re.waiting.size() == 0) {
                	final AuthClient client = re.registration;
                	client.refCount++;
                    handler.post(new Runnable() {
					    @Override
					    public void run() {
						    Log2.debug(AuthClient.class, "newRegistration() onNewRegistrationSucceeded(" + client +
                                    ") on reuse");
						    listener.onSucceeded(client);
					    }
					});
                } else {
                    // A registration for this key is already in flight, so this listener joins the
                    // queue and is answered by handleNewRegistrationSucceeded or
                    // handleNewRegistrationFailed.
                    Log2.debug(AuthClient.class, "newRegistration() add listener");
                    re.waiting.add(new RegistrationEntry.RegistrationRequest(listener, handler));
                }
                return;
            }
            // cached registration
            else if (assets.exists(cachedRegFile)) {
                Log2.debug(AuthClient.class, "newRegistration() " + cachedRegFile + " exists");

                // The whole file is read into a buffer sized from its length. It is then decrypted
                // with a cipher chosen by the cache key's own algorithm name, the same way the
                // success path below encrypts it.
                int length = assets.length(cachedRegFile);
                FileInputStream fis = assets.openInput(cachedRegFile);
                byte[] data = new byte[length];
                try {
                    fis.read(data);
                    fis.close();

                    Cipher decryptor = Cipher.getInstance(cacheKey.getAlgorithm());
                    decryptor.init(Cipher.DECRYPT_MODE, cacheKey);
                    byte[] plaintext = decryptor.doFinal(data);

                    JSONObject auth = new JSONObject(new String(plaintext, "UTF-8"));

                    // fromJson throws when a stored field is missing, and the catch below treats
                    // that like a decryption failure.
                    final AuthClient cachedReg = fromJson(auth);
                    final String crNmaid = cachedReg.nmaid, cde = cachedReg.deviceId, cpf = cachedReg.platform;
                    final String cas = cachedReg.asHost;
                    final int cap = cachedReg.asPort;
                    Log2.debug(AuthClient.class, "newRegistration() cachedReg: (" + crNmaid + ", " + cde + ", " + cpf +
                        ", " + cas + ", " + cap + ")");
                    // Every stored value must match the request. A mismatch leaves the file in
                    // place and falls through to a new registration, whose success writes the file
                    // again.
                    if (cachedReg.nmaid.equals(nmaid) && cachedReg.deviceId.equals(deviceId) &&
                        cachedReg.platform.equals(platform) && cachedReg.asHost.equals(asHost) &&
                        cachedReg.asPort == asPort) {
                        Log2.debug(AuthClient.class, "newRegistration() cachedReg is equal to the requested");
                        // A deserialized client has no transport (fromJson passes null), so one
                        // must be attached before getSession can send requests.
                        cachedReg.httpClient = ObjectFactory.createRequest(true, asHost + ":" + asPort, null,
                                appContext, new Transport.Completion() {
                                    @Override
                                    public void complete() {
                                        if (listener != null)
                                            listener.onCancelled();
                                    }
                                });
                        // The cached client becomes an in-memory entry with no waiters, so later
                        // calls take the reuse branch above.
                        registrations.put(key, new RegistrationEntry(cachedReg));
                        cachedReg.refCount++;
                        handler.post(new Runnable() {
                            public void run() {
                                Log2.debug(AuthClient.class, "newRegistration() onNewRegistrationSucceeded(" +
                                        cachedReg + ") on cachedReg");
                                listener.onSucceeded(cachedReg);
                            }
                        });
                        return;
                    }
                }
                catch (Exception e) {
                    // Any read, decrypt or parse failure discards the cache file and continues to
                    // a network registration.
                    Log2.warning(AuthClient.class, "Exception thrown while retrieving cached registration:" + e);
                    try {
                        fis.close();
                    } catch (IOException e1) {}
                    assets.delete(cachedRegFile);
                    if (assets.exists(cachedRegFile)) {
                        Log2.warning(AuthClient.class, "newRegistration(): cleaning up inaccessible/unparsable cached " +
                            "registration failed!!! (" + cachedRegFile + ")");
                    }
                }
            }

            // ------------------------------------------------------------------
            //
            // new registration with or without cached clientId/clientSecret
            //
            // ------------------------------------------------------------------

            final String url = "https://" + asHost + ":" + asPort + "/oauth/client";
            Log2.debug(AuthClient.class, "newRegistration() url" + url);
            
            // The entry is created with this caller as its first waiter before the request is
            // sent, so calls made meanwhile join the queue instead of registering again. It also
            // replaces any stale entry under the same key.
            registrations.put(key, new RegistrationEntry(new RegistrationEntry.RegistrationRequest(listener, handler)));

            // A fresh transport carries the registration request and, on success, becomes the new
            // client's transport. Its completion callback reports cancellation to this call's
            // listener only.
            final Transport transport = ObjectFactory.createRequest(true, asHost + ":" + asPort,
                    null, appContext, new Transport.Completion() {
                        @Override
                        public void complete() {
                            if (listener != null)
                                listener.onCancelled();
                        }
                    });
            // The body is the identity JSON, and the caller's account credentials travel in a
            // Basic authorization header.
            transport.send(1, url, Transport.jsonContentType, buildRegistrationParams(nmaid, deviceId,
                            platform), new Transport.ResultListener() {
                @Override
                public void onSuccess(String response) {
                    Log2.debug(AuthClient.class, "newRegistration() okCallback(): response");
                    AuthClient registration = null;
                    AuthError error = null;
                    try {
                        JSONObject regReply = new JSONObject(response);

                        // getString throws when a field is missing, and the catch below turns that
                        // into the same error as an empty value.
                        String clientId = regReply.getString("clientId");
                        String clientSecret = regReply.getString("clientSecret");

                        if (clientId.length() == 0 || clientSecret.length() == 0) {
                            Log2.error(AuthClient.class, "newRegistration() okCallback(): clientId/clientSecret is empty");
                            error = new AuthError((short) 1);
                        }

                        if (error == null) {
                            registration = new AuthClient(key, nmaid, deviceId, platform, clientId, clientSecret, asHost,
                                asPort, transport);
                        }
                    } catch (JSONException e) {
                        Log2.error(AuthClient.class, "newRegistration(): json parsing error!!!");
                        error = new AuthError((short) 1);
                    }

                    if (error == null) {
                        // The new credentials are persisted, encrypted with the cache key, so a
                        // later run can skip the network. A failure here fails the whole
                        // registration even though the server accepted it.
                        FileOutputStream fos = assets.openOutput(cachedRegFile);
                        try {
                            JsonBuilder auth = registration.serialize();
                            Cipher encryptor = Cipher.getInstance(cacheKey.getAlgorithm());
                            encryptor.init(Cipher.ENCRYPT_MODE, cacheKey);
                            byte[] plaintext = StringEncoder.toBytes(auth.toString());
                            byte[] crypttext = encryptor.doFinal(plaintext);
                            fos.write(crypttext);
                            fos.close();
                        } catch (Exception e) {
                            Log2.error(AuthClient.class, "newRegistration(): caching registration failed!!! e:" + e);
                            try {
                                fos.close();
                            } catch (IOException e1) {}
                            assets.delete(cachedRegFile);
                            if (assets.exists(cachedRegFile)) {
                                Log2.warning(AuthClient.class, "newRegistration(): cleaning up unsuccessfully-cached-"
                                    + "registration failed!!! (" + cachedRegFile + ")");
                            }
                            // Code 3 separates a cache-write failure from the parse errors above,
                            // which use code 1.
                            error = new AuthError((short) 3);
                        }
                    }

                    // Either outcome answers every queued waiter, including those that joined
                    // after this request was sent.
                    if (error == null) {
                        handleNewRegistrationSucceeded(key, registration);
                    }
                    else {
                        if (registration != null) {
                            // Releasing an unshared client with a reference count of 0 drops it to
                            // -1, so the test for 0 in release does not fire on this path.
                            registration.release();
                        }
                        handleNewRegistrationFailed(key, error);
                    }
                }

                @Override
                public void onFailure(Transport.Outcome outcome, int responseStatus, String body) {
                    // Transport failure and timeout map to fixed error codes; any other outcome
                    // carries the response status and body.
                    AuthError error;
                    if (outcome == Transport.Outcome.FAILURE) {
                        error = new AuthError((short) 4);
                    }
                    else if (outcome == Transport.Outcome.TIMEOUT) {
                        error = new AuthError((short) 5);
                    }
                    else {
                        error = new AuthError(responseStatus, body);
                    }
                    // The transport is aborted on this path because no client will own it.
                    transport.abort();
                    handleNewRegistrationFailed(key, error);
                }
            }, basicAuthHeader(nmaid, nmaPassword));
        }
    }

    /**
     * This runs on the transport callback, outside newRegistration's lock, so it takes
     * registrationLock itself; listeners are posted after the lock is released so no callback runs
     * while it is held.
     */
    private static void handleNewRegistrationSucceeded(String key, AuthClient registration) {
        List<RegistrationEntry.RegistrationRequest> requests = null;
        synchronized (registrationLock) {
            RegistrationEntry re = registrations.get(key);
            // Storing the client lets later calls reuse it without sending a request.
            re.registration = registration;
            requests = new LinkedList<RegistrationEntry.RegistrationRequest>(re.waiting);
            // Each waiting listener receives the same client, so the count rises once per
            // listener; each one must call release exactly once.
            registration.refCount += requests.size();
            re.waiting.clear();
        }
        // Each callback goes to the executor its own caller supplied, after the lock is released.
        for (RegistrationEntry.RegistrationRequest request : requests) {
            final RegistrationListener listener = request.listener;
            final AuthClient client = registration;
            request.handler.post(new Runnable() {
                @Override
                public void run() {
                    Log2.debug(AuthClient.class, "handleNewRegistrationSucceeded() onNewRegistrationSucceeded(" + client +
                            ") on new");
                    listener.onSucceeded(client);
                }
            });
        }
    }

    /**
     * The entry is kept but emptied, which leaves it with neither waiters nor a client, so a later
     * newRegistration sees it as stale and registers again.
     */
    private static void handleNewRegistrationFailed(String key, AuthError error) {
        List<RegistrationEntry.RegistrationRequest> requests = null;
        synchronized (registrationLock) {
            RegistrationEntry re = registrations.get(key);
            // Waiters are copied and cleared under the lock, then each is sent the same error on
            // its own executor.
            requests = new LinkedList<RegistrationEntry.RegistrationRequest>(re.waiting);
            re.waiting.clear();
        }
        for (RegistrationEntry.RegistrationRequest request : requests) {
            final RegistrationListener listener = request.listener;
            final AuthError e = error;
            request.handler.post(new Runnable() {
                @Override
                public void run() {
                    Log2.debug(AuthClient.class, "handleNewRegistrationFailed() onNewRegistrationFailed(" + e + ")");
                    listener.onFailed(e);
                }
            });
        }
    }

    //
    // get a session or listen for an ongoing session request
    // listens for only one session at a time (per login)
    // reuses an unexpired in-memory session
    //

    void getSession(final Login login, final AuthToken.TokenCallback callback) {
        
        synchronized (sessionLock) {
            Log2.debug(AuthClient.this, "getSession(" + login + ")");
            
            final TaskExecutor handler = com.ixnotec.dragon.toolkit.platform.api.ObjectFactory.createExecutor();
    
            // ------------------------------------------------------------------
            //
            // check in-memory/cached session
            //
            // ------------------------------------------------------------------
    
            String key = login == null ? "N_U_A_N_C_E_ANONY_KEY" : login.username + "_" + login.token;
    
            // Anonymous requests share one fixed key, while per-user keys join username and token;
            // for example, user "ann" with token "t1" gives "ann_t1".
            final SessionEntry se = sessions.get(key);
            final AuthToken sess = se == null ? null : se.session;
    
            Log2.debug(AuthClient.this, "getSession() se:" + se + ", sess:" + sess);
    
            Log2.debug(AuthClient.this, "getSession() (sess != null):" + (sess != null));
    
            // Two flags carry the decision: reuse answers at once with the stored token, and renew
            // sends a refresh-token grant. With both false, a fresh grant is requested.
            boolean requestNewSession = false;
            boolean reuseInMemorySession = false;
    
            // in-memory or cached session
            if (sess != null) {
    
                Log2.debug(AuthClient.this, "getSession() (login != null):" + (login != null) + " 1");
    
                if (login != null) {
                    Log2.debug(AuthClient.this, "getSession() login.equals(sess._login):" + login.equals(sess.user));
                    // A stored token for a different login is neither reused nor renewed; a fresh
                    // grant is requested for this login instead.
                    if (!login.equals(sess.user)) {
                        requestNewSession = false;
                        reuseInMemorySession = false;
                    }
                    else {
                        Log2.debug(AuthClient.this, "getSession() !sess.isExpired():" + !sess.isExpired() + " 1");
                        // Example: a token expiring in 5 seconds is already inside the 10-second
                        // margin of isExpired, so it is renewed rather than reused.
                        if (sess.isExpired()) {
                            requestNewSession = true;
                            reuseInMemorySession = false;
                        }
                        else {
                            requestNewSession = false;
                            reuseInMemorySession = true;
                        }
                    }
                }
                else { // if (login == null)
                    Log2.debug(AuthClient.this, "getSession() (sess._login == null):" + (sess.user == null));
                    // An anonymous request never reuses or renews a token that belongs to a user.
                    if (sess.user != null) {
                        requestNewSession = false;
                        reuseInMemorySession = false;
                    }
                    else {
                        Log2.debug(AuthClient.this, "getSession() !sess.isExpired():" + !sess.isExpired() + " 2");
                        if (sess.isExpired()) {
                            requestNewSession = true;
                            reuseInMemorySession = false;
                        }
                        else {
                            requestNewSession = false;
                            reuseInMemorySession = true;
                        }
                    }
                }
            }
            // session not available
            else {
                // Without a stored token, the request is a fresh grant that carries no user id.
                requestNewSession = false;
                reuseInMemorySession = false;
            }
    
            Log2.debug(AuthClient.this, "getSession() reuseSess:" + reuseInMemorySession + ", renewSess:"
                    + requestNewSession);
    
            // Reuse is posted to the new executor and never touches the request queue.
            if (reuseInMemorySession) {
                final AuthToken reused = sess;
                handler.post(new Runnable() {
                    public void run() {
                        
                        Log2.debug(AuthClient.this, "getSession() onGetSessionSucceeded() on reuse");
                        callback.onSucceeded(reused);
                    }
                });
                return;
            }
    
            // A new entry starts with this callback queued and sends a request. An existing entry
            // gains the callback, and only the first one in an empty queue sends. For example, a
            // second caller arriving while a request is pending sees a size of 2 and returns to
            // wait.
            if (se == null) {
                Log2.debug(AuthClient.this, "getSession() creating new SessionEntry");
                SessionEntry newSe = new SessionEntry(new SessionEntry.SessionRequest(callback, handler));
                sessions.put(key, newSe);
            } else {
                Log2.debug(AuthClient.this, "getSession() add listener");
                se.requests.add(new SessionEntry.SessionRequest(callback, handler));
                
                // a request for this entry is already in flight
                if (se.requests.size() > 1) {
                    Log2.debug(AuthClient.this, "getSession() (se._requests.size() > 1): true so return");
                    return;
                }
            }
    
            // ------------------------------------------------------------------
            //
            // new session request
            //
            // ------------------------------------------------------------------
    
            final String theKey = key;
            // Captured for the response callbacks, which use it only to label log lines.
            final boolean isRenew = requestNewSession;
    
            String url = "https://" + asHost + ":" + asPort + "/oauth/token";
            Log2.debug(AuthClient.this, "getSession() url:" + url);
    
            // When renewing, the form body is a refresh grant; otherwise it is a login or
            // anonymous grant that passes on the user id of any stored token. The client's own
            // credentials authenticate the call.
            httpClient.send(1, url, Transport.formContentType, AuthToken.buildTokenRequest(
                isRenew ? sess.refreshToken : null, login, sess != null ? sess.nuanceUserId : null),
                new Transport.ResultListener() {
                    @Override
                    public void onSuccess(String response) {
                        
                        AuthToken session = null;
                        AuthError error = null;
                        List<SessionEntry.SessionRequest> requests;

                        synchronized (sessionLock) {
        
                            Log2.debug(AuthClient.this, "getSession() okCallback() response:");
                            
                            // The entry is looked up again under the lock. A parse failure leaves
                            // its previous token in place and fails every queued callback.
                            SessionEntry currentSe = sessions.get(theKey);
    
                            try {
                                currentSe.session = AuthToken.fromJson(new JSONObject(response));
                                // The parsed token has no login, so the caller's login is
                                // attached; the match check in getSession relies on it.
                                currentSe.session.user = login;
                                session = currentSe.session;
                            } catch (JSONException e) {
                                Log2.error(AuthClient.this, "getSession(): json parsing error!!! (" + response + ")");
                                error = new AuthError((short) 1);
                            }
        
                            // The queue is emptied inside the lock, so the next getSession on this
                            // key sends a new request; the callbacks are then posted outside the
                            // lock.
                            requests = new LinkedList<SessionEntry.SessionRequest>(currentSe.requests);
                            currentSe.requests.clear();
                        }
        
                        for (SessionEntry.SessionRequest request : requests) {
                            
                            final AuthToken.TokenCallback requestCallback = request.listener;
                            
                            TaskExecutor handler = request.handler;

                            // post to the handler of each individual request
                            if (error == null) {
                                final AuthToken returnSession = session;
                                handler.post(new Runnable() {
                                    public void run() {
                                        Log2.debug(AuthClient.this, "getSession() okCallback() onGetSessionSucceeded() on " +
                                                (isRenew ? "renew" : "new"));
                                        requestCallback.onSucceeded(returnSession);
                                    }
                                });
                            }
                            else {
                                final AuthError returnError = error;
                                handler.post(new Runnable() {
                                    public void run() {
                                        Log2.debug(AuthClient.this, "getSession() okCallback() onGetSessionFailed(" +
                                            returnError + ") on " + (isRenew ? "renew" : "new"));
                                        requestCallback.onFailed(returnError);
                                    }
                                });
                            }
                        }
                    }
    
                    @Override
                    public void onFailure(Transport.Outcome outcome, int responseStatus, String body) {
                        
                        synchronized (sessionLock) {
                        
                            Log2.debug(AuthClient.this, "getSession() errorCallback() status:" + outcome +
                                ", responseCode:" + responseStatus + ", response:" + body);
    
                            AuthError error;
    
                            // Unlike the success path, these callbacks run directly on the calling
                            // thread while sessionLock is held.
                            SessionEntry currentSe = sessions.get(theKey);
                            
                            if (outcome == Transport.Outcome.FAILURE) {
                                error = new AuthError((short) 4);
                            }
                            else if (outcome == Transport.Outcome.TIMEOUT) {
                                error = new AuthError((short) 5);
                            }
                            else {
                                // A server-reported error drops the whole entry, including any
                                // stored token, so the next call starts with a fresh grant.
                                // Failures and timeouts keep the entry and its old token, which
                                // allows another renewal.
                                error = new AuthError(responseStatus, body);
                                sessions.remove(theKey);
                            }
        
                            List<SessionEntry.SessionRequest> requests = new LinkedList<SessionEntry.SessionRequest>(currentSe.requests);
                            currentSe.requests.clear();
        
                            for (SessionEntry.SessionRequest request : requests) {
                                final AuthToken.TokenCallback requestCallback = request.listener;
                                
                                Log2.debug(AuthClient.this, "getSession() errorCallback() onGetSessionFailed(" + error +
                                    ") on " + (isRenew ? "renew" : "new"));
                                requestCallback.onFailed(error);
                            }
                        }
                    }
                }, basicAuthHeader(clientId, clientSecret));
        } // end synch (sessionLock)
    }

    /**
     * Takes sessionLock before registrationLock. Each holder of this client calls release once; at
     * zero the transport is aborted and the shared entry removed, so the next newRegistration for
     * the same values reads the cache file or registers again.
     */
    public void release() {
        synchronized (sessionLock) {
            synchronized (registrationLock) {
                Log2.debug(AuthClient.this, "release() _refCount:" + refCount);
                refCount--;
                if (refCount == 0) {
                    Log2.debug(AuthClient.this, "release() releasing");
                    httpClient.abort();
                    registrations.remove(key);
                }
            }
        }
        
    }

    /**
     * Per-login state: the callbacks waiting on the one outstanding token request, and the last
     * token received. A non-empty queue means a request is in flight.
     */
    private static class SessionEntry {

        private static class SessionRequest {
            private final AuthToken.TokenCallback listener;
            private final TaskExecutor handler;

            private SessionRequest(AuthToken.TokenCallback listener, TaskExecutor handler) {
                this.listener = listener;
                this.handler = handler;
            }
        }

        private List<SessionRequest> requests = new LinkedList<SessionRequest>();
        private AuthToken session = null;

        private SessionEntry(SessionRequest request) {
            requests.add(request);
        }

    }

    /**
     * The two constructors give the two live states: pending, with a first waiter and no client,
     * and ready, with a client and no waiters.
     */
    private static class RegistrationEntry {

        private static class RegistrationRequest {
            private final RegistrationListener listener;
            private final TaskExecutor handler;

            private RegistrationRequest(RegistrationListener listener, TaskExecutor handler) {
                this.listener = listener;
                this.handler = handler;
            }
        }

        private List<RegistrationRequest> waiting;
        private AuthClient registration;

        private RegistrationEntry(RegistrationRequest request) {
            waiting = new LinkedList<RegistrationRequest>();
            registration = null;
            waiting.add(request);
        }

        private RegistrationEntry(AuthClient registration) {
            waiting = new LinkedList<RegistrationRequest>();
            this.registration = registration;
        }

    }

    //
    // serialize and deserialize for caching
    //

    public JsonBuilder serialize() {
        // Writes the eight values that fromJson reads back; the transport, count and session state
        // are not stored.
        JsonBuilder json = new JsonBuilder();
        json.put("key", key);
        json.put("nmaid", nmaid);
        json.put("deviceId", deviceId);
        json.put("platform", platform);
        json.put("clientId", clientId);
        json.put("clientSecret", clientSecret);
        json.put("asHost", asHost);
        json.put("asPort", asPort);
        return json;
    }

    /**
     * All eight fields are required, since getString and getInt throw JSONException when one is
     * missing. The result has no transport and a count of zero.
     */
    public static AuthClient fromJson(JSONObject json) throws JSONException {
        String key = json.getString("key");
        String nmaid = json.getString("nmaid");
        String deviceId = json.getString("deviceId");
        String platform = json.getString("platform");
        String clientId = json.getString("clientId");
        String clientSecret = json.getString("clientSecret");
        String asHost = json.getString("asHost");
        int asPort = json.getInt("asPort");
        return new AuthClient(key, nmaid, deviceId, platform, clientId, clientSecret, asHost, asPort, null);
    }

    //
    // utilities
    //

    private static Map<String, String> basicAuthHeader(String username, String password) {

        // Joins the values with a colon and Base64-encodes the bytes; for example, "a" and "b"
        // give "Basic YTpi".
        Map<String, String> header = new HashMap<String, String>();
        header.put("Authorization", "Basic " + Base64.encode(StringEncoder.toBytes(String.format("%s:%s", username, password))));
        return header;
    }


    private static String buildRegistrationParams(String nmaid, String deviceId, String platform) {
        // Produces the registration body, a JSON object holding the three identity values.
        JsonBuilder params = new JsonBuilder();
        params.put("nmaid", nmaid);
        params.put("deviceId", deviceId);
        params.put("platform", platform);
        return params.toString();
    }

}

/*
 * Adapts BaseSession to one of two NMSP stacks, chosen when the constructor builds an NmspConfig
 * from the SessionConfig. For that stack it creates callbacks, a manager and a resource listener,
 * and it leaves the other stack's fields null. The session is ready only if the manager was
 * created, and only until shutdown; on the new stack, authorize obtains the auth token that
 * resource creation needs. Transactions share one lazily created resource, held by one at a time
 * between acquireResource and releaseResource, and its listener events go to the current holder.
 * Stack events run the small task classes, which post state changes to the executor.
 */
package com.ixnotec.dragon.toolkit.nmsp;

import com.ixnotec.dragon.toolkit.data.calllog.CallLog;
import com.ixnotec.dragon.toolkit.nmsp.mds.MdsMessageConverter;
import com.ixnotec.dragon.toolkit.platform.api.AppContext;
import com.ixnotec.dragon.toolkit.platform.api.Log2;
import com.ixnotec.dragon.toolkit.platform.api.ObjectFactory;
import com.ixnotec.dragon.toolkit.platform.api.TaskExecutor;
import com.ixnotec.dragon.toolkit.platform.api.util.Preconditions;
import com.ixnotec.dragon.toolkit.platform.impl.AssetFileManagerImpl;
import com.ixnotec.dragon.toolkit.util.text.StringUtils;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

// Every NMSP object exists in a legacy and a new flavour; nmspConfig.useNewStack() selects the one in use.
class NmspSession extends BaseSession {
    /**
     * Stored by ConnectedTask on the executor; getSessionId returns it only while the session is
     * ready.
     */
    String sessionId;
    /**
     * The single resource of the active stack: created by the first acquireResource, then reused
     * by every later transaction, and released with a(0) and nulled only by shutdown.
     */
    private com.ixnotec.a.a.a.b.c.c.c legacyResource;
    private com.ixnotec.a.b.a.b.c.c.c resource;
    final NmspConfig nmspConfig;
    /**
     * Exists only on the new stack, so with the legacy stack getAudioManager returns null and
     * shutdown skips it.
     */
    private final AudioManager audioManager;
    /**
     * Handed to the manager factory in createManager, which is why the constructor creates them
     * before the manager.
     */
    private final com.ixnotec.a.a.a.b.c.a.c legacyCallbacks;
    private final com.ixnotec.a.b.a.b.c.a.c callbacks;
    private final com.ixnotec.a.a.a.b.c.a.a legacyManager;
    private final com.ixnotec.a.b.a.b.c.a.a manager;
    private final com.ixnotec.a.a.a.b.c.c.e legacyResourceListener;
    private final com.ixnotec.a.b.a.b.c.c.e resourceListener;
    /**
     * Listener of the transaction that currently holds the resource; the resource listener
     * forwards events to it, acquireResource refuses a new holder while it is set, and
     * releaseResource clears it.
     */
    private com.ixnotec.a.a.a.b.c.c.e legacyPendingResource;
    private com.ixnotec.a.b.a.b.c.c.e pendingResource;
    /**
     * Receives message statuses forwarded by the new stack's resource listener, always through the
     * executor; the legacy listener never calls it.
     */
    private final Session.EventListener sessionEventListener;
    /**
     * Read by CallLogDataTask for both its posted and its synchronous delivery; while null,
     * call-log data goes nowhere.
     */
    CallLog.DataListener callLogListener = null;
    private Session.StateListener shutdownListener = null;
    private Session.StateListener readyListener = null;
    private AppContext appContext;
    /**
     * Cleared by createManager when an option set holds Calllog_Disable whose value decodes as
     * UTF-8 to exactly TRUE.
     */
    private boolean callLogEnabled = true;
    /**
     * Set by ShutdownTask on the executor; the audio manager's ready listener reads it to decide
     * whether to notify the state listeners itself.
     */
    boolean shutdownCompleted = false;
    /**
     * Starts true and is set true again by the audio manager's ready listener; on the new stack
     * ShutdownTask notifies only while it is true.
     */
    boolean readyToShutdown = true;
    /**
     * Starts DISCONNECTED; ConnectedTask and DisconnectedTask change it through the executor.
     */
    Session.State state;
    /**
     * True only when the constructor obtained a manager; shutdown sets it false, after which
     * createSession and getSessionId both return null.
     */
    private boolean ready;
    /**
     * Kept for authorize, which reads the login, the auth password and the auth server host and
     * port from it.
     */
    private final SessionConfig config;
    /** The new stack's registration with the auth server, made by the first transaction. */
    private AuthClient authClient;

    NmspSession(AppContext context, SessionConfig config, Session.Settings settings, boolean recordingEnabled, Session.EventListener eventListener, TaskExecutor executor) {
        super(executor);
        Preconditions.checkNotNull("appContext", context);
        Preconditions.checkNotNull("config", config);
        this.config = config;
        // Built first because useNewStack and every create method below read it.
        this.nmspConfig = new NmspConfig(context.getNativeContext(), config.host, config.port, config.appId, config.appKey, config.userId, config.secure, config.certificateSummary, config.certificateData, config.inputCodec, config.outputCodec, config.optionSets, config.newStack, config.resourceTag, config.deviceId);
        if (!this.nmspConfig.useNewStack()) {
            // Callbacks come before the manager because createManager passes them to the manager
            // factory.
            this.legacyCallbacks = (com.ixnotec.a.a.a.b.c.a.c) createCallbacks();
            this.callbacks = null;
            this.legacyManager = (com.ixnotec.a.a.a.b.c.a.a) createManager();
            this.manager = null;
            this.audioManager = null;
            this.legacyResourceListener = (com.ixnotec.a.a.a.b.c.c.e) createResourceListener();
            this.resourceListener = null;
        } else {
            this.legacyCallbacks = null;
            this.callbacks = (com.ixnotec.a.b.a.b.c.a.c) createCallbacks();
            this.audioManager = new AudioManager(this.nmspConfig.getAppId(), this.nmspConfig.getAudioFormat(), this.nmspConfig.getAudioMode(), this.nmspConfig.getDeviceId(), this.nmspConfig.getLanguage(), this.nmspConfig.getUserId(), this.nmspConfig.getAudioSettings(), settings, recordingEnabled, new AssetFileManagerImpl(context.getNativeContext(), "as"), config.audioSettings, config.recordingSettings, config.playbackSettings, context.getNativeContext(), this.executor, new AudioManager.ReadyListener() {
                @Override
                public void onReady() {
                    // Marks the audio manager ready and, if ShutdownTask has already set
                    // shutdownCompleted, sends the state notice from here.
                    NmspSession.this.readyToShutdown = true;
                    if (NmspSession.this.shutdownCompleted) {
                        NmspSession.this.notifyStateListeners();
                    }
                }
            });
            this.legacyManager = null;
            this.manager = (com.ixnotec.a.b.a.b.c.a.a) createManager();
            this.legacyResourceListener = null;
            this.resourceListener = (com.ixnotec.a.b.a.b.c.c.e) createResourceListener();
        }
        this.legacyPendingResource = null;
        this.pendingResource = null;
        this.sessionEventListener = eventListener;
        this.appContext = context;
        this.state = Session.State.DISCONNECTED;
        // createManager returns null on any failure, for example a Calllog_Disable value that is
        // not a byte[], so the session then starts not ready.
        boolean isMngrNull = !this.nmspConfig.useNewStack() ? this.legacyManager == null : this.manager == null;
        if (isMngrNull) {
            this.ready = false;
        } else {
            this.ready = true;
        }
    }

    @Override
    public void shutdown() {
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                NmspSession.super.shutdown();
                // When not ready (no manager, or already shut down) only the base shutdown runs,
                // so a second call leaves the released stack alone.
                if (NmspSession.this.ready) {
                    if (NmspSession.this.audioManager != null) {
                        NmspSession.this.audioManager.shutdown();
                    }
                    if (!NmspSession.this.nmspConfig.useNewStack()) {
                        if (NmspSession.this.legacyResource != null) {
                            try {
                                // The exception from a(0) is ignored so that the field is still
                                // nulled and the manager call below still runs.
                                NmspSession.this.legacyResource.a(0);
                            } catch (com.ixnotec.a.a.a.b.c.a.e ignored) {
                            }
                            NmspSession.this.legacyResource = null;
                        }
                        NmspSession.this.legacyManager.a_();
                    } else {
                        if (NmspSession.this.resource != null) {
                            try {
                                NmspSession.this.resource.a(0);
                            } catch (com.ixnotec.a.b.a.b.c.a.e ignored) {
                            }
                            NmspSession.this.resource = null;
                        }
                        NmspSession.this.manager.b_();
                    }
                    NmspSession.this.ready = false;
                }
            }
        });
    }

    @Override
    public void setStateListeners(Session.StateListener readyListener, Session.StateListener shutdownListener) {
        this.readyListener = readyListener;
        this.shutdownListener = shutdownListener;
    }

    @Override
    protected boolean isReady() {
        return this.ready;
    }

    @Override
    public String getSessionId() {
        // Returns null after shutdown or when no manager exists, even if ConnectedTask stored an
        // ID.
        if (this.ready) {
            return this.sessionId;
        }
        return null;
    }

    @Override
    protected SessionHandler createSession(Transaction transaction) {
        // The handler gets the manager of the active stack; without a manager or after shutdown no
        // handler is made.
        return this.ready ? new SessionHandlerImpl(this, !this.nmspConfig.useNewStack() ? this.legacyManager : this.manager, this.nmspConfig, transaction) : null;
    }

    @Override
    AudioManager getAudioManager() {
        return this.audioManager;
    }

    @Override
    Object acquireResource(AuthToken authToken, Object listener) {
        // The resource is created on the first acquisition only; the legacy path never reads
        // authToken, but the new one dereferences it.
        if (!this.nmspConfig.useNewStack()) {
            if (this.legacyResource == null) {
                createResource(authToken);
            }
        } else if (this.resource == null) {
            createResource(authToken);
        }
        if (!this.nmspConfig.useNewStack()) {
            // One holder at a time: a listener left from the previous acquisition fails this check
            // until releaseResource clears it. The listener must be the active stack's
            // resource-listener type, or the cast throws ClassCastException.
            Preconditions.checkState(this, this.legacyPendingResource == null, "the singleton nmsp resource is not yet released by the previous acquisition!!!");
            this.legacyPendingResource = (com.ixnotec.a.a.a.b.c.c.e) listener;
            return this.legacyResource;
        }
        Preconditions.checkState(this, this.pendingResource == null, "the singleton nmsp resource is not yet released by the previous acquisition!!!");
        this.pendingResource = (com.ixnotec.a.b.a.b.c.c.e) listener;
        return this.resource;
    }

    /**
     * The new stack's resource needs a token: the app id registers with the auth server once,
     * then the registration gives the token (for the config's login, or anonymous). The start runs
     * on the executor with it; a failure reaches the transaction's listener.
     */
    @Override
    void authorize(final Transaction transaction, final Runnable start) {
        if (!this.nmspConfig.useNewStack()) {
            start.run();
            return;
        }
        // With no configured username the login is null and the login token is not read.
        final Login login = this.config.loginUsername == null ? null : new Login(this.config.loginUsername, this.config.loginToken);
        final AuthToken.TokenCallback tokenCallback = new AuthToken.TokenCallback() {
            @Override
            public void onSucceeded(final AuthToken authToken) {
                // Both outcomes run through the executor rather than inside the auth callback, and
                // start runs only after the token is stored on the transaction.
                NmspSession.this.executor.post(() -> {
                    transaction.token = authToken;
                    start.run();
                });
            }

            @Override
            public void onFailed(final AuthError e) {
                NmspSession.this.executor.post(() -> transaction.listener.onError(e.toString()));
            }
        };
        // After one successful registration the client is reused, and each later transaction only
        // requests a new token.
        if (this.authClient != null) {
            this.authClient.getSession(login, tokenCallback);
            return;
        }
        // SHA-256 of the password bytes gives 32 bytes, so the AES key is 256 bits; a missing
        // SHA-256 provider surfaces as an unchecked IllegalStateException.
        SecretKey cacheKey;
        try {
            // The cached registration is encrypted with a key made from the registration password.
            cacheKey = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(StringUtils.toBytes(this.config.authPassword)), "AES");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        // On success the client is kept in authClient so that later transactions skip
        // registration; onFailed goes through tokenCallback, so a registration error takes the
        // same executor path as a token error.
        AuthClient.newRegistration(this.nmspConfig.getAppId(), this.config.authPassword, cacheKey, this.nmspConfig.getDeviceId(), "android", this.config.authHost, this.config.authPort, new AuthClient.RegistrationListener() {
            @Override
            public void onSucceeded(AuthClient client) {
                NmspSession.this.authClient = client;
                client.getSession(login, tokenCallback);
            }

            @Override
            public void onFailed(AuthError e) {
                tokenCallback.onFailed(e);
            }

            @Override
            public void onCancelled() {
                // Only a release cancels a registration, and the session keeps its own.
            }
        }, false, ObjectFactory.createFileManager(this.appContext, null, null), false, null, null, this.appContext);
    }

    @Override
    void releaseResource() {
        // Only the holder is cleared: the resource stays open for the next acquisition and is
        // closed only by shutdown.
        if (!this.nmspConfig.useNewStack()) {
            this.legacyPendingResource = null;
        } else {
            this.pendingResource = null;
        }
    }

    private Object createCallbacks() {
        // Both stacks map the same five events to the task classes; each task's run() is called
        // inside the callback itself, and the tasks post their own state changes to the executor.
        return !this.nmspConfig.useNewStack() ? new com.ixnotec.a.a.a.b.c.a.c() {
            @Override
            public void a(String sessionId, com.ixnotec.a.a.a.b.c.a.d event) {
                new ConnectedTask(NmspSession.this, sessionId).run();
            }

            @Override
            public void a(com.ixnotec.a.a.a.b.c.a.d event, short reasonCode) {
                new ConnectFailedTask(NmspSession.this, reasonCode).run();
            }

            @Override
            public void b(com.ixnotec.a.a.a.b.c.a.d event, short reasonCode) {
                new DisconnectedTask(NmspSession.this, reasonCode).run();
            }

            @Override
            public void a() {
                new ShutdownTask(NmspSession.this).run();
            }

            @Override
            public void a(byte[] data, List metadata) {
                new CallLogDataTask(NmspSession.this, data, metadata).run();
            }
        } : new com.ixnotec.a.b.a.b.c.a.c() {
            @Override
            public void a(String sessionId, com.ixnotec.a.b.a.b.c.a.d event) {
                new ConnectedTask(NmspSession.this, sessionId).run();
            }

            @Override
            public void a(com.ixnotec.a.b.a.b.c.a.d event, short reasonCode) {
                new ConnectFailedTask(NmspSession.this, reasonCode).run();
            }

            @Override
            public void b(com.ixnotec.a.b.a.b.c.a.d event, short reasonCode) {
                new DisconnectedTask(NmspSession.this, reasonCode).run();
            }

            @Override
            public void a() {
                new ShutdownTask(NmspSession.this).run();
            }

            @Override
            public void a(byte[] data, List metadata) {
                new CallLogDataTask(NmspSession.this, data, metadata).run();
            }
        };
    }

    private Object createManager() {
        try {
            // With no option sets, null rather than an empty vector is passed to the manager
            // factory.
            List<OptionSet> nmspOptionsList = this.nmspConfig.getOptionSets();
            Vector<com.ixnotec.a.a.a.b.b.c> legacyOptions = null;
            Vector<com.ixnotec.a.b.a.b.b.c> outOptions = null;
            if (nmspOptionsList != null) {
                if (!this.nmspConfig.useNewStack()) {
                    legacyOptions = new Vector<>();
                } else {
                    outOptions = new Vector<>();
                }
                for (OptionSet options : nmspOptionsList) {
                    Enumeration<String> optionKeys = options.keys();
                    while (optionKeys.hasMoreElements()) {
                        String key = optionKeys.nextElement();
                        // Null keys are skipped entirely; a key with a null value is left out of
                        // the options but is still checked for Calllog_Disable below.
                        if (key != null) {
                            Object value = options.get(key);
                            if (value != null) {
                                if (!this.nmspConfig.useNewStack()) {
                                    legacyOptions.add(new com.ixnotec.a.a.a.b.b.c(key, value, com.ixnotec.a.a.a.b.b.c.a.a));
                                } else {
                                    outOptions.add(new com.ixnotec.a.b.a.b.b.c(key, value, com.ixnotec.a.b.a.b.b.c.a.a));
                                }
                            }
                            // The value must be a byte[]: the bytes of TRUE disable call logging,
                            // while those of true do not, since equals is case-sensitive. A null
                            // or non-byte[] value throws here, and the whole method then returns
                            // null.
                            if (key.equals("Calllog_Disable") && new String((byte[]) options.get(key), "UTF-8").equals("TRUE")) {
                                this.callLogEnabled = false;
                            }
                        }
                    }
                }
            }
            // Only the legacy factory receives the app key and user id; the codecs are cast to
            // each stack's own type, so a codec of the wrong type throws and is caught below.
            return !this.nmspConfig.useNewStack() ? com.ixnotec.a.a.a.b.c.a.b.a(this.nmspConfig.getHost(), this.nmspConfig.getPort(), this.nmspConfig.getAppId(), this.nmspConfig.getAppKey(), this.nmspConfig.getUserId(), (com.ixnotec.a.a.a.a.a.a.a_2) this.nmspConfig.getInputCodec(), (com.ixnotec.a.a.a.a.a.a.a_2) this.nmspConfig.getOutputCodec(), legacyOptions, this.legacyCallbacks) : com.ixnotec.a.b.a.b.c.a.b.a(this.nmspConfig.getHost(), this.nmspConfig.getPort(), this.nmspConfig.getAppId(), (com.ixnotec.a.b.a.a.a.a.a_2) this.nmspConfig.getInputCodec(), (com.ixnotec.a.b.a.a.a.a.a_2) this.nmspConfig.getOutputCodec(), outOptions, this.callbacks);
        } catch (Throwable exception) {
            // Any Throwable is logged at verbose level and becomes a null manager, which leaves
            // the session not ready.
            Log2.verboseWithCause(this, "Unable to create NMSP manager", exception);
            return null;
        }
    }

    private Object createResourceListener() {
        // Of the resource events, only a(short) and a(String) are forwarded, and only when a
        // transaction holds the resource; the rest are dropped.
        return !this.nmspConfig.useNewStack() ? new com.ixnotec.a.a.a.b.c.c.e() {
            @Override
            public void a(short asrOffset) {
                if (NmspSession.this.legacyPendingResource != null) {
                    NmspSession.this.legacyPendingResource.a(asrOffset);
                }
            }

            @Override
            public void a(short reason, short event, long asrOffset) {
            }

            @Override
            public void b(short reason) {
            }

            @Override
            public void b(short reason, short event, long asrOffset) {
            }

            @Override
            public void a(String text) {
                if (NmspSession.this.legacyPendingResource != null) {
                    NmspSession.this.legacyPendingResource.a(text);
                }
            }

            @Override
            public void a(short reason, Vector hypotheses, long asrOffset) {
            }

            @Override
            public void b(short reason, Vector words, long asrOffset) {
            }
        } : new com.ixnotec.a.b.a.b.c.c.e() {
            @Override
            public void a(short asrOffset) {
                if (NmspSession.this.pendingResource != null) {
                    NmspSession.this.pendingResource.a(asrOffset);
                }
            }

            @Override
            public void a(short reason, short event, long asrOffset) {
            }

            @Override
            public void b(short reason) {
            }

            @Override
            public void b(short reason, short event, long asrOffset) {
            }

            @Override
            public void a(String text) {
                if (NmspSession.this.pendingResource != null) {
                    NmspSession.this.pendingResource.a(text);
                }
            }

            @Override
            public void a(short reason, Vector hypotheses, long asrOffset) {
            }

            @Override
            public void b(short reason, Vector words, long asrOffset) {
            }

            @Override
            public void a(int connectionId, int bytesRemaining) {
                // Passes a constant false to checkState, treating any call to this callback as a
                // broken state.
                Preconditions.checkState(this, false, "NMASResourceListener.sendMdsMessageStatus() should NEVER be triggered here!!!");
            }

            @Override
            public boolean a(final int connectionId, final int status, final com.ixnotec.a.b.a.b.a.b.b.e message) {
                // Each status is logged and answered with true, whether forwarded or not.
                Log2.debug(NmspSession.this, "receiveMdsMessageStatus(" + connectionId + ", " + status + ", " + message + ")");
                // Only message 604 is forwarded to the session event listener.
                if (connectionId != 604) {
                    return true;
                }
                // Delivery is posted to the executor; a null message is passed on as null instead
                // of being converted.
                NmspSession.this.executor.post(new Runnable() {
                    @Override
                    public void run() {
                        NmspSession.this.sessionEventListener.onMessage(status, message == null ? null : MdsMessageConverter.convert(message));
                    }
                });
                return true;
            }
        };
    }

    private void createResource(AuthToken authToken) {
        if (!this.nmspConfig.useNewStack()) {
            // Both stacks get a Disable_Bluetooth option set to the bytes of TRUE, plus the
            // configured resource tag.
            Vector<com.ixnotec.a.a.a.b.b.c> resourceOptions = new Vector<>();
            resourceOptions.add(new com.ixnotec.a.a.a.b.b.c("Disable_Bluetooth", StringUtils.toBytes("TRUE"), com.ixnotec.a.a.a.b.b.c.a.a));
            this.legacyResource = com.ixnotec.a.a.a.b.c.c.d.a(this.legacyManager, this.legacyResourceListener, resourceOptions, this.nmspConfig.getResourceTag());
            return;
        }
        Vector<com.ixnotec.a.b.a.b.b.c> resourceOptions = new Vector<>();
        resourceOptions.add(new com.ixnotec.a.b.a.b.b.c("Disable_Bluetooth", StringUtils.toBytes("TRUE"), com.ixnotec.a.b.a.b.b.c.a.a));
        // The new stack also takes the token's user id and an authorization value; an access token
        // abc gives Authorization jwt-bearer abc.
        this.resource = com.ixnotec.a.b.a.b.c.c.d.a(this.manager, this.resourceListener, resourceOptions, this.nmspConfig.getResourceTag(), authToken.nuanceUserId, "Authorization jwt-bearer " + authToken.accessToken);
    }

    final void notifyStateListeners() {
        // Posted, so the listeners run through the executor: the ready listener first, then the
        // shutdown listener, skipping whichever is null.
        this.executor.post(new Runnable() {
            @Override
            public void run() {
                if (NmspSession.this.readyListener != null) {
                    NmspSession.this.readyListener.onStateChanged();
                }
                if (NmspSession.this.shutdownListener != null) {
                    NmspSession.this.shutdownListener.onStateChanged();
                }
            }
        });
    }
}

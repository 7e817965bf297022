/*
 * create() turns a SessionConfig into SessionParams and copies the host, port, security and
 * certificate options into an NMSP SessionConfig. It adds the app id, key, codecs and device id as
 * derived by those params. It then opens the NMSP session with the platform's context and
 * executor. The remaining methods forward to that session.
 */
package com.ixnotec.dragon.toolkit.session;

import com.ixnotec.dragon.toolkit.nmsp.SessionParams;
import com.ixnotec.dragon.toolkit.nmsp.Transaction;
import com.ixnotec.dragon.toolkit.services.PlatformServices;

/**
 * A speech session on the legacy NMSP stack: it connects when created and carries transactions.
 */
public class Session {
    private final com.ixnotec.dragon.toolkit.nmsp.Session session;

    private Session(com.ixnotec.dragon.toolkit.nmsp.Session session) {
        this.session = session;
    }

    public static Session create(PlatformServices services, SessionConfig options) {
        // Arguments not taken from the options are passed as null, 0 or false; the params built
        // here are used only to derive values that are read back below.
        SessionParams params = new SessionParams(services.getAppContext(), options.appId, null, options.port, options.host,
                0, null, options.appKey, null, null, null, options.recordingType, options.playbackType, null, false);
        com.ixnotec.dragon.toolkit.nmsp.SessionConfig config = new com.ixnotec.dragon.toolkit.nmsp.SessionConfig();
        config.host = options.host;
        config.port = options.port;
        // The app id and key are read back from the params rather than from the options, so any
        // derivation SessionParams applies is what reaches the session.
        config.appId = params.getAppId();
        config.appKey = params.getSessionKey();
        config.secure = options.ssl;
        config.certificateSummary = options.certificateSummary;
        config.certificateData = options.certificateData;
        config.inputCodec = params.getInputCodec();
        config.outputCodec = params.getOutputCodec();
        config.deviceId = params.getDeviceIdValue();
        return new Session(com.ixnotec.dragon.toolkit.nmsp.Session.create(services.getAppContext(), config, null, null,
                services.getExecutor()));
    }

    public Transaction createTransaction(Transaction.Listener listener) {
        return session.createTransaction(listener);
    }

    public String getSessionId() {
        return session.getSessionId();
    }

    public void shutdown() {
        session.shutdown();
    }
}

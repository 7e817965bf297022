package com.ixnotec.dragon.toolkit.nmsp;

import com.ixnotec.dragon.toolkit.platform.api.AppContext;
import com.ixnotec.dragon.toolkit.platform.api.TaskExecutor;

import java.util.HashMap;

/**
 * A connection to the speech server that carries transactions.
 */
public abstract class Session {
    public enum State {
        DISCONNECTED, CONNECTED
    }

    /** Messages that the server sends outside a transaction. */
    public interface EventListener {
        void onMessage(int status, Object message);
    }

    public interface StateListener {
        void onStateChanged();
    }

    /** Named audio settings. */
    public static class Settings extends HashMap<String, Object> {
    }

    /** Creates the session on the stack the config selects; it connects at once. */
    public static Session create(AppContext context, SessionConfig config, Settings settings, EventListener eventListener,
            TaskExecutor executor) {
        return new NmspSession(context, config, settings, true, eventListener, executor);
    }

    /** The session id while the session is ready, else null. */
    public abstract String getSessionId();

    /** Both listeners are told once the session has shut down. */
    public abstract void setStateListeners(StateListener readyListener, StateListener shutdownListener);

    public abstract Transaction createTransaction(Transaction.Listener listener);

    public abstract void shutdown();
}

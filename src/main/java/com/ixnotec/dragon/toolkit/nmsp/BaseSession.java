package com.ixnotec.dragon.toolkit.nmsp;

import com.ixnotec.dragon.toolkit.platform.api.ObjectFactory;
import com.ixnotec.dragon.toolkit.platform.api.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * What every session does: it runs on one executor and keeps its open transactions, which a
 * shutdown cancels.
 */
abstract class BaseSession extends Session {
    final TaskExecutor executor;
    private final List<Transaction> transactions = new ArrayList<>();

    BaseSession(TaskExecutor executor) {
        this.executor = executor != null ? executor : ObjectFactory.createExecutor();
    }

    protected abstract boolean isReady();

    /** A handler for the transaction, or null when the session is not ready. */
    protected abstract SessionHandler createSession(Transaction transaction);

    abstract AudioManager getAudioManager();

    abstract Object acquireResource(AuthToken authToken, Object listener);

    abstract void releaseResource();

    /** Runs the transaction's start once it may open; a session whose resource needs a token gets it first. */
    void authorize(Transaction transaction, Runnable start) {
        start.run();
    }

    @Override
    public Transaction createTransaction(Transaction.Listener listener) {
        return new Transaction(this, null, listener);
    }

    synchronized void opened(Transaction transaction) {
        transactions.add(transaction);
    }

    synchronized void closed(Transaction transaction) {
        transactions.remove(transaction);
    }

    @Override
    public void shutdown() {
        List<Transaction> open;
        synchronized (this) {
            open = new ArrayList<>(transactions);
        }
        for (Transaction transaction : open) {
            transaction.cancel();
        }
    }
}

package com.ixnotec.dragon.toolkit.platform.api;

/**
 * This class represents a thread with a running message loop.
 * 
 */
public interface LooperThread {
    /**
     * Starts executing tasks on the thread.
     */
    public void start();

    /**
     * Stops executing tasks on the thread.
     */
    public void stop();

    /**
     * Returns the executor for this thread
     * 
     * @return executor
     */
    public TaskExecutor getExecutor();

    /**
     * Returns the underlying native thread.
     * 
     * @return thread
     */
    public Thread getThread();
}

package com.ixnotec.dragon.toolkit.platform.impl;

/**
 * The executor of the thread that creates it: tasks run on that thread's looper.
 */
public class DefaultTaskExecutor extends HandlerExecutor {
}

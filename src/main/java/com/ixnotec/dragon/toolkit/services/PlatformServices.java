/*
 * Built once through create(), which wraps the given native context and creates an executor at
 * that moment; both are then handed out unchanged.
 */
package com.ixnotec.dragon.toolkit.services;

import com.ixnotec.dragon.toolkit.platform.api.AppContext;
import com.ixnotec.dragon.toolkit.platform.api.ObjectFactory;
import com.ixnotec.dragon.toolkit.platform.api.TaskExecutor;

/**
 * The platform a session runs on: the application's context and the executor of the creating
 * thread.
 */
public class PlatformServices {
    private final AppContext appContext;
    private final TaskExecutor executor;

    private PlatformServices(AppContext appContext, TaskExecutor executor) {
        this.appContext = appContext;
        this.executor = executor;
    }

    /**
     * Both the context wrapping and the executor creation happen during this call, so the executor
     * belongs to whatever ObjectFactory.createExecutor() returns on the calling thread.
     */
    public static PlatformServices create(Object context) {
        return new PlatformServices(ObjectFactory.wrapContext(context), ObjectFactory.createExecutor());
    }

    public AppContext getAppContext() {
        return appContext;
    }

    public TaskExecutor getExecutor() {
        return executor;
    }
}

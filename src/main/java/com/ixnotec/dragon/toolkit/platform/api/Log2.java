/*
 * A static logging facade: each level method passes the object and message unchanged to the
 * matching LogBackend method.
 */
package com.ixnotec.dragon.toolkit.platform.api;

import com.ixnotec.dragon.toolkit.platform.impl.LogBackend;

public final class Log2 {
    public static void verbose(Object obj, String msg) {
        LogBackend.verbose(obj, msg);
    }

    public static void debug(Object obj, String msg) {
        LogBackend.debug(obj, msg);
    }

    public static void info(Object obj, String msg) {
        LogBackend.info(obj, msg);
    }

    public static void warning(Object obj, String msg) {
        LogBackend.warning(obj, msg);
    }

    public static void error(Object obj, String msg) {
        LogBackend.error(obj, msg);
    }

    /**
     * Only the verbose level has a variant that also takes a Throwable cause.
     */
    public static void verboseWithCause(Object obj, String msg, Throwable cause) {
        LogBackend.verboseWithCause(obj, msg, cause);
    }
}

package org.slf4j;

/**
 * Reads SLF4J's initialization state, which LoggerFactory keeps package-private, so that the app's
 * logger factory can tell whether binding has started.
 */
public final class LoggerFactoryHijacker {

    private LoggerFactoryHijacker() {
    }

    /**
     * The bound factory once SLF4J is initialized; before that the substitute factory, so that
     * asking for a logger does not start SLF4J's initialization on the caller's thread.
     */
    public static ILoggerFactory getLoggerFactory() {
        int state = LoggerFactory.INITIALIZATION_STATE;
        if (state == LoggerFactory.UNINITIALIZED || state == LoggerFactory.ONGOING_INITIALIZATION) {
            return LoggerFactory.SUBST_FACTORY;
        }
        return LoggerFactory.getILoggerFactory();
    }

    public static boolean isInitializeStarted() {
        return LoggerFactory.INITIALIZATION_STATE != LoggerFactory.UNINITIALIZED;
    }
}

package org.slf4j;

/**
 * Reads SLF4J's initialization state, which LoggerFactory keeps package-private, so that the app's
 * logger factory can tell whether binding has started.
 */
public final class LoggerFactoryHijacker {

    private LoggerFactoryHijacker() {
    }

    public static ILoggerFactory getLoggerFactory() {
        return LoggerFactory.getILoggerFactory();
    }

    public static boolean isInitializeStarted() {
        return LoggerFactory.INITIALIZATION_STATE != LoggerFactory.UNINITIALIZED;
    }
}

/*
 * Static logging facade that sends each call to an slf4j logger looked up per tag through
 * FLauncherLoggerFactory.getAppLogger. The method letter picks the level: v is trace, d is debug,
 * i is info, w is warn and e is error. Most f-prefixed forms attach the file marker from Markers,
 * which lets the file appender keep debug and info events it would otherwise deny. Each level has
 * overloads for a plain message, a Throwable, one to three format arguments and varargs, and every
 * formatted variant builds its text with logFormat before logging.
 */
package logger;

import logger.inner.FLauncherLoggerFactory;
import logger.inner.LoggerBase;
import logger.inner.Markers;

import org.slf4j.Logger;

public class FLLog extends LoggerBase {
    /**
     * Logs any object's toString at debug and skips a null object. A String argument resolves to
     * d(String, String) instead, which has no null check.
     */
    public static void d(String tag, Object m1) {
        if (m1 == null) {
            return;
        }
        getLogger(tag).debug(m1.toString());
    }

    public static void e(String tag, String msg) {
        getLogger(tag).error(msg);
    }

    /**
     * File-marked counterpart of d(String, Object). A null object is skipped; otherwise its
     * toString is logged at debug with the file marker, so the file appender's filter accepts it
     * even though it is neither warn nor error.
     */
    public static void fd(String tag, Object m1) {
        if (m1 == null) {
            return;
        }
        getLogger(tag).debug(Markers.getFileMarker(), m1.toString());
    }

    public static void fe(String tag, String msg) {
        getLogger(tag).error(msg);
    }

    public static void fi(String tag, String msg) {
        getLogger(tag).info(Markers.getFileMarker(), msg);
    }

    /**
     * Unmarked info events can reach logcat, but the file appender's filter denies them because it
     * only lets unmarked warn and error through.
     */
    public static void i(String tag, String msg) {
        getLogger(tag).info(msg);
    }

    public static void v(String tag, String msg) {
        getLogger(tag).trace(msg);
    }

    public static void w(String tag, String msg) {
        getLogger(tag).warn(msg);
    }

    public static void d(String tag, String msg) {
        getLogger(tag).debug(msg);
    }

    /**
     * Logs the throwable with an empty message, so only the stack trace carries content.
     */
    public static void e(String tag, Throwable tr) {
        getLogger(tag).error("", tr);
    }

    public static void fd(String tag, String msg) {
        getLogger(tag).debug(Markers.getFileMarker(), msg);
    }

    public static void fe(String tag, String format, Object m1) {
        getLogger(tag).error(Markers.getFileMarker(), logFormat(format, m1));
    }

    public static void fi(String tag, Throwable tr) {
        getLogger(tag).info(Markers.getFileMarker(), "", tr);
    }

    public static void i(String tag, Throwable tr) {
        getLogger(tag).info("", tr);
    }

    public static void v(String tag, Throwable tr) {
        getLogger(tag).trace("", tr);
    }

    public static void w(String tag, Throwable tr) {
        getLogger(tag).warn("", tr);
    }

    public static void d(String tag, Throwable tr) {
        getLogger(tag).debug("", tr);
    }

    /**
     * Java picks these fixed-arity overloads for one to three arguments before the varargs form,
     * so calls with up to three arguments never reach the varargs methods.
     */
    public static void e(String tag, String format, Object m1) {
        getLogger(tag).error(logFormat(format, m1));
    }

    public static void fd(String tag, Throwable tr) {
        getLogger(tag).debug(Markers.getFileMarker(), "", tr);
    }

    public static void fi(String tag, String format, Object m1) {
        getLogger(tag).info(Markers.getFileMarker(), logFormat(format, m1));
    }

    public static void i(String tag, String format, Object m1) {
        getLogger(tag).info(logFormat(format, m1));
    }

    public static void v(String tag, String format, Object m1) {
        getLogger(tag).trace(logFormat(format, m1));
    }

    public static void w(String tag, String format, Object m1) {
        getLogger(tag).warn(logFormat(format, m1));
    }

    public static void d(String tag, String format, Object m1) {
        getLogger(tag).debug(logFormat(format, m1));
    }

    public static void e(String tag, String format, Object m1, Object m2) {
        getLogger(tag).error(logFormat(format, m1, m2));
    }

    public static void fd(String tag, String format, Object m1) {
        getLogger(tag).debug(Markers.getFileMarker(), logFormat(format, m1));
    }

    public static void fi(String tag, String format, Object m1, Object m2) {
        getLogger(tag).info(Markers.getFileMarker(), logFormat(format, m1, m2));
    }

    public static void i(String tag, String format, Object m1, Object m2) {
        getLogger(tag).info(logFormat(format, m1, m2));
    }

    public static void v(String tag, String format, Object m1, Object m2) {
        getLogger(tag).trace(logFormat(format, m1, m2));
    }

    public static void w(String tag, String format, Object m1, Object m2) {
        getLogger(tag).warn(logFormat(format, m1, m2));
    }

    public static void d(String tag, String format, Object m1, Object m2) {
        getLogger(tag).debug(logFormat(format, m1, m2));
    }

    public static void e(String tag, String format, Object m1, Object m2, Object m3) {
        getLogger(tag).error(logFormat(format, m1, m2, m3));
    }

    public static void fd(String tag, String format, Object m1, Object m2) {
        getLogger(tag).debug(Markers.getFileMarker(), logFormat(format, m1, m2));
    }

    public static void fi(String tag, String format, Object m1, Object m2, Object m3) {
        getLogger(tag).info(Markers.getFileMarker(), logFormat(format, m1, m2, m3));
    }

    public static void i(String tag, String format, Object m1, Object m2, Object m3) {
        getLogger(tag).info(logFormat(format, m1, m2, m3));
    }

    public static void v(String tag, String format, Object m1, Object m2, Object m3) {
        getLogger(tag).trace(logFormat(format, m1, m2, m3));
    }

    public static void w(String tag, String format, Object m1, Object m2, Object m3) {
        getLogger(tag).warn(logFormat(format, m1, m2, m3));
    }

    public static void d(String tag, String format, Object m1, Object m2, Object m3) {
        getLogger(tag).debug(logFormat(format, m1, m2, m3));
    }

    /**
     * Reached with four or more arguments or an explicit array, which is passed whole to
     * logFormat.
     */
    public static void e(String tag, String format, Object... arr) {
        getLogger(tag).error(logFormat(format, arr));
    }

    public static void fd(String tag, String format, Object m1, Object m2, Object m3) {
        getLogger(tag).debug(Markers.getFileMarker(), logFormat(format, m1, m2, m3));
    }

    public static void fi(String tag, String format, Object... arg) {
        getLogger(tag).info(Markers.getFileMarker(), logFormat(format, arg));
    }

    public static void i(String tag, String format, Object... arg) {
        getLogger(tag).info(logFormat(format, arg));
    }

    public static void v(String tag, String format, Object... arg) {
        getLogger(tag).trace(logFormat(format, arg));
    }

    public static void w(String tag, String format, Object... arg) {
        getLogger(tag).warn(logFormat(format, arg));
    }

    public static void d(String tag, String format, Object... arg) {
        getLogger(tag).debug(logFormat(format, arg));
    }

    public static void fd(String tag, String format, Object... arg) {
        getLogger(tag).debug(Markers.getFileMarker(), logFormat(format, arg));
    }

    /**
     * The logger is fetched from the factory on every call rather than cached here, so once
     * configuration succeeds, later calls get the real logger instead of a redirecting wrapper.
     */
    private static Logger getLogger(String tag) {
        return FLauncherLoggerFactory.getAppLogger(tag);
    }
}

/*
 * Implements the slf4j Logger by sending messages straight to android.util.Log. A static block
 * maps the configured logcat level to an Android priority once, when the class loads. Each
 * is*Enabled check compares a fixed Android priority against that value, and each logging method
 * writes only when its check passes. Marker arguments are ignored throughout, the tag is built
 * from the wrapped logger's name, and format strings are expanded with the slf4j MessageFormatter.
 */
package logger.inner;

import ch.qos.logback.classic.Level;

import logger.LoggerConfig;

import org.slf4j.Logger;
import org.slf4j.Marker;
import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;

import text.Interpolation;

/** Logger that writes straight to {@code android.util.Log}. */
class RedirectLogger implements Logger {

  /**
   * Wrapped slf4j logger, used only to answer getName.
   */
  private final Logger mSubstituteLogger;

  /**
   * Android tag passed to every android.util.Log call, fixed at construction.
   */
  private final String mTag;

  /**
   * Returns the wrapped logger's name, not mTag, so the result keeps its leading package segment.
   */
  @Override
  public String getName() {
    return mSubstituteLogger.getName();
  }

  /**
   * Minimum Android priority to write; set once by the static block, so later changes to the
   * configured logcat level are not seen by this class.
   */
  private static int sLogLevel;
  static {
    // Maps logback level ints to Android priorities: ALL and TRACE both become VERBOSE, and DEBUG
    // through ERROR map one to one. Anything else, such as OFF, becomes ASSERT, which no method
    // here writes at, so all output is suppressed.
    switch (LoggerConfig.getInstance().getLogcatLevel().levelInt) {
      case Level.ALL_INT:
      case Level.TRACE_INT:
        sLogLevel = android.util.Log.VERBOSE;
        break;
      case Level.DEBUG_INT:
        sLogLevel = android.util.Log.DEBUG;
        break;
      case Level.INFO_INT:
        sLogLevel = android.util.Log.INFO;
        break;
      case Level.WARN_INT:
        sLogLevel = android.util.Log.WARN;
        break;
      case Level.ERROR_INT:
        sLogLevel = android.util.Log.ERROR;
        break;
      default:
        sLogLevel = android.util.Log.ASSERT;
        break;
    }
  }

  /**
   * Android priorities rise with severity (VERBOSE 2 up to ASSERT 7). With sLogLevel at INFO (4),
   * needLog(DEBUG 3) is false and needLog(WARN 5) is true.
   */
  private static boolean needLog(int level) {
    return level >= sLogLevel;
  }

  /**
   * Constructor, a {@code slf4j} logger.
   *
   * @param slf4jLogger create based on this.
   */
  public RedirectLogger(Logger slf4jLogger) {
    // Tag example: for the logger name com.foo.Bar the first dot is at index 3, so the tag becomes
    // the prefix plus foo.Bar.
    final String loggerName = slf4jLogger.getName();
    final int codePkgNameLength = (loggerName != null) ? loggerName.indexOf('.') : -1;
    // Names with no dot, or with a dot at index 0, keep their full name after the prefix; a null
    // name also takes the else branch and is left to Interpolation.concat.
    if ((loggerName != null) && codePkgNameLength > 0) {
      // drop everything up to and including the first dot
      mTag = "SubScreenCenter_" + loggerName.substring(codePkgNameLength + 1);
    } else {
      mTag = Interpolation.concat("SubScreenCenter_", loggerName);
    }
    mSubstituteLogger = slf4jLogger;
  }

  /**
   * Trace maps to VERBOSE, so trace output appears only when the configured level was ALL or
   * TRACE.
   */
  @Override
  public boolean isTraceEnabled() {
    return needLog(android.util.Log.VERBOSE);
  }

  @Override
  public void trace(String msg) {
    if (isTraceEnabled()) {
      android.util.Log.v(mTag, msg);
    }
  }

  /**
   * Substitutes arg into the first {} of format; only the formatted message text is sent to Log.v.
   */
  @Override
  public void trace(String format, Object arg) {
    if (isTraceEnabled()) {
      android.util.Log.v(mTag, MessageFormatter.format(format, arg).getMessage());
    }
  }

  @Override
  public void trace(String format, Object arg1, Object arg2) {
    if (isTraceEnabled()) {
      android.util.Log.v(mTag, MessageFormatter.format(format, arg1, arg2).getMessage());
    }
  }

  /**
   * arrayFormat treats a trailing Throwable with no matching {} as the exception. For example,
   * trace("x={}", 1, ex) logs "x=1" with ex's stack trace.
   */
  @Override
  public void trace(String format, Object... args) {
    if (isTraceEnabled()) {
      FormattingTuple tuple = MessageFormatter.arrayFormat(format, args);
      android.util.Log.v(mTag, tuple.getMessage(), tuple.getThrowable());
    }
  }

  /**
   * msg is passed through unformatted, so any {} in it is printed literally; Android Log appends
   * t's stack trace.
   */
  @Override
  public void trace(String msg, Throwable t) {
    if (isTraceEnabled()) {
      android.util.Log.v(mTag, msg, t);
    }
  }

  /**
   * The marker is ignored; the result depends only on the VERBOSE check.
   */
  @Override
  public boolean isTraceEnabled(Marker marker) {
    return isTraceEnabled();
  }

  /**
   * Marker overloads log exactly like their unmarked counterparts, and the marker never affects
   * the tag, level or text.
   */
  @Override
  public void trace(Marker marker, String msg) {
    if (isTraceEnabled()) {
      android.util.Log.v(mTag, msg);
    }
  }

  @Override
  public void trace(Marker marker, String format, Object arg) {
    if (isTraceEnabled()) {
      android.util.Log.v(mTag, MessageFormatter.format(format, arg).getMessage());
    }
  }

  @Override
  public void trace(Marker marker, String format, Object arg1, Object arg2) {
    if (isTraceEnabled()) {
      android.util.Log.v(mTag, MessageFormatter.format(format, arg1, arg2).getMessage());
    }
  }

  @Override
  public void trace(Marker marker, String format, Object... args) {
    if (isTraceEnabled()) {
      FormattingTuple tuple = MessageFormatter.arrayFormat(format, args);
      android.util.Log.v(mTag, tuple.getMessage(), tuple.getThrowable());
    }
  }

  @Override
  public void trace(Marker marker, String msg, Throwable t) {
    if (isTraceEnabled()) {
      android.util.Log.v(mTag, msg, t);
    }
  }

  /**
   * Debug maps to DEBUG and is enabled when the configured level was ALL, TRACE or DEBUG.
   */
  @Override
  public boolean isDebugEnabled() {
    return needLog(android.util.Log.DEBUG);
  }

  /**
   * Plain messages are written as given, with no placeholder expansion.
   */
  @Override
  public void debug(String msg) {
    if (isDebugEnabled()) {
      android.util.Log.d(mTag, msg);
    }
  }

  @Override
  public void debug(String format, Object arg) {
    if (isDebugEnabled()) {
      android.util.Log.d(mTag, MessageFormatter.format(format, arg).getMessage());
    }
  }

  @Override
  public void debug(String format, Object arg1, Object arg2) {
    if (isDebugEnabled()) {
      android.util.Log.d(mTag, MessageFormatter.format(format, arg1, arg2).getMessage());
    }
  }

  @Override
  public void debug(String format, Object... args) {
    if (isDebugEnabled()) {
      FormattingTuple tuple = MessageFormatter.arrayFormat(format, args);
      android.util.Log.d(mTag, tuple.getMessage(), tuple.getThrowable());
    }
  }

  @Override
  public void debug(String msg, Throwable t) {
    if (isDebugEnabled()) {
      android.util.Log.d(mTag, msg, t);
    }
  }

  @Override
  public boolean isDebugEnabled(Marker marker) {
    return isDebugEnabled();
  }

  @Override
  public void debug(Marker marker, String msg) {
    if (isDebugEnabled()) {
      android.util.Log.d(mTag, msg);
    }
  }

  @Override
  public void debug(Marker marker, String format, Object arg) {
    if (isDebugEnabled()) {
      android.util.Log.d(mTag, MessageFormatter.format(format, arg).getMessage());
    }
  }

  @Override
  public void debug(Marker marker, String format, Object arg1, Object arg2) {
    if (isDebugEnabled()) {
      android.util.Log.d(mTag, MessageFormatter.format(format, arg1, arg2).getMessage());
    }
  }

  @Override
  public void debug(Marker marker, String format, Object... args) {
    if (isDebugEnabled()) {
      FormattingTuple tuple = MessageFormatter.arrayFormat(format, args);
      android.util.Log.d(mTag, tuple.getMessage(), tuple.getThrowable());
    }
  }

  @Override
  public void debug(Marker marker, String msg, Throwable t) {
    if (isDebugEnabled()) {
      android.util.Log.d(mTag, msg, t);
    }
  }

  /**
   * Info maps to INFO. With a configured WARN level (sLogLevel 5), this returns false since 4 < 5.
   */
  @Override
  public boolean isInfoEnabled() {
    return needLog(android.util.Log.INFO);
  }

  @Override
  public void info(String msg) {
    if (isInfoEnabled()) {
      android.util.Log.i(mTag, msg);
    }
  }

  @Override
  public void info(String format, Object arg) {
    if (isInfoEnabled()) {
      android.util.Log.i(mTag, MessageFormatter.format(format, arg).getMessage());
    }
  }

  @Override
  public void info(String format, Object arg1, Object arg2) {
    if (isInfoEnabled()) {
      android.util.Log.i(mTag, MessageFormatter.format(format, arg1, arg2).getMessage());
    }
  }

  @Override
  public void info(String format, Object... args) {
    if (isInfoEnabled()) {
      FormattingTuple tuple = MessageFormatter.arrayFormat(format, args);
      android.util.Log.i(mTag, tuple.getMessage(), tuple.getThrowable());
    }
  }

  @Override
  public void info(String msg, Throwable t) {
    if (isInfoEnabled()) {
      android.util.Log.i(mTag, msg, t);
    }
  }

  @Override
  public boolean isInfoEnabled(Marker marker) {
    return isInfoEnabled();
  }

  @Override
  public void info(Marker marker, String msg) {
    if (isInfoEnabled()) {
      android.util.Log.i(mTag, msg);
    }
  }

  @Override
  public void info(Marker marker, String format, Object arg) {
    if (isInfoEnabled()) {
      android.util.Log.i(mTag, MessageFormatter.format(format, arg).getMessage());
    }
  }

  @Override
  public void info(Marker marker, String format, Object arg1, Object arg2) {
    if (isInfoEnabled()) {
      android.util.Log.i(mTag, MessageFormatter.format(format, arg1, arg2).getMessage());
    }
  }

  @Override
  public void info(Marker marker, String format, Object... args) {
    if (isInfoEnabled()) {
      FormattingTuple tuple = MessageFormatter.arrayFormat(format, args);
      android.util.Log.i(mTag, tuple.getMessage(), tuple.getThrowable());
    }
  }

  @Override
  public void info(Marker marker, String msg, Throwable t) {
    if (isInfoEnabled()) {
      android.util.Log.i(mTag, msg, t);
    }
  }

  /**
   * Warn maps to WARN and is disabled only for a configured ERROR level or for levels that fell to
   * the default case.
   */
  @Override
  public boolean isWarnEnabled() {
    return needLog(android.util.Log.WARN);
  }

  @Override
  public void warn(String msg) {
    if (isWarnEnabled()) {
      android.util.Log.w(mTag, msg);
    }
  }

  @Override
  public void warn(String format, Object arg) {
    if (isWarnEnabled()) {
      android.util.Log.w(mTag, MessageFormatter.format(format, arg).getMessage());
    }
  }

  @Override
  public void warn(String format, Object arg1, Object arg2) {
    if (isWarnEnabled()) {
      android.util.Log.w(mTag, MessageFormatter.format(format, arg1, arg2).getMessage());
    }
  }

  @Override
  public void warn(String format, Object... args) {
    if (isWarnEnabled()) {
      FormattingTuple tuple = MessageFormatter.arrayFormat(format, args);
      android.util.Log.w(mTag, tuple.getMessage(), tuple.getThrowable());
    }
  }

  @Override
  public void warn(String msg, Throwable t) {
    if (isWarnEnabled()) {
      android.util.Log.w(mTag, msg, t);
    }
  }

  @Override
  public boolean isWarnEnabled(Marker marker) {
    return isWarnEnabled();
  }

  @Override
  public void warn(Marker marker, String msg) {
    if (isWarnEnabled()) {
      android.util.Log.w(mTag, msg);
    }
  }

  @Override
  public void warn(Marker marker, String format, Object arg) {
    if (isWarnEnabled()) {
      android.util.Log.w(mTag, MessageFormatter.format(format, arg).getMessage());
    }
  }

  @Override
  public void warn(Marker marker, String format, Object arg1, Object arg2) {
    if (isWarnEnabled()) {
      android.util.Log.w(mTag, MessageFormatter.format(format, arg1, arg2).getMessage());
    }
  }

  @Override
  public void warn(Marker marker, String format, Object... args) {
    if (isWarnEnabled()) {
      FormattingTuple tuple = MessageFormatter.arrayFormat(format, args);
      android.util.Log.w(mTag, tuple.getMessage(), tuple.getThrowable());
    }
  }

  @Override
  public void warn(Marker marker, String msg, Throwable t) {
    if (isWarnEnabled()) {
      android.util.Log.w(mTag, msg, t);
    }
  }

  /**
   * Error is the highest priority checked here, so it is disabled only when sLogLevel is ASSERT,
   * that is, when the configured level matched none of the listed cases.
   */
  @Override
  public boolean isErrorEnabled() {
    return needLog(android.util.Log.ERROR);
  }

  @Override
  public void error(String msg) {
    if (isErrorEnabled()) {
      android.util.Log.e(mTag, msg);
    }
  }

  @Override
  public void error(String format, Object arg) {
    if (isErrorEnabled()) {
      android.util.Log.e(mTag, MessageFormatter.format(format, arg).getMessage());
    }
  }

  @Override
  public void error(String format, Object arg1, Object arg2) {
    if (isErrorEnabled()) {
      android.util.Log.e(mTag, MessageFormatter.format(format, arg1, arg2).getMessage());
    }
  }

  /**
   * Follows the same trailing-throwable rule as the varargs trace form: the tuple's throwable, if
   * any, goes to Log.e as the stack trace.
   */
  @Override
  public void error(String format, Object... args) {
    if (isErrorEnabled()) {
      FormattingTuple tuple = MessageFormatter.arrayFormat(format, args);
      android.util.Log.e(mTag, tuple.getMessage(), tuple.getThrowable());
    }
  }

  @Override
  public void error(String msg, Throwable t) {
    if (isErrorEnabled()) {
      android.util.Log.e(mTag, msg, t);
    }
  }

  @Override
  public boolean isErrorEnabled(Marker marker) {
    return isErrorEnabled();
  }

  @Override
  public void error(Marker marker, String msg) {
    if (isErrorEnabled()) {
      android.util.Log.e(mTag, msg);
    }
  }

  @Override
  public void error(Marker marker, String format, Object arg) {
    if (isErrorEnabled()) {
      android.util.Log.e(mTag, MessageFormatter.format(format, arg).getMessage());
    }
  }

  @Override
  public void error(Marker marker, String format, Object arg1, Object arg2) {
    if (isErrorEnabled()) {
      android.util.Log.e(mTag, MessageFormatter.format(format, arg1, arg2).getMessage());
    }
  }

  @Override
  public void error(Marker marker, String format, Object... args) {
    if (isErrorEnabled()) {
      FormattingTuple tuple = MessageFormatter.arrayFormat(format, args);
      android.util.Log.e(mTag, tuple.getMessage(), tuple.getThrowable());
    }
  }

  @Override
  public void error(Marker marker, String msg, Throwable t) {
    if (isErrorEnabled()) {
      android.util.Log.e(mTag, msg, t);
    }
  }
}

/*
 * Produces the logcat tag for an event: a fixed prefix followed by the logger name cut to its last
 * dot-separated segment by ClassNameOnlyAbbreviator. An unstarted layout returns an empty string.
 */
package logger.inner;

import ch.qos.logback.classic.pattern.Abbreviator;
import ch.qos.logback.classic.pattern.ClassNameOnlyAbbreviator;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.LayoutBase;

/** Builds the logcat tag from the logger's class name. */
class LogcatTagLayout extends LayoutBase<ILoggingEvent> {
  private final Abbreviator abbreviator;

  public LogcatTagLayout() {
    abbreviator = new ClassNameOnlyAbbreviator();
  }

  @Override
  public String doLayout(ILoggingEvent event) {
    if (!isStarted()) {
      return "";
    }

    final StringBuilder sb = new StringBuilder("SubScreenCenter_");
    sb.append(abbreviator.abbreviate(event.getLoggerName()));

    return sb.toString();
  }
}

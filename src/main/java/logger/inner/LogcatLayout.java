/*
 * Renders an event as one logcat entry: the thread name in brackets, then the formatted message
 * with every IP_PATTERN match replaced by a fixed mask, a line separator, and any stack trace.
 */
package logger.inner;

import patterns.LogPatterns;

import ch.qos.logback.classic.pattern.ThrowableProxyConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.CoreConstants;
import ch.qos.logback.core.LayoutBase;

/** Formats events for logcat, masking IP addresses in the message. */
class LogcatLayout extends LayoutBase<ILoggingEvent> {

  private static final String IP_ADDRESS_REPLACEMENT = "*.*.*.*";
  private final ThrowableProxyConverter tpc = new ThrowableProxyConverter();

  @Override
  public String doLayout(ILoggingEvent event) {
    if (!isStarted()) {
      return "";
    }

    final StringBuilder sb = new StringBuilder("[");
    sb.append(event.getThreadName());
    sb.append("] - ");
    // Each match of LogPatterns.IP_PATTERN is replaced whole by the mask string, so the masked
    // text does not depend on the matched address.
    sb.append(LogPatterns.IP_PATTERN.matcher(event.getFormattedMessage()).replaceAll(IP_ADDRESS_REPLACEMENT));
    sb.append(CoreConstants.LINE_SEPARATOR);

    if (event.getThrowableProxy() != null) {
      sb.append(tpc.convert(event));
    }

    return sb.toString();
  }

  public LogcatLayout() {}

  @Override
  public void start() {
    // Starts the throwable converter before marking the layout started, since doLayout only
    // reaches the converter once isStarted is true.
    tpc.start();
    super.start();
  }
}

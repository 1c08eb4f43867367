/*
 * Screens events bound for logcat: any event marked file-only is denied, events at or above the
 * configured level return NEUTRAL so later filters still decide, and all others are denied.
 */
package logger.inner;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.filter.Filter;
import ch.qos.logback.core.spi.FilterReply;

import org.slf4j.Marker;

/** Keeps file-only events and events below the configured level out of logcat. */
class LogcatFilter extends Filter<ILoggingEvent> {

  /**
   * Starts at OFF, so every event is denied until setLevel runs; volatile so a level set on one
   * thread is seen by logging threads.
   */
  private volatile Level sLevel = Level.OFF;

  @Override
  public FilterReply decide(ILoggingEvent event) {
    final Marker marker = event.getMarker();

    if (marker != null && marker.contains(Markers.getFileOnlyMarker())) {
      return FilterReply.DENY;
    }

    if (event.getLevel().isGreaterOrEqual(sLevel)) {
      return FilterReply.NEUTRAL;
    }

    return FilterReply.DENY;
  }

  public LogcatFilter() {}

  public void setLevel(Level logcatLevel) {
    sLevel = logcatLevel;
  }
}

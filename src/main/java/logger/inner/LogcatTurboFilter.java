/*
 * Returns ACCEPT for any event whose marker contains the file marker, so logback logs it even
 * below the logger's level; otherwise, or when not started, it stays NEUTRAL.
 */
package logger.inner;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.turbo.TurboFilter;
import ch.qos.logback.core.spi.FilterReply;

import org.slf4j.Marker;

/** Accepts every event carrying the file marker, regardless of level. */
class LogcatTurboFilter extends TurboFilter {

  public LogcatTurboFilter() {}

  @Override
  public FilterReply decide(Marker marker, Logger logger, Level level, String format, Object[] params,
      Throwable t) {

    if (!this.isStarted()) {
      return FilterReply.NEUTRAL;
    }

    if (marker != null && marker.contains(Markers.getFileMarker())) {

      return FilterReply.ACCEPT;
    }
    return FilterReply.NEUTRAL;
  }
}

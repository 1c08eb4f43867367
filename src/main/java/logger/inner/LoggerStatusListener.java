package logger.inner;

import ch.qos.logback.core.status.Status;
import ch.qos.logback.core.status.StatusListener;

/** Forwards logback status events to the logger factory. */
public final class LoggerStatusListener implements StatusListener {

  /**
   * Runs for every status logback raises and passes it on unchanged, doing no filtering here.
   */
  @Override
  public final void addStatusEvent(Status status) {
    FLauncherLoggerFactory.handleLogbackStatus(status);
  }
}

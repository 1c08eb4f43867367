/*
 * Sends logback events to Android logcat. A logging configuration sets the message encoder and, if
 * it wants, a tag encoder. Then start checks that a message layout exists, and append formats each
 * event and prints it at the matching logcat priority.
 */
package logger.inner;

import android.util.Log;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.UnsynchronizedAppenderBase;
import ch.qos.logback.core.encoder.LayoutWrappingEncoder;

/**
 * Writes events to logcat: the tag from the tag encoder's layout, the text from the encoder's
 * layout, at the logcat priority of the event's level.
 */
class LogcatAppender extends UnsynchronizedAppenderBase<ILoggingEvent> {

    private LayoutWrappingEncoder<ILoggingEvent> encoder;
    private LayoutWrappingEncoder<ILoggingEvent> tagEncoder;

    public void setEncoder(LayoutWrappingEncoder<ILoggingEvent> encoder) {
        this.encoder = encoder;
    }

    public void setTagEncoder(LayoutWrappingEncoder<ILoggingEvent> tagEncoder) {
        this.tagEncoder = tagEncoder;
    }

    @Override
    public void start() {
        // Without a message layout the appender stays stopped, so the base class never calls
        // append, which reads the encoder's layout with no null check.
        if (encoder == null || encoder.getLayout() == null) {
            addError("No layout set for the appender named [" + name + "].");
            return;
        }
        super.start();
    }

    @Override
    protected void append(ILoggingEvent event) {
        // With no tag encoder the logger's name is the tag.
        String tag = tagEncoder != null ? tagEncoder.getLayout().doLayout(event) : event.getLoggerName();
        Log.println(priority(event.getLevel()), tag, encoder.getLayout().doLayout(event));
    }

    private static int priority(Level level) {
        // Levels with no case here, such as TRACE, fall to VERBOSE.
        switch (level.toInt()) {
            case Level.ERROR_INT:
                return Log.ERROR;
            case Level.WARN_INT:
                return Log.WARN;
            case Level.INFO_INT:
                return Log.INFO;
            case Level.DEBUG_INT:
                return Log.DEBUG;
            default:
                return Log.VERBOSE;
        }
    }
}

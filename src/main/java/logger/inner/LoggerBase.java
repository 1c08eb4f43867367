package logger.inner;

/**
 * Base of the logging facade: formats a message before it is handed to the logger.
 */
public class LoggerBase {

    /**
     * Fills {@code %} placeholders of the format with the arguments, as String.format does.
     */
    protected static String logFormat(String format, Object... args) {
        return String.format(format, args);
    }
}

package util;

/**
 * String helpers for log and reflection messages.
 */
public abstract class ErrorLogger {

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}

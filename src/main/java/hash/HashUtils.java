package hash;

/**
 * Small helpers over hash-like and string-building values.
 */
public final class HashUtils {

    private HashUtils() {
    }

    public static StringBuilder toStringBuilder(String start) {
        return new StringBuilder(start);
    }
}

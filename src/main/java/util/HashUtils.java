package util;

/**
 * Helpers over enum values kept as ints: value v (1-based) has ordinal v - 1, and 0 stands for
 * null.
 */
public final class HashUtils {
    private HashUtils() {
    }

    /** The values 1..count in declaration order. */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int ordinal(int value) {
        return value - 1;
    }
}

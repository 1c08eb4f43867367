package util;

import android.util.SparseArray;

/**
 * String helpers for log and reflection messages.
 */
public abstract class ErrorLogger {

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /** A copy of the table with key set to value; the table itself stays unchanged. */
    public static <T> SparseArray<T> copyWith(SparseArray<T> table, int key, T value) {
        SparseArray<T> copy = table.clone();
        copy.put(key, value);
        return copy;
    }
}

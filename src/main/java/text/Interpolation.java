/*
 * Joins two strings; join appends both to the given builder and returns all its text, including
 * what it held before.
 */
package text;

/**
 * String and value interpolation helpers.
 */
public final class Interpolation {

    private Interpolation() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String join(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}

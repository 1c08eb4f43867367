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
}

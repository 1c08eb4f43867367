package common;

/**
 * Starts a log line from alternating text and numbers; callers append the rest.
 */
public final class TextJoiner {
    private TextJoiner() {
    }

    public static StringBuilder join(String a, int b, String c, int d, String e) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        sb.append(e);
        return sb;
    }
}

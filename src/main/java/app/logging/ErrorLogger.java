package app.logging;

/**
 * String helpers for the assistant's log messages and tracking values.
 */
public abstract class ErrorLogger {

    /**
     * Tracking name of a swipe direction: 1 down, 2 up (assistant cards), 3 left, 4 right (main
     * panel pages).
     */
    public static String getSlideDirection(int direction) {
        switch (direction) {
            case 1:
                return "下滑";
            case 2:
                return "上滑";
            case 3:
                return "左滑";
            case 4:
                return "右滑";
            default:
                return String.valueOf(direction);
        }
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static StringBuilder concat(String first, String second, String third) {
        StringBuilder sb = new StringBuilder(first);
        sb.append(second);
        sb.append(third);
        return sb;
    }

    public static String join(StringBuilder sb, String second, String third) {
        sb.append(second);
        sb.append(third);
        return sb.toString();
    }
}

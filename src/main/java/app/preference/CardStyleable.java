package app.preference;

/**
 * An item that says whether the grouped adapter draws its card foreground.
 */
public interface CardStyleable {
    boolean isForegroundEnabled();
}

package app.preference;

/**
 * A single choice row; in no-choice mode the grouped adapter leaves its background, foreground
 * and margins alone.
 */
public interface SingleChoiceItem {
    boolean isNoChoiceMode();
}

package taskstack;

/**
 * The gesture settings of a task-stack layout style. The home swipe only needs one to be present
 * (GestureTouchEventTracker damps the drag only then); it carries no values of its own.
 */
public final class GestureConfig {
}

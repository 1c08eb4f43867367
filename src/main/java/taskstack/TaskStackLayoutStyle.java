package taskstack;

/**
 * How the recents task stack is laid out (style id and whether it is the grid variant), with the
 * gesture settings that go with it.
 */
public final class TaskStackLayoutStyle {
    public final int style;
    public final boolean grid;
    public GestureConfig gestureConfig;

    public TaskStackLayoutStyle(int style, boolean grid) {
        this.style = style;
        this.grid = grid;
    }
}

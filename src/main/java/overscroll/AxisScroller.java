package overscroll;

/**
 * One axis of a scroll: where it started, where it ends, and whether it has arrived. A fling that
 * stops by itself sets finalPosition to startPosition plus the distance flung and clears finished.
 */
public final class AxisScroller {
    public int startPosition;
    public int finalPosition;
    public boolean finished = true;
}

package onetrack.callback;

import android.graphics.Rect;

/**
 * Geometry a popup positioner works on: where the anchor is, the display and its insets, the
 * measured items, and the size and gravity the positioner settles on.
 */
public final class AnchorInfo implements Cloneable {
    public Rect anchorBounds = new Rect();
    public Rect displayRect = new Rect();
    public Rect insetRect = new Rect();
    public Rect containerBounds = new Rect();
    /**
     * {width, height} of each item, or null when the content is not a list.
     */
    public int[][] itemSizes;
    public int width;
    public int height;
    public int maxWidth;
    public int maxHeight;
    public int minWidth;
    public int minHeight;
    public int contentWidth;
    public int contentHeight;
    public int gravity;
    public int layoutDirection;

    /**
     * The rects are copied, so moving the clone's anchor leaves this one unchanged.
     */
    @Override
    public AnchorInfo clone() {
        try {
            AnchorInfo copy = (AnchorInfo) super.clone();
            copy.anchorBounds = new Rect(anchorBounds);
            copy.displayRect = new Rect(displayRect);
            copy.insetRect = new Rect(insetRect);
            copy.containerBounds = new Rect(containerBounds);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}

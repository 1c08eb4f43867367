/*
 * Sizes a popup from its items and places it near a touched anchor within the display rectangle.
 * onRecord writes the content and window size into AnchorInfo. getCount derives the horizontal
 * position and getPriority the vertical one, and both read the content sizes that onRecord stores.
 * anchorX and anchorY are the touch offsets inside the anchor, and margin is the gap kept from the
 * display edges.
 */
package app.contextmenu;

import android.graphics.Rect;

import onetrack.callback.AnchorInfo;
import onetrack.callback.EventSink;

public final class PopupPositionCalculator implements EventSink {
    public float anchorX;
    public float anchorY;
    public int margin;

    /**
     * True when the content is taller than the given index or taller than maxHeight.
     */
    @Override
    public final boolean accept(int index, AnchorInfo info) {
        return info.contentHeight > index || info.contentHeight > info.maxHeight;
    }

    /**
     * With item sizes, the width is the widest item capped at maxWidth, then raised to minWidth.
     * The height is the sum of item heights. For example, items 200x40 and 500x40 with maxWidth
     * 400, minWidth 280 and maxHeight 60 give width 400, contentHeight 80 and window height 60.
     * Without items, the container bounds are used and contentWidth is left unchanged.
     */
    @Override
    public final void onRecord(AnchorInfo info) {
        final int[][] pointer = info.itemSizes;
        if (pointer != null) {
            int width = 0;
            int height = 0;
            int largestWidth = info.maxWidth;
            final int largestHeight = info.maxHeight;
            for (int[] sizeArray : pointer) {
                int w = sizeArray[0];
                int h = sizeArray[1];
                width = Math.max(w > largestWidth ? largestWidth : w, width);
                height += h;
            }
            info.contentHeight = height;
            info.height = (height <= largestHeight) ? height : largestHeight;
            largestWidth = Math.max(width, info.minWidth);
            info.contentWidth = largestWidth;
            info.width = largestWidth;
        } else {
            Rect src = info.containerBounds;
            int srcHeight = src.height();
            info.contentHeight = srcHeight;
            info.width = src.width();
            info.height = srcHeight;
        }
    }

    /**
     * Returns the left edge: the margin when the touch x is within contentWidth of the left edge,
     * right-aligned with the margin when it is within contentWidth of the right edge, otherwise
     * the touch x. The left test wins when both hold. For example, with a width of 1080, content
     * 400, margin 20 and touch x 900, 900 >= 680 gives 660.
     */
    @Override
    public final int getCount(AnchorInfo info) {
        int top = info.anchorBounds.left + (int) anchorX;
        final Rect rect = info.displayRect;
        boolean isSmallerThanWidth = top <= info.contentWidth;
        boolean topLessThanRight = top >= (rect.width() - info.contentWidth);
        int margin = this.margin;
        if (isSmallerThanWidth) return margin;
        return topLessThanRight ? (rect.width() - margin) - info.contentWidth : top;
    }

    /**
     * Centres the content on the touch y, then keeps it inside the band from 10% to 90% of display
     * height. If pushing it above the 90% line moves it past the 10% line, the content is taller
     * than the band, so it is pinned at 10% and the window height is cut to about 80% of the
     * display height.
     */
    @Override
    public final int getPriority(AnchorInfo info) {
        final Rect anchor = info.anchorBounds;
        final Rect rect = info.displayRect;
        float top = anchor.top + (int) this.anchorY - (info.contentHeight / 2);
        if (top < rect.height() * 0.1f) {
            top = rect.height() * 0.1f;
        }
        if ((info.contentHeight + top) > (rect.height() * 0.9f)) {
            top = (rect.height() * 0.9f) - info.contentHeight;
        }
        if (top < rect.height() * 0.1f) {
            top = rect.height() * 0.1f;
            info.height = (int) (rect.height() * 0.79999995f);
        }
        return (int) top;
    }
}

package app.preference;

import android.graphics.RectF;

/**
 * One rounded background rectangle per visible group, rebuilt on each draw pass.
 */
public final class GroupBounds {
    public boolean checked;
    public RectF bounds;
    // bit 1: rounded top corners, bit 4: rounded bottom corners
    public int flags;
    /**
     * Set for radio groups, which are filled with the checked or unchecked color instead of the
     * card background.
     */
    public boolean hasCategory;
}

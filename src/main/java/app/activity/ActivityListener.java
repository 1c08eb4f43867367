package app.activity;

/**
 * Listens for taps through PanelTouchListener (any kind but 0): each up event calls onTapUp, with
 * rapidTap telling whether it came within 300 ms of the previous one.
 */
public abstract class ActivityListener {
    public long lastTapTime;
    public boolean rapidTap;

    public abstract void onTapUp();
}

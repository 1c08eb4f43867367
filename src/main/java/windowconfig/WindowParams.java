package windowconfig;

/**
 * A window's size in pixels and dp, its density, size level (windowType) and window mode, as
 * DeviceUtil.toWindowConfig reports them.
 */
public final class WindowParams {
    public int width;
    public int height;
    public int widthDp;
    public int heightDp;
    public int windowType;
    public int windowMode;
    public float density;
}

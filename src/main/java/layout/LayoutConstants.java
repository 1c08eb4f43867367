package layout;

import app.device.SubScreenDeviceConfig;

/**
 * Sizes shared by overlays on the rear display. Read after application start, when the rear
 * display's size is known.
 */
public final class LayoutConstants {
    /** The width of an overlay's content: the rear display's width. */
    public static int overlayWidth = SubScreenDeviceConfig.screenSize.x;

    private LayoutConstants() {
    }
}

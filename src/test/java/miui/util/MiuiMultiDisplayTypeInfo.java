package miui.util;

/**
 * Host setup, not app code: the vendor framework's display-type query as the phone this app is made
 * for answers it (a device with an independent rear display). The app finds it by reflection.
 */
public final class MiuiMultiDisplayTypeInfo {

    private MiuiMultiDisplayTypeInfo() {
    }

    public static boolean isIndependentRearDevice() {
        return true;
    }
}

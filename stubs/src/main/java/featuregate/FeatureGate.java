// Stand-in for the vendor's feature gate of the scroll refresh-rate limits (TelriTro): a device
// supports them when its TelritroModeService is registered.
package featuregate;

import android.os.ServiceManager;

public final class FeatureGate {
    private static FeatureGate instance;

    private FeatureGate() {
    }

    public static synchronized FeatureGate getInstance() {
        if (instance == null) {
            instance = new FeatureGate();
        }
        return instance;
    }

    public static boolean isSupported() {
        return ServiceManager.getService("TelritroModeService") != null;
    }
}

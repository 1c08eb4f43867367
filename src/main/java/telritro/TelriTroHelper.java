/*
 * Prepares per-view settings that pair refresh-rate thresholds with scroll speed limits. attach
 * checks a feature gate, sets six fixed thresholds, and asks a system service (through a
 * process-wide CloudConfig) for speed limits in dp. If none are returned it uses six built-in
 * defaults, then scales them to pixels with applyDensity and picks a handler. applyDensity needs
 * baseSpeedLimitsDp set first.
 */
package telritro;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ServiceManager;
import android.util.Log;

import app.dispatch.CloudConfig;
import featuregate.FeatureGate;
import android.os.SystemProperties;
import miuix.recyclerview.widget.RecyclerView;

public final class TelriTroHelper {
    /**
     * Read once when the class loads; when true, attach logs every scaled limit.
     */
    public static final boolean DEBUG 
        = Boolean.parseBoolean(SystemProperties.get("persist.telritro.debug", "false"));

    public Context context;
    public float density;
    public int[] refreshRateThresholds = null;
    public int[] speedLimits = null;
    public int[] baseSpeedLimitsDp = null;
    public volatile boolean running = false;
    public boolean paused = false;
    public boolean active = false;
    public int scrollState = 0;
    public int refreshRate;
    public Handler handler;

    public final void applyDensity(final float density) {
        // The output array is allocated only on the first call, sized from the base array.
        if (speedLimits == null) speedLimits = new int[baseSpeedLimitsDp.length];
        // The density field starts at 0, so the first call with a real density always scales;
        // later calls with the same density do nothing.
        if (density != this.density) {
            this.density = density;
            for (int i = 0; i < speedLimits.length; ++i) {
                // The cast truncates, e.g. 135 dp at density 2.75 gives 371.25, stored as 371.
                speedLimits[i] = (int) (baseSpeedLimitsDp[i] * density);
            }
        }
    }

    public final boolean attach(final RecyclerView recyclerView) {
        recyclerView.getContext().getPackageName();
        context = recyclerView.getContext();
        FeatureGate.getInstance();
        // Returns before any limits or handler are set, so callers must check the result.
        if (!FeatureGate.isSupported()) return false;
        refreshRateThresholds = new int[]{120, 60, 40, 30, 24, 0};
        int[] b = null;
        // Lazily bind the shared cloud config to the TelriTro system service
        if (CloudConfig.sharedInstance == null) {
            final CloudConfig config = new CloudConfig(2, false);
            final Object[] args = {ServiceManager.getService("TelritroModeService")};
            try {
                // If this lookup throws, the config is still stored below, so binding is not
                // retried by later calls.
                config.target = Class.forName("com.xiaomi.telritro.ITelritroModeService$Stub")
                    .getMethod("asInterface", IBinder.class).invoke(null, args);
            } catch (final Exception e) {
                Log.e("TelriTroCloudConfig", "M2CloudConfig init failed... ");
            }
            CloudConfig.sharedInstance = config;
        }
        final Object service = CloudConfig.sharedInstance.target;
        if (service != null) {
            try {
                b = (int[]) service.getClass()
                    .getMethod("getRefreshRateSpeedLimitsDp").invoke(service);
            } catch (final Exception e) {
                Log.e("TelriTroCloudConfig",
                    "get refresh rate speed limits from cloud failed " + Log.getStackTraceString(e));
            }
        }
        // A failed call or cast leaves b null, which selects the defaults.
        baseSpeedLimitsDp = b;
        if (baseSpeedLimitsDp == null) {
            baseSpeedLimitsDp = new int[]{135, 35, 15, 5, 1, 0};
        }
        applyDensity(context.getResources().getDisplayMetrics().density);
        if (DEBUG) {
            Log.d("TelriTroHelper", "===========RefreshRateSpeedLimits===========");
            for (int i = 0; i < speedLimits.length; ++i) {
                Log.d("TelriTroHelper", "RefreshRateSpeedLimits[" + i + "] = " + speedLimits[i]);
            }
            Log.d("TelriTroHelper", "===========RefreshRateSpeedLimits===========");
        }
        final Handler handler = recyclerView.getHandler();
        // getHandler is null while the view is detached, so the main looper is used instead.
        this.handler = (handler == null) ? new Handler(Looper.getMainLooper()) : handler;
        return true;
    }
}

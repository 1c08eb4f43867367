/*
 * Device and session state for the rear sub-screen. Static fields carry display metrics and system
 * services set at startup. The instance keeps listener sets, user and focus flags, and a
 * main-looper handler. addListener registers a Consumer and immediately delivers the current
 * userRunning value, either inline or posted. scheduleTimeTick notifies the time-tick listeners
 * and arms timeTickScheduler for just after the next minute boundary. isIndependentRearDevice
 * probes platform classes by reflection once and caches the answer.
 */
package app.device;

import android.content.Context;
import android.graphics.Point;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemProperties;
import android.os.UserManager;
import android.view.IWindowManager;

import app.ui2.IntentReceiver;

import java.util.HashSet;
import java.util.function.Consumer;

import logger.FLLog;

public final class SubScreenDeviceConfig {

    /**
     * Width of the rear display's left safe inset (the camera cutout), set at application start.
     */
    public static int screenState;
    /**
     * Corner radius in pixels of the rear display (position 1), set at application start.
     */
    public static int brightness;

    public static final Point tmpPoint = new Point();
    /**
     * The rear display's real size: the same point as tmpPoint, filled at application start.
     */
    public static final Point screenSize = tmpPoint;
    /**
     * Aspect ratio (width over height) of the rear display, set at application start.
     */
    public static float scale = 1.0f;

    /**
     * Read once from the system property when the class loads.
     */
    public static final String colorFlag = SystemProperties.get("vendor.wallpaper.color.flag");
    public static UserManager userManager;
    public static BatteryManager batteryManager;

    /**
     * Null means not yet probed; isIndependentRearDevice fills it on first call.
     */
    public static Boolean independentRearDevice = null;

    public IWindowManager windowManagerService;
    public Context context;
    public final HashSet timeTickListeners = new HashSet();
    public final HashSet listeners = new HashSet();
    public final IntentReceiver userReceiver = new IntentReceiver(this, 7);
    public final HashSet screenStateListeners = new HashSet();
    public AlarmScheduler timeTickScheduler;
    public boolean ready;
    /**
     * Whether this process's user is the current user.
     */
    public boolean userRunning;
    /**
     * Whether this app may show focus notifications, as the status bar reports it.
     */
    public boolean canShowFocus;
    /**
     * Bound to the main looper, so everything posted here runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static void fillBrightness(float[] outBrightness) {
        int val = SubScreenDeviceConfig.brightness;
        // Copies the single static value into the first four slots; the array must hold at least
        // four elements.
        outBrightness[0] = val;
        outBrightness[1] = val;
        outBrightness[2] = val;
        outBrightness[3] = val;
    }

    public static boolean isIndependentRearDevice() {
        if (independentRearDevice == null) {
            boolean supported = false;

            boolean independentRear = false;
            try {
                Class<?> cls = Class.forName("miui.util.MiuiMultiDisplayTypeInfo");
                // Static methods ignore the receiver argument of invoke. A missing class or method
                // falls back to false.
                Object result = cls.getMethod("isIndependentRearDevice").invoke(cls);
                if (result instanceof Boolean) independentRear = (Boolean) result;
            } catch (Exception e) {
                e.printStackTrace();
                independentRear = false;
            }

            FLLog.i("SubScreenDeviceConfig", "isIndependentRearDevice: " + independentRear);

            if (independentRear) {
                // Defaults to true, so a failed feature lookup on an independent rear device still
                // counts as supported.
                boolean dalvaNix = true;
                try {
                    Class<?> cls = Class.forName("miui.os.DeviceFeature");
                    Object result = cls.getMethod("isSupportRearDalvaNix").invoke(cls);
                    if (result instanceof Boolean) dalvaNix = (Boolean) result;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                FLLog.i("SubScreenDeviceConfig", "isSupportRearDalvaNix: " + dalvaNix);
                if (dalvaNix) {
                    supported = true;
                }
            }
            // Cached as true only when both probes pass.
            independentRearDevice = supported;
        }
        return independentRearDevice;
    }

    public final void addListener(Consumer listener, boolean post) {
        boolean added;
        boolean currentScreenOn;
        synchronized (this.listeners) {
            // Adding to a set ignores duplicates; a listener already present gets no second
            // delivery.
            added = this.listeners.add(listener);
            // userRunning is read under the same lock, so the delivered value matches the moment
            // of registration.
            currentScreenOn = this.userRunning;
        }
        if (!added) return;

        if (post) {
            // Posting defers the first callback to the main looper instead of running it on the
            // caller's thread.
            handler.post(new app.screen.ActionRunnable(listener, currentScreenOn, 3));
        } else {
            listener.accept(currentScreenOn);
        }
    }

    public final void scheduleTimeTick() {
        if (this.timeTickListeners.isEmpty()) {
            FLLog.e("SubScreenDeviceConfig", "No time tick listeners, not start");
            return;
        }
        // Listeners are notified before the next tick is armed.
        this.timeTickListeners.forEach(new app.dalvanix.ActionConsumer(10));

        // Delay until just past the start of the next full minute
        long now = System.currentTimeMillis();
        // Example: now 125,500 ms gives a nextMinute of 180,000 and a delay of 54,501 ms. The
        // extra millisecond lands the tick after the minute boundary. timeTickScheduler must be
        // set before this runs.
        long nextMinute = (now / 60000L) * 60000L + 60000L;
        long delay = nextMinute - now + 1;

        FLLog.i("SubScreenDeviceConfig", "Schedule next time tick listener, time = " + delay);
        timeTickScheduler.schedule(delay);
    }
}

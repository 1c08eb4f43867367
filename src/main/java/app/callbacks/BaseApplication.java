/*
 * Application base that clears the screen and blur caches on each configuration change and, at
 * startup, records the initial configuration for ScreenUtils and may choose the app's night mode
 * from resource values.
 */
package app.callbacks;

import android.app.Application;
import android.app.UiModeManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;

import device.BlurFeature;
import app.window.ScreenUtils;

public abstract class BaseApplication extends Application {
    public ActivityCallbacksDispatcher callbackHub;
    public ComponentCallbacksDispatcher callbackDispatcher;
    public Object cachedState;
    public Object sharedState;

    public final void onConfigurationChanged(Configuration configuration) {
        Boolean blurEnabled = BlurFeature.enabled;
        // The blur cache is cleared under the BlurFeature class lock and ScreenUtils is reset
        // before super runs, because super passes the change on to registered ComponentCallbacks,
        // which then read fresh values.
        synchronized (BlurFeature.class) {
            BlurFeature.cache = null;
        }

        ScreenUtils.reset();
        super.onConfigurationChanged(configuration);
    }

    public void onCreate() {
        Point cachedSize = ScreenUtils.INVALID_POINT;
        ScreenUtils.cmfConfig = new miuix.view.c_2(this.getResources().getConfiguration());
        super.onCreate();
        Resources resources = this.getApplicationContext().getResources();
        // Resource-driven night mode: follow the system, overridden by the configured flags.
        if (resources.getInteger(2131427399) == 2) {
            Object service = this.getSystemService("uimode");
            UiModeManager uiModeManager = (UiModeManager) service;

            // Values are UiModeManager modes: 0 is auto, 1 is no and 2 is yes. The app starts from
            // auto; if the system reports MODE_NIGHT_NO and the boolean checked next is false, it
            // is set to 2, and for any other system mode a true value of the other boolean sets it
            // to 1.
            uiModeManager.setApplicationNightMode(0);
            if (uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_NO) {
                if (!resources.getBoolean(2131034124)) {
                    uiModeManager.setApplicationNightMode(2);
                }
            } else if (resources.getBoolean(2131034123)) {
                uiModeManager.setApplicationNightMode(1);
            }
        }

    }
}

// Stand-in for the maker's UI library (miuix.autodensity.AutoDensityConfig): keeps each activity's
// display density at the application's (the density the app was set up with), from the activity's
// creation until its destruction.
package miuix.autodensity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class AutoDensityConfig {
    static AutoDensityConfig sInstance;

    final Application app;
    final Set<Activity> adapted = Collections.newSetFromMap(new WeakHashMap<>());

    AutoDensityConfig(Application app) {
        this.app = app;
    }

    public static synchronized AutoDensityConfig init(Application app) {
        if (sInstance == null) {
            sInstance = new AutoDensityConfig(app);
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    sInstance.processOnActivityCreated(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    sInstance.processOnActivityDestroyed(activity);
                }
            });
        }
        return sInstance;
    }

    public void processOnActivityCreated(Activity activity) {
        if (!(app instanceof j_2)) {
            return;
        }
        DisplayMetrics appMetrics = app.getResources().getDisplayMetrics();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = appMetrics.density;
        metrics.densityDpi = appMetrics.densityDpi;
        metrics.scaledDensity = appMetrics.scaledDensity;
        adapted.add(activity);
    }

    public void processOnActivityDestroyed(Activity activity) {
        adapted.remove(activity);
    }

    /** The config that adapts this context's activity, or null. */
    static AutoDensityConfig of(android.content.Context context) {
        AutoDensityConfig config = sInstance;
        if (config == null) {
            return null;
        }
        for (Activity a : config.adapted) {
            if (a == context || a.getBaseContext() == context) {
                return config;
            }
        }
        return null;
    }
}

/*
 * Receives activity lifecycle events and routes each one by a mode that the constructor fixes. In
 * mode 0 every event goes to a snapshot of the ActivityLifecycleCallbacks held in an ArrayList, so
 * listeners can add or remove themselves during a dispatch without disturbing the loop. In mode 1
 * only creation and destruction are forwarded, to an AutoDensityConfig, and all other events are
 * ignored.
 */
package app.callbacks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

import miuix.autodensity.AutoDensityConfig;

public final class ActivityCallbacksDispatcher implements Application.ActivityLifecycleCallbacks {
    /**
     * Selects the routing: 0 sends events to a callback list and 1 forwards them to
     * AutoDensityConfig; the constructor used sets it once.
     */
    public final int kind;
    /**
     * In mode 0 this must hold an ArrayList of ActivityLifecycleCallbacks, which the caller
     * assigns because the no-argument constructor leaves it null; in mode 1 it is the
     * AutoDensityConfig.
     */
    public Object delegate;

    public ActivityCallbacksDispatcher() {
        this.kind = 0;
    }

    public ActivityCallbacksDispatcher(AutoDensityConfig config) {
        this.kind = 1;
        this.delegate = config;
    }

    private void onCreateHook(Activity activity) {
    }

    private void onDestroyHook(Activity activity) {
    }

    private void onSaveHook(Activity activity, Bundle bundle) {
    }

    private void onStopHook(Activity activity) {
    }

    private void onPauseHook(Activity activity) {
    }

    /**
     * Copies the list while holding the list's own monitor, so code that adds or removes callbacks
     * under that same lock cannot change it mid-copy; it returns null rather than an empty array
     * when nothing is registered, and every caller here tests for that null before looping.
     */
    public Object[] snapshotCallbacks() {
        synchronized ((ArrayList) delegate) {
            if (((ArrayList) delegate).size() > 0) {
                return (((ArrayList) delegate).toArray());
            }
            return null;
        }
    }

    public final void onActivityCreated(Activity activity, Bundle bundle) {
        switch (this.kind) {
            case 0:
                // Each event takes its own snapshot, so a callback registered while this loop runs
                // is first called on the next event.
                Object[] callbacks = this.snapshotCallbacks();
                if (callbacks != null) {
                    for (Object callback : callbacks) {
                        ((Application.ActivityLifecycleCallbacks) callback).onActivityCreated(activity, bundle);
                    }
                }
                break;
            // Mode 1 hands creation to AutoDensityConfig; the Bundle is not passed on.
            default:
                ((AutoDensityConfig) delegate).processOnActivityCreated(activity);
        }

    }

    public final void onActivityDestroyed(Activity activity) {
        switch (this.kind) {
            case 0:
                Object[] callbacks = this.snapshotCallbacks();
                if (callbacks != null) {
                    for (Object callback : callbacks) {
                        ((Application.ActivityLifecycleCallbacks) callback).onActivityDestroyed(activity);
                    }
                }
                break;
            default:
                ((AutoDensityConfig) delegate).processOnActivityDestroyed(activity);
        }

    }

    public final void onActivityPaused(Activity activity) {
        switch (this.kind) {
            case 0:
                Object[] callbacks = this.snapshotCallbacks();
                if (callbacks != null) {
                    for (Object callback : callbacks) {
                        ((Application.ActivityLifecycleCallbacks) callback).onActivityPaused(activity);
                    }
                }
                break;
            // Mode 1 ignores pause, as it does resume, save, start and stop; only creation and
            // destruction reach AutoDensityConfig.
            default:

        }

    }

    public final void onActivityResumed(Activity activity) {
        switch (this.kind) {
            case 0:
                Object[] callbacks = this.snapshotCallbacks();
                if (callbacks != null) {
                    for (Object callback : callbacks) {
                        ((Application.ActivityLifecycleCallbacks) callback).onActivityResumed(activity);
                    }
                }
        }
    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        switch (this.kind) {
            case 0:
                Object[] callbacks = this.snapshotCallbacks();
                if (callbacks != null) {
                    for (Object callback : callbacks) {
                        ((Application.ActivityLifecycleCallbacks) callback).onActivitySaveInstanceState(activity, bundle);
                    }
                }
        }
    }

    public final void onActivityStarted(Activity activity) {
        switch (this.kind) {
            case 0:
                Object[] callbacks = this.snapshotCallbacks();
                if (callbacks != null) {
                    for (Object callback : callbacks) {
                        ((Application.ActivityLifecycleCallbacks) callback).onActivityStarted(activity);
                    }
                }
        }
    }

    public final void onActivityStopped(Activity activity) {
        switch (this.kind) {
            case 0:
                Object[] callbacks = this.snapshotCallbacks();
                if (callbacks != null) {
                    for (Object callback : callbacks) {
                        ((Application.ActivityLifecycleCallbacks) callback).onActivityStopped(activity);
                    }
                }
        }
    }
}

/*
 * Owns the sub-screen edge-gesture windows, both added to display 1 and fed by an
 * EdgeGestureDispatcher that holds the gesture handlers. The back window sits on the right edge
 * and holds a GestureArrowView; the home window is an edgeWidth-tall strip along the bottom.
 * Callers block back or home by taking a random token from disableBack/disableHome and later
 * handing it to enableBack/enableHome. Each change recomputes whether a window should be hidden
 * and flips its surface visibility through a shared SurfaceControl transaction. Each flip reposts
 * updateRunnable 10 ms later on the main thread.
 */
package gesture;

import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.SurfaceControl;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.actionsheet.DispatchRunnable;
import app.device.ConfigHolder;
import app.device.ReflectUtils2;
import app.device.SubScreenDeviceConfig;
import app.device.SurfaceVisibilityConsumer;
import app.observer.ScenarioHolder;
import app.observer.SubScreenTrackManager;
import app.dalvanix.ActionConsumer2;
import app.dalvanix.ConverterFunction;
import app.dalvanix.MiscTask;

import app.util.ErrorLogger;

import com.xiaomi.subscreencenter.R;
import com.xiaomi.subscreencenter.SubScreenCenterApp;

import java.util.Comparator;
import java.util.HashSet;
import java.util.TreeMap;
import java.util.UUID;

import logger.FLLog;

public final class GestureManager {

    private static final String TAG = "SubScreenGestureManager";

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Back callbacks keyed by priority 0–5 and ordered through TaskIdFunction(0); the constructor
     * registers one at priority 0.
     */
    public final TreeMap<Integer, Runnable> priorityCallbacks =
            new TreeMap<>(Comparator.comparingInt(new TaskIdFunction(0)));
    /**
     * Outstanding disable tokens; each can be removed only with the exact string that disableBack
     * or disableHome returned.
     */
    public final HashSet<String> backBlockReasons = new HashSet<>();
    public final HashSet<String> homeBlockReasons = new HashSet<>();
    /**
     * While this map is non-empty, the home window stays visible despite disable tokens.
     */
    public final TreeMap<Integer, Runnable> highPriorityCallbacks =
            new TreeMap<>(Comparator.comparingInt(new TaskIdFunction(1)));

    public final SubScreenTrackManager config;
    public final int edgeWidth;
    public final int screenWidth;
    public final int screenHeight;

    public final EdgeGestureDispatcher touchHelper;
    public final GestureArrowView backView;
    public final View homeView;

    public final SurfaceControl.Transaction transaction = new SurfaceControl.Transaction();
    public final DispatchRunnable updateRunnable = new DispatchRunnable(this, 25);
    /**
     * True while the back window's surface is hidden; only updateBackWindow changes it.
     */
    public boolean backHidden = false;
    public boolean backSuppressed = false;
    public boolean homeHidden = false;
    /**
     * When false, both windows are hidden regardless of tokens or callbacks.
     */
    public boolean enabled = true;

    public GestureManager() {
        Context context = SubScreenCenterApp.instance.getApplicationContext();
        config = ScenarioHolder.recognizer;

        edgeWidth = context.getResources()
                .getDimensionPixelSize(R.dimen.gesture_edge_width);
        // The screen size is read once, from a shared Point in SubScreenDeviceConfig.
        Point screenSize = SubScreenDeviceConfig.tmpPoint;
        screenWidth = screenSize.x;
        screenHeight = screenSize.y;

        touchHelper = new EdgeGestureDispatcher();
        GestureState gestureState = new GestureState(this);
        // Each handler is added only if the set does not already hold an equal one.
        HashSet listeners = touchHelper.handlers;
        if (!listeners.contains(gestureState)) {
            listeners.add(gestureState);
        }
        GestureInputListener inputListener = new GestureInputListener(this);
        if (!listeners.contains(inputListener)) {
            listeners.add(inputListener);
        }
        BottomSwipeGestureHandler contextListener = new BottomSwipeGestureHandler(this, context);
        if (!listeners.contains(contextListener)) {
            listeners.add(contextListener);
        }

        backView = new GestureArrowView(context);
        // -1 is MATCH_PARENT for both dimensions.
        backView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        backView.setOnTouchListener(new EdgeTouchListener(this, 0));
        // The back window is 62 px wide and full height; gravity 85 is BOTTOM|RIGHT, which puts it
        // on the right edge.
        WindowManager.LayoutParams backParams = new WindowManager.LayoutParams(62, -1, 2027,
                296, 1);
        backParams.gravity = 85;
        ReflectUtils2.setFieldValue(backParams, "miuiFlags",
                Integer.TYPE, 96);
        backParams.setTitle("SubScreenGestureBack");
        addWindow(context, backView, backParams, 1);

        homeView = new View(context);
        homeView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        homeView.setOnTouchListener(new EdgeTouchListener(this, 1));
        // The home window is full width and edgeWidth tall, with gravity 80 (BOTTOM) placing it at
        // the bottom edge.
        WindowManager.LayoutParams homeParams = new WindowManager.LayoutParams(-1, edgeWidth,
                2027, 296, 1);
        homeParams.gravity = 80;
        // Mode 3 is LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS, so the strip may extend into a cutout.
        homeParams.layoutInDisplayCutoutMode = 3;
        ReflectUtils2.setFieldValue(homeParams, "miuiFlags",
                Integer.TYPE, 96);
        homeParams.setTitle("SubScreenGestureHome");
        addWindow(context, homeView, homeParams, 1);

        // Registers a default back callback at priority 0, so priorityCallbacks starts with
        // exactly one entry; this also runs the first updateBackWindow, which changes nothing
        // while no tokens exist.
        registerPriority(new MiscTask(3), 0);
        ConfigHolder.config.addListener(new ActionConsumer2(this,
                7), true);
    }

    /** Adds the view as a window on the given display; without that display nothing is added. */
    public static void addWindow(Context context, View view, WindowManager.LayoutParams params, int displayId) {
        Display display = context.getSystemService(DisplayManager.class).getDisplay(displayId);
        if (display == null) {
            FLLog.e(TAG, "addWindow: no display " + displayId + " for " + params.getTitle());
            return;
        }
        // Taking the WindowManager from a display context places the window on that display rather
        // than on the default one.
        context.createDisplayContext(display).getSystemService(WindowManager.class).addView(view, params);
    }

    /**
     * Each call returns a new random token, and the block lasts until that exact token reaches
     * enableBack. The method is synchronized together with the other token and priority methods.
     */
    public final synchronized String disableBack(String reason) {
        String token = UUID.randomUUID().toString();
        backBlockReasons.add(token);
        FLLog.w(TAG, "Disable default back " + backBlockReasons.size()
                + " reason: " + reason);
        updateBackWindow();
        return token;
    }

    public final synchronized String disableHome(String reason) {
        String token = UUID.randomUUID().toString();
        homeBlockReasons.add(token);
        FLLog.w(TAG, "Disable default home " + homeBlockReasons.size()
                + " reason: " + reason);
        updateHomeWindow();
        return token;
    }

    public final synchronized void enableBack(String token, String reason) {
        // Removing an unknown or already-used token changes nothing but still recomputes the
        // window.
        backBlockReasons.remove(token);
        FLLog.w(TAG, "Try enable default back " + backBlockReasons.size()
                + " reason: " + reason);
        updateBackWindow();
    }

    public final synchronized void enableHome(String token, String reason) {
        homeBlockReasons.remove(token);
        FLLog.w(TAG, "Enable default home " + homeBlockReasons.size()
                + " reason: " + reason);
        updateHomeWindow();
    }

    public final void updateBackWindow() {
        // Hidden when enabled is false, or when a token exists while exactly one priority callback
        // is registered and back is not suppressed. For example, one token with priorities 0 and 2
        // registered gives size 2, so the window stays visible.
        boolean want = !(enabled
                && (backBlockReasons.isEmpty() || priorityCallbacks.size() != 1 || backSuppressed));
        // Only an actual change touches the surface and reposts the update.
        if (want != backHidden) {
            backHidden = want;
            // Show or hide the window surface through its ViewRootImpl, looked up reflectively
            if (backView != null) {
                ReflectUtils2.invokeMethod(backView, "getViewRootImpl").flatMap(new ConverterFunction(10))
                        .ifPresent(new SurfaceVisibilityConsumer(transaction, !want));
            }
            FLLog.w(TAG, "Back gesture window now is "
                    + (backHidden ? "hidden" : "visible"));
            // Removing first collapses several flips within 10 ms into a single run of
            // updateRunnable.
            mainHandler.removeCallbacks(updateRunnable);
            mainHandler.postDelayed(updateRunnable, 10L);
        }
    }

    public final void updateHomeWindow() {
        // Hidden when enabled is false, or when a home token exists and no high-priority callback
        // is registered.
        boolean want = !(enabled
                && (homeBlockReasons.isEmpty() || !highPriorityCallbacks.isEmpty()));
        if (want != homeHidden) {
            homeHidden = want;
            if (homeView != null) {
                ReflectUtils2.invokeMethod(homeView, "getViewRootImpl").flatMap(new ConverterFunction(10))
                        .ifPresent(new SurfaceVisibilityConsumer(transaction, !want));
            }
            FLLog.w(TAG, "Home gesture window now is "
                    + (homeHidden ? "hidden" : "visible"));
            mainHandler.removeCallbacks(updateRunnable);
            mainHandler.postDelayed(updateRunnable, 10L);
        }
    }

    public final void registerPriority(Runnable action, int priority) {
        // Only priorities 0–5 are accepted; a priority of 6 throws before the lock is taken.
        if (priority < 0 || priority > 5) {
            throw new IllegalArgumentException(ErrorLogger.format(
                    priority, "priority out of range "));
        }
        synchronized (this) {
            // A taken slot is never replaced: the first registration keeps it, and the new action
            // is dropped with a log.
            if (!priorityCallbacks.containsKey(priority)) {
                FLLog.e(TAG, "Priority " + priority + " is register success");
                priorityCallbacks.put(priority, action);
                // A second registration makes the size differ from 1, which re-shows a back window
                // that tokens had hidden.
                updateBackWindow();
            } else {
                FLLog.e(TAG, "Priority " + priority + " is already registered");
            }
        }
    }

    public final void unregisterPriority(int priority) {
        if (priority < 0 || priority > 5) {
            throw new IllegalArgumentException(ErrorLogger.format(
                    priority, "priority out of range "));
        }
        synchronized (this) {
            if (priorityCallbacks.containsKey(priority)) {
                FLLog.e(TAG, "Priority " + priority + " is unregister success");
                // Falling back to one callback lets outstanding tokens hide the back window again.
                priorityCallbacks.remove(priority);
                updateBackWindow();
            } else {
                FLLog.e(TAG, "Priority " + priority + " is not registered");
            }
        }
    }

    public final synchronized void unregisterHighPriority() {
        // Only key 101 is handled here.
        if (highPriorityCallbacks.containsKey(101)) {
            FLLog.e(TAG, "Priority 101 is unregister success");
            highPriorityCallbacks.remove(101);
            updateHomeWindow();
        } else {
            FLLog.e(TAG, "Priority 101 is not registered");
        }
    }
}

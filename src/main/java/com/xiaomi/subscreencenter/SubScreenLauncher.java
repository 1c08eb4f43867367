/*
 * Activity that runs the sub-screen launcher. On create it links itself into the app singleton and
 * the gesture mode controllers, inflates a blur container that holds two panels, and registers a
 * listener, a screen broadcast receiver and an optional sensor, all of which onDestroy undoes.
 * Blur progress reported from any thread is moved to the main thread and drives a full-size blur
 * overlay. A pin delete confirmation overlay, shown by tryTransition and removed by
 * hidePinDeleteConfirmView, stops touch interception while it exists and holds a priority
 * registration on cookieManager. Focus and top-task changes hold or release back and home cookies
 * on the same manager.
 */
package com.xiaomi.subscreencenter;

import app.seekbar.AnimationCallbackListener;

import app.dalvanix.VisibilityDispatcher;
import app.dalvanix.TaggedValue;
import app.dalvanix.LauncherTask;
import app.dalvanix.LauncherPositionTask;
import app.dalvanix.UpsideDownSensorListener;
import app.dalvanix.SharedStoreHolder;
import app.dalvanix.ManagerHolder;
import app.dalvanix.DalvaNixManager;
import app.dalvanix.PreCameraViewHolder;
import app.dalvanix.SubScreenHost;
import app.dalvanix.ShowAnimListener;
import app.dalvanix.AssistantStateOp;
import app.dalvanix.LauncherTaskRunnable;
import app.dalvanix.ActionConsumer;

import app.actionsheet.DispatchTask;

import app.startup.BroadcastManager;

import app.ui2.IntentReceiver;

import app.device.BgThread;
import app.device.AnimUtils;

import app.assist.PinActionLayout;

import app.recents.RecentsTaskUtil;

import blur.BlurController;

import app.recents.GestureImpl;
import gesture.GestureModeHelper;

import gesture.HomeLauncher;
import gesture.GestureManager;
import gesture.GestureDispatcher;
import gesture.GestureModeController;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.subscreencenter.guide.GuideActivity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import logger.FLLog;

import miuix.animation.Folme;
import miuix.animation.FolmeEase;
import miuix.animation.FolmeStyle;
import miuix.animation.base.AnimConfig;
import miuix.animation.property.ViewProperty;

/**
 * Implements SubScreenHost so collaborators can push and read blur progress, reach the gesture
 * dispatcher and pre-camera holder, and request the pin delete confirmation overlay.
 */
public class SubScreenLauncher extends AppCompatActivity
        implements SubScreenHost {
    public static final int INITIAL_FLAGS = 0;

    public FrameLayout blurContainer;
    /**
     * Read from resources at the end of onCreate. applyBlurRadius reads indices 0 and 1 of
     * blurMaxValues, so it depends on onCreate having finished.
     */
    public int[] blurMaxValues;
    public int[] blurSpreadValues;
    public int blurRadiusMax;
    /**
     * Bit 1 is set by onStart and cleared by onStop. Bit 2 is set on resume and cleared on pause.
     * Bit 4 is set on resume and cleared by onStop and onUserLeaveHint.
     */
    public int lifecycleFlags;
    public GestureDispatcher touchFilter;
    public PreCameraViewHolder panelHelper;
    public PowerManager powerManager;
    public Handler mainHandler;
    public View blurView;
    public View preCameraView;
    public GestureManager cookieManager;
    public SensorManager sensorManager;
    public Sensor largeAreaTouchSensor;
    public MainPanel mainPanel;
    public DalvaNixPanel dalvaNixPanel;
    public HomeLauncher guideSubscriber;
    public SubScreenCenterApp subScreenApp;

    /**
     * Non-null while the back disable from disableBack is held; the same string must be handed
     * back to enableBack to release it.
     */
    public String focusGainCookie;
    /**
     * Non-null while the home disable from disableHome is held; it is released through enableHome.
     */
    public String focusLostCookie;
    public boolean hasWindowFocus;
    public boolean pinDeleteConfirmVisible;
    /**
     * True once the current gesture's children have been sent a synthetic ACTION_CANCEL, so they
     * get only one cancel per gesture.
     */
    public boolean cancelSent;
    /**
     * Latched on each ACTION_DOWN, so a whole gesture keeps one routing decision even if the
     * overlay appears mid-gesture.
     */
    public boolean touchInterceptActive;
    public PinActionLayout pinDeleteConfirmView;
    public Runnable pinDeleteCallback;
    public final ArrayList pendingRunnables = new ArrayList();
    /**
     * Updated synchronously before the background work is posted, so repeated calls with the same
     * value post nothing.
     */
    public boolean largeAreaTouchRegistered = false;

    public final UpsideDownSensorListener focusRunnable = new UpsideDownSensorListener(this, 0);

    public final VisibilityDispatcher appListener = new VisibilityDispatcher(this, 0);

    /**
     * Normalized blur progress reported by getProgress. blurView is non-null exactly when this is
     * above 0, because applyBlurRadius creates the view on the first positive value and removes it
     * when the value returns to 0.
     */
    public float blurRadius = 0.0f;

    public final TaggedValue serviceListener = new TaggedValue(this, 0);
    /**
     * Reused buffer for the two interpolated offsets, so each blur update allocates no array.
     */
    public final int[] blurOffset = new int[2];
    public final IntentReceiver screenStateReceiver = new IntentReceiver(this, 2);

    public SubScreenLauncher() {
        // AppCompatActivity's constructor registers the appcompat saved state and the delegate's
        // context-available listener.
        super();
    }

    /**
     * Does nothing when no overlay exists. Otherwise it takes the stored dismiss callback and
     * drops the priority 5 registration. It then fades the overlay's alpha to 0 with a listener
     * that wraps a LauncherTaskRunnable built from the view and that callback.
     */
    public final void hidePinDeleteConfirmView() {
        FLLog.w("SubScreenLauncher",
                "Request hide pin delete dialog, mPinDeleteConfirmDialogView = "
                        + pinDeleteConfirmView);
        if (pinDeleteConfirmView == null) {
            return;
        }
        // The callback moves into the animation's runnable and the field is cleared, so a later
        // overlay never inherits it.
        Runnable runnable = pinDeleteCallback;
        pinDeleteCallback = null;
        cookieManager.unregisterPriority(5);
        PinActionLayout pinDeleteConfirmDialog = pinDeleteConfirmView;
        LauncherTaskRunnable runnable2 =
                new LauncherTaskRunnable(this, pinDeleteConfirmDialog, runnable, 3);
        FLLog.w("PinDeleteConfirmView",
                "Perform hide delete confirm view " + runnable2);
        FolmeStyle style = Folme.use(pinDeleteConfirmDialog);
        AnimConfig config = new AnimConfig()
                .setEase(FolmeEase.spring(1.0F, 0.4F))
                .setSpecial("elementAlpha", FolmeEase.spring(1.0F, 0.25F), new float[0])
                .addListeners(new AnimationCallbackListener(runnable2, 14));
        style.to(ViewProperty.AUTO_ALPHA, 0.0F, pinDeleteConfirmDialog.stateHelper, 0.0F, config);
        // Cleared at once rather than at animation end, so tryTransition can accept a new request
        // and the next ACTION_DOWN re-enables interception while the fade is still running.
        pinDeleteConfirmView = null;
    }

    /**
     * Clears only bit 2. For example, flags of 7 after start and resume become 5.
     */
    public final void markPaused() {
        lifecycleFlags &= ~2;
        super.onPause();
    }

    /**
     * Sets bits 2 and 4 together. For example, flags of 1 after onStart become 7.
     */
    public final void markResumed() {
        lifecycleFlags |= 6;
        super.onResume();
    }

    /**
     * Negative input is clamped to 0, and an unchanged value returns early. Reaching 0 removes the
     * overlay. The first positive value creates it with blur mode and flags 1, then the radius and
     * offsets are pushed to BlurController.
     */
    public final void applyBlurRadius(String reason, float radiusIn) {
        float radius = radiusIn < 0.0f ? 0.0f : radiusIn;
        if (blurRadius == radius) return;

        if (radius == 0.0f && blurView != null) {
            FLLog.w("SubScreenLauncher", "Remove blur view reason: " + reason);
            blurContainer.removeView(blurView);
            blurView = null;
            blurRadius = 0.0f;
            return;
        }

        if (blurView == null && radius > 0.0f) {
            blurView = new View(this, null);
            blurView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            blurContainer.addView(blurView);
            FLLog.w("SubScreenLauncher", "Add blur view reason: " + reason);
            BlurController.setBlurMode(blurView, 1);
            BlurController.setBlurFlags(blurView, 1);
            // The blur view was just added last and would sit above the camera preview, so the
            // preview is moved back on top.
            if (preCameraView != null) {
                FLLog.d("SubScreenLauncher", "bringPreCameraToFront");
                blurContainer.bringChildToFront(preCameraView);
            }
        }

        blurRadius = radius;
        FLLog.d("SubScreenLauncher", "setBlurRadius: progress" + radius + " reason: " + reason);
        // The pixel radius is the progress scaled by blurRadiusMax and truncated by the cast. For
        // example, 0.5 with a maximum of 75 gives 37.
        BlurController.setBlurRadius(blurView, (int) (radius * blurRadiusMax));

        // Each offset is AnimUtils.evaluateColor of the radius between 0 and the matching
        // blurMaxValues entry. The pair is applied together with blurSpreadValues.
        int mappedCorner = AnimUtils.evaluateColor(radius, 0, blurMaxValues[0]);
        blurOffset[0] = mappedCorner;
        int mappedSpread = AnimUtils.evaluateColor(radius, 0, blurMaxValues[1]);
        blurOffset[1] = mappedSpread;
        BlurController.applyBlurOffset(blurView, blurOffset, blurSpreadValues);
    }

    /**
     * Reads the most recent task. A windowing mode of 2 sets isHomeInTop, and a null or empty task
     * list leaves it false. Both cookies are held while focused or while isHomeInTop is true, and
     * both are released otherwise. The null checks stop repeated calls from acquiring or releasing
     * twice.
     */
    public final void updateGestureCookie() {
        boolean isHomeInTop = false;
        List runningTasks = RecentsTaskUtil.getRecentTasks(1);
        if (runningTasks != null && !runningTasks.isEmpty()) {
            final Configuration config =
                    ((ActivityManager.RunningTaskInfo) runningTasks.get(0)).configuration;
            int windowingMode = config.windowConfiguration.getWindowingMode();
            isHomeInTop = windowingMode == 2;
        }
        FLLog.d("SubScreenLauncher",
                "updateGestureCookieIfNeeded: hasFocus=" + hasWindowFocus +
                        " isHomeInTop=" + isHomeInTop);

        // For example, focus lost with isHomeInTop true gives "focusLost,homeInTop:true".
        String reason = (hasWindowFocus ? "focusGain" : "focusLost") + ",homeInTop:" + isHomeInTop;
        if (hasWindowFocus || isHomeInTop) {
            // Hold the gesture cookies while focused or while home is on top
            if (focusGainCookie == null) {
                focusGainCookie = cookieManager.disableBack(reason);
            }
            if (focusLostCookie == null) {
                focusLostCookie = cookieManager.disableHome(reason);
            }
        } else {
            // Release the gesture cookies
            if (focusGainCookie != null) {
                cookieManager.enableBack(focusGainCookie, reason);
                focusGainCookie = null;
            }
            if (focusLostCookie != null) {
                cookieManager.enableHome(focusLostCookie, reason);
                focusLostCookie = null;
            }
        }
    }

    /**
     * On the main thread the update runs inline. From other threads it is posted at the front of
     * the queue, so it runs ahead of messages already waiting.
     */
    public final void scheduleGestureCookieUpdate() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateGestureCookie();
        } else {
            mainHandler.postAtFrontOfQueue(new LauncherTask(this, 0));
        }
    }

    /**
     * Does nothing when the device has no such sensor, because getDefaultSensor returned null in
     * onCreate. The work is posted to BgThread's handler as a LauncherTask with selector 1 or 2.
     */
    public final void setLargeAreaTouchSensor(boolean enable) {
        if (largeAreaTouchSensor != null) {
            if (largeAreaTouchRegistered && !enable) {
                largeAreaTouchRegistered = false;
                FLLog.w("SubScreenLauncher", "SubScreen unregister large area touch sensor");
                BgThread.getHandler().post(new LauncherTask(this, 1));
            } else if (!largeAreaTouchRegistered && enable) {
                largeAreaTouchRegistered = true;
                FLLog.w("SubScreenLauncher", "SubScreen register large area touch sensor");
                BgThread.getHandler().post(new LauncherTask(this, 2));
            }
        }
    }

    /**
     * Blur changes always run on the main thread, either inline or through a normal post carrying
     * the progress and reason.
     */
    @Override
    public final void reportProgress(String reason, float progress) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyBlurRadius(reason, progress);
        } else {
            mainHandler.post(new LauncherPositionTask(this, progress, reason));
        }
    }

    @Override
    public final float getProgress() {
        return blurRadius;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchInterceptActive = !pinDeleteConfirmVisible && pinDeleteConfirmView == null;
        }
        if (!touchInterceptActive) {
            return super.dispatchTouchEvent(event);
        }
        if (touchFilter.dispatchTouch(event)) {
            if (!cancelSent) {
                // The cancel is built from a copy of the event, so the original keeps its action;
                // the copy is recycled after dispatch.
                final MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                cancelSent = true;
            }
            return true;
        } else {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Only a declined ACTION_DOWN starts a fresh gesture for the children, so only
                // then may a later consumption send a new cancel.
                cancelSent = false;
            }
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    public final GestureDispatcher getStateHolder() {
        return touchFilter;
    }

    @Override
    public final PreCameraViewHolder getPreCameraView() {
        return panelHelper;
    }

    @Override
    public final boolean tryTransition(Runnable deleteCallback,
            Runnable dismissCallback) {
        FLLog.w("SubScreenLauncher",
                "Request show pin delete dialog, mPinDeleteConfirmDialogView = "
                        + pinDeleteConfirmView);
        if (pinDeleteConfirmView != null) {
            return false;
        }
        pinDeleteConfirmView = new PinActionLayout(this);
        // The view starts transparent and GONE, and the AUTO_ALPHA animation below brings it to
        // alpha 1.
        pinDeleteConfirmView.setAlpha(0.0f);
        pinDeleteConfirmView.setVisibility(View.GONE);
        pinDeleteConfirmView.backCallback =
                new DispatchTask(this, 13, deleteCallback);
        pinDeleteConfirmView.confirmCallback = new LauncherTask(this, 3);
        // Priority 5 must match the unregisterPriority(5) call in hidePinDeleteConfirmView.
        cookieManager.registerPriority(new LauncherTask(this, 4), 5);
        pinDeleteCallback = dismissCallback;
        blurContainer.addView(pinDeleteConfirmView);
        PinActionLayout pinDeleteConfirmView = this.pinDeleteConfirmView;
        FLLog.w("PinDeleteConfirmView",
                "Perform show delete confirm view null");
        FolmeStyle style = Folme.use(pinDeleteConfirmView);
        AnimConfig config = new AnimConfig().setEase(FolmeEase.spring(1.0F, 0.25F))
                .setSpecial(
                        "elementAlpha",
                        FolmeEase.spring(1.0F, 0.35F),
                        50L,
                        new float[0])
                .addListeners(new ShowAnimListener(1));
        style.to(ViewProperty.AUTO_ALPHA, 1.0F, pinDeleteConfirmView.stateHelper, 1.0F, config);
        return true;
    }

    @Override
    public final void onBackPressed() {
        FLLog.w("SubScreenLauncher", "Unexpected back event");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FLLog.w("SubScreenLauncher", "Subscreen launcher on create");
        SubScreenCenterApp app = SubScreenCenterApp.instance;
        subScreenApp = app;
        // Exposes this activity through the app singleton and on every gesture mode controller.
        // Each level of the controller chain is null-checked.
        app.launcher = this;
        GestureImpl gestureController = app.gestureController;
        if (gestureController != null) {
            BroadcastManager broadcastManager = (BroadcastManager) gestureController.broadcastManager;
            if (broadcastManager != null) {
                GestureModeHelper choreographerHolder = (GestureModeHelper) broadcastManager.receivers;
                if (choreographerHolder != null) {
                    for (GestureModeController gestureState : choreographerHolder.controllers) {
                        gestureState.launcher = this;
                    }
                }
            }
        }
        touchFilter = new GestureDispatcher();
        cookieManager = subScreenApp.gameModeManager;
        panelHelper = new PreCameraViewHolder(this);
        setContentView(2131558696);
        blurContainer = (FrameLayout) findViewById(2131362210);
        dalvaNixPanel = (DalvaNixPanel) findViewById(2131362497);
        mainPanel = (MainPanel) findViewById(2131362212);
        mainPanel.setDalvaNixPanel(dalvaNixPanel);
        mainHandler = new Handler(Looper.getMainLooper());
        getApplicationContext();
        guideSubscriber = new HomeLauncher();
        subScreenApp.addListener(appListener);
        powerManager = (PowerManager) getSystemService("power");
        Handler handler = DalvaNixManager.mainHandler;
        ManagerHolder.manager.init(getApplicationContext());
        sensorManager = (SensorManager) getSystemService("sensor");
        // The result may be null, which setLargeAreaTouchSensor tolerates.
        largeAreaTouchSensor = sensorManager.getDefaultSensor(33171231);
        setLargeAreaTouchSensor(true);
        final IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction("miui.intent.action.SUB_SCREEN_ON");
        screenFilter.addAction("miui.intent.action.SUB_SCREEN_OFF");
        // Exported so the sub-screen on and off broadcasts from other processes are delivered;
        // onDestroy unregisters it.
        registerReceiver(screenStateReceiver, screenFilter, RECEIVER_EXPORTED);
        // The guide starts when the stored flag is missing, which defaults to false, or is false.
        if (!(Boolean) SharedStoreHolder.store.getValue(boolean.class, Boolean.FALSE, "guide_completed")) {
            FLLog.w("SubScreenLauncher", "Start guide activity");
            startActivity(new Intent(this, GuideActivity.class));
        }
        SubScreenCenterApp centerApp = SubScreenCenterApp.instance;
        // The list is locked here and again in onDestroy when the listener is removed.
        synchronized (centerApp.otherListeners) {
            centerApp.otherListeners.add(serviceListener);
        }
        blurMaxValues = getResources().getIntArray(2130903058);
        blurSpreadValues = getResources().getIntArray(2130903059);
        blurRadiusMax = getResources().getDimensionPixelSize(2131165388);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        FLLog.w("SubScreenLauncher", "Subscreen launcher on destroy");
        HomeLauncher subscriber = guideSubscriber;
        subscriber.cameraCloseListener = null;
        subscriber.gameOpenListener = null;
        subscriber.gameCloseListener = null;
        subscriber.unregisterRemoteTransitions();
        mainPanel.onDestroy2();
        dalvaNixPanel.destroy();
        SubScreenCenterApp app = subScreenApp;
        synchronized (app.listeners) {
            app.listeners.remove(appListener);
        }
        setLargeAreaTouchSensor(false);
        unregisterReceiver(screenStateReceiver);
        SubScreenCenterApp centerApp = SubScreenCenterApp.instance;
        synchronized (centerApp.otherListeners) {
            centerApp.otherListeners.remove(serviceListener);
        }
        // updateGestureCookie keeps the cookies while home is on top even without focus, so they
        // can still be held here.
        if (focusGainCookie != null) {
            cookieManager.enableBack(focusGainCookie, "launcherDestroy");
            focusGainCookie = null;
        }
        if (focusLostCookie != null) {
            cookieManager.enableHome(focusLostCookie, "launcherDestroy");
            focusLostCookie = null;
        }
        ArrayList list = touchFilter.handlers;
        list.forEach(new ActionConsumer(5));
        list.clear();
    }

    @Override
    public final void onPause() {
        markPaused();
        FLLog.w("SubScreenLauncher", "Subscreen launcher on pause");
        mainPanel.onPause();
        DalvaNixPanel panel = dalvaNixPanel;
        panel.enqueueOp(new AssistantStateOp(panel, false, 0));
        scheduleGestureCookieUpdate();
    }

    @Override
    public final void onResume() {
        markResumed();
        FLLog.w("SubScreenLauncher", "Subscreen launcher on resume");
        mainPanel.onResume();
        DalvaNixPanel panel = dalvaNixPanel;
        panel.enqueueOp(new AssistantStateOp(panel, true, 0));
    }

    @Override
    public final void onStart() {
        lifecycleFlags |= 1;
        super.onStart();
    }

    @Override
    public final void onStop() {
        // Clearing bits 1 and 4 turns 7 into 2.
        lifecycleFlags &= ~5;
        super.onStop();
    }

    @Override
    public final void onUserLeaveHint() {
        // Clears bit 4 but keeps bit 2, so 7 becomes 3.
        lifecycleFlags &= ~4;
        super.onUserLeaveHint();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // The focus flag is stored before scheduling, because updateGestureCookie reads it.
        hasWindowFocus = hasFocus;
        FLLog.d("SubScreenLauncher", "onWindowFocusChanged: hasFocus=" + hasWindowFocus);
        scheduleGestureCookieUpdate();
    }

    /**
     * A non-null view is added to the blur container and recorded. Null removes and forgets the
     * recorded view, if any. The log prints the previously recorded view, not the argument.
     */
    public void setPreCameraView(View view) {
        FLLog.i("SubScreenLauncher", "open the camera and add mPreCameraView: " + preCameraView);
        if (view != null) {
            blurContainer.addView(view);
            preCameraView = view;
            return;
        }
        View view2 = this.preCameraView;
        if (view2 != null) {
            blurContainer.removeView(view2);
            this.preCameraView = null;
        }
    }
}

/*
 * Turns raw touches near the bottom edge into a swipe-up gesture. The gesture starts a recents
 * transition and then drives a spring-animated window rectangle. shouldHandle and accept decide
 * which events belong here. On ACTION_DOWN, onTouch takes the gesture controller's
 * BroadcastManager and stores the current top task in the GestureModeController. It then feeds
 * every event to a GestureTouchEventTracker, which decides whether the gesture triggers and how it
 * ends. When a one-finger upward swipe starts inside a gesture operation's touch region, the
 * recents transition starts and uploadEnabled is set. After that, moves animate the window
 * rectangle and release events finish the gesture. The BroadcastManager fields carry all state
 * between events until UP or CANCEL clears inputHelper.
 */
package gesture;

import android.animation.Animator;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.IApplicationThread;
import android.app.PendingIntent;
import android.app.TaskInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.android.wm.shell.recents.IRecentTasks;
import com.xiaomi.subscreencenter.SubScreenCenterApp;
import com.xiaomi.subscreencenter.SubScreenLauncher;
import com.xiaomi.subscreencenter.gesture.TouchInteractionService;

import animation.AnimationState;
import animation.SpringAnimator;
import app.device.HandlerExecutor;
import app.device.ReflectUtils2;
import app.device.SubScreenDeviceConfig;
import animation2.DisplayScaleProvider;
import app.observer.ScenarioStateRecorder;
import app.recents.RecentsAnimationHost;
import app.recents.RecentsAnimationState;
import app.recents.RecentsTaskUtil;
import app.recents.RemoteTransitionRegistrar;
import app.valrinor.RectFSpringAnimator;
import app.valrinor.RectSpringAnim;
import app.startup.BroadcastManager;
import app.recents.GestureImpl;
import app.util.ErrorLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import logger.FLLog;

/**
 * Serves both as a GestureHandler and a SwipeAcceptor. shouldHandle and accept filter events, and
 * onTouch processes the whole stream of events that are let through.
 */
public final class GestureInputListener extends GestureHandler implements SwipeAcceptor {
    /**
     * Supplies screen height and edge width for bottomBoundary, plus the two lists that must be
     * empty before shouldHandle accepts a touch.
     */
    public final GestureManager config;
    /**
     * Raw Y above which touches are refused, fixed at construction as screenHeight minus
     * edgeWidth. For example, 2400 - 60 = 2340, so only touches with rawY > 2340 qualify.
     */
    public final int bottomBoundary;
    /**
     * Set on ACTION_DOWN from the gesture controller and cleared on ACTION_UP or ACTION_CANCEL.
     * While it is null, onTouch skips all gesture processing.
     */
    public BroadcastManager inputHelper;

    /**
     * Installs a fresh BroadcastManager as the controller's input helper, with this listener as its
     * receiver. The tracker and its GestureModeHelper are created only the first time the
     * wrapper's netEnabled flag is unset.
     */
    public GestureInputListener(GestureManager config) {
        this.config = config;
        // The app-wide gesture controller supplies the context and keeps the new BroadcastManager,
        // which onTouch later reads back on each ACTION_DOWN.
        GestureImpl helper = SubScreenCenterApp.instance.gestureController;
        helper.getClass();
        BroadcastManager wrapper = new BroadcastManager(0);
        // Choreographer.getInstance is thread-local and requires the calling thread to have a
        // Looper, so the constructor must run on such a thread.
        Choreographer.getInstance();
        helper.broadcastManager = wrapper;
        wrapper.netReceiver = this;
        Context context = helper.context;
        if (!wrapper.netEnabled) {
            wrapper.netEnabled = true;
            wrapper.handler = new GestureTouchEventTracker(context, wrapper);
            wrapper.receivers = new GestureModeHelper();
        }
        // The bottom touch region is static and shared by all listeners. It is filled only while
        // it is still empty, so later instances reuse the first one's values.
        if (GestureOperation.defaultTouchRegion.isEmpty()) {
            // Band height in pixels, read from a dimension resource and also kept statically for
            // later instances.
            GestureOperation.defaultScale = context.getResources().getDimensionPixelSize(2131165384);
            Point point = SubScreenDeviceConfig.tmpPoint;
            int rawY = point.y;

            int width = point.x;
            RectF region = GestureOperation.defaultTouchRegion;
            // Spans the full width from rawY minus the band height down to rawY + 1.
            // RectF.contains excludes the bottom edge, so the +1 keeps row rawY inside. For
            // example, a point of 1080x2400 with a band of 100 gives (0, 2300, 1080, 2401).
            region.set(0.0F, rawY - GestureOperation.defaultScale, width, rawY + 1);
            FLLog.d("GestureOperation", new StringBuilder("initRegion   displayWidth = ").append(width).append("   displayHeight = ").append(rawY).append("   bottomRegionHeight = ").append(GestureOperation.defaultScale).append("   REGION_BOTTOM = ").append(region).toString());
        }
        this.bottomBoundary = this.config.screenHeight - this.config.edgeWidth;
    }

    @Override
    public final boolean shouldHandle(MotionEvent event) {
        boolean shouldHandle;
        // Both lists and the Y check are read under this object's monitor. A touch qualifies only
        // if no home block reason and no high-priority callback is registered, and it starts
        // strictly below bottomBoundary.
        synchronized (this) {
            shouldHandle = config.homeBlockReasons.isEmpty() && config.highPriorityCallbacks.isEmpty() && event.getRawY() > bottomBoundary;
        }
        return shouldHandle;
    }

    @Override
    public final boolean accept(float x, float y) {
        // A displacement counts as a horizontal swipe only if |x| is more than twice |y| and above
        // 8. For example, (20, 9) passes because 20 > 18, (20, 11) fails, and (6, 0) fails the
        // minimum.
        float absX = Math.abs(x);
        return absX > Math.abs(y) * 2.0F && absX > 8.0F;
    }

    @Override
    public final void onTouch(MotionEvent event) {
        // The helper is picked up again on every ACTION_DOWN, so each gesture uses the
        // BroadcastManager that is current when it starts. If the controller or its manager is
        // null, the old inputHelper stays.
        if (event.getAction() == 0) {
            GestureImpl holder = SubScreenCenterApp.instance.gestureController;
            if (holder != null) {
                BroadcastManager wrapper2 = holder.broadcastManager;
                if (wrapper2 != null) {
                    inputHelper = wrapper2;
                }
            }
        }
        // Without a helper, the whole gesture pipeline below is skipped and only the UP/CANCEL
        // reset at the end runs.
        BroadcastManager wrapper = this.inputHelper;
        if (wrapper != null) {
            int action = event.getActionMasked();
            // ACTION_MOVE events are left out of this log line, so only state changes such as
            // down, up and pointer changes are logged.
            if (action != 2) {
                FLLog.d("GestureInputHelper", "onInputEvent action=" + MotionEvent.actionToString(action));
            }
            if (action == 0) {
                // The mode from the previous gesture is captured before netPending is replaced, so
                // it can be stored as screenReceiver below.
                GestureModeController lastGestureMode = (GestureModeController) wrapper.netPending;
                // Mode updates stay off for the new gesture until the tracker reports a successful
                // trigger.
                wrapper.uploadEnabled = false;
                GestureModeHelper state2 = (GestureModeHelper) wrapper.receivers;
                state2.getClass();
                RecentsTaskUtil.INSTANCE.getClass();
                // Recent tasks are requested with argument 2 and the first one is taken as the top
                // running task. A null or empty list leaves the info null.
                List runningTasks = RecentsTaskUtil.getRecentTasks(2);
                TaskInfo info;
                if (runningTasks != null && !runningTasks.isEmpty()) {
                    info = (ActivityManager.RunningTaskInfo) runningTasks.get(0);
                } else {
                    FLLog.e("GestureModeHelper", "getTopRunningTaskInfo task is null or empty");
                    info = null;
                }
                state2.value = info;
                boolean isHomeStackVisible = false;
                // isHomeStackVisible is true only when the top task's base activity belongs to
                // this app's own package. Here it is used only for logging.
                if (!(info == null || info.baseActivity == null)) {

                    isHomeStackVisible = TextUtils.equals(SubScreenCenterApp.instance.getPackageName(), info.baseActivity.getPackageName());
                }
                FLLog.d("SubScreenGestureManager", "createGestureMode isHomeStackVisible=" + isHomeStackVisible);
                ActivityManager.RunningTaskInfo runningTask = (ActivityManager.RunningTaskInfo) state2.value;
                // The controller comes from the helper's payload. Only its runningTask and
                // runningTaskId are refreshed here, with -1 as the id when no task is known.
                GestureModeController gestureModeController = (GestureModeController) state2.payload;
                gestureModeController.runningTask = runningTask;
                gestureModeController.runningTaskId = (runningTask == null ? -1 : runningTask.taskId);
                wrapper.netPending = gestureModeController;
                wrapper.screenReceiver = lastGestureMode;
                FLLog.d("GestureInputHelper", "onInputEvent, lastGestureMode=" + (GestureModeController) wrapper.screenReceiver + ", newGestureMode=" + (GestureModeController) wrapper.netPending);
                // The tracker and the controller are linked both ways. The tracker can then start
                // recents through the controller, and the controller can read the tracker's
                // geometry and end type.
                GestureTouchEventTracker eventTracker = (GestureTouchEventTracker) wrapper.handler;
                eventTracker.controller = (GestureModeController) wrapper.netPending;
                eventTracker.controller.tracker = eventTracker;
            }
            event.getEventTime();
            GestureTouchEventTracker touchTracker = (GestureTouchEventTracker) wrapper.handler;
            // The tracker acts only on an ACTION_DOWN or while a trigger is pending (isAnimating)
            // or a swipe is active (isSwiping). After a gesture fails or ends, further events are
            // ignored until the next down.
            if (touchTracker != null && (event.getAction() == 0 || touchTracker.isAnimating || touchTracker.isSwiping)) {
                // The VelocityTracker is obtained lazily and recycled when the gesture ends, so
                // each gesture collects fresh samples.
                if (touchTracker.velocityTracker == null) {
                    touchTracker.velocityTracker = VelocityTracker.obtain();
                }
                touchTracker.velocityTracker.addMovement(event);
                int trackerAction = event.getActionMasked();
                switch (trackerAction) {
                    // ACTION_POINTER_DOWN stores the new pointer's raw position keyed by its
                    // action index. The trigger check later passes that same key to
                    // getRawX/getRawY as a pointer index.
                    case 5: {
                        int IndexFor = event.getActionIndex();
                        float rawX = event.getRawX(IndexFor);
                        float rawY = event.getRawY(IndexFor);
                        touchTracker.pointerStates.put(IndexFor, new PointF(rawX, rawY));
                        // For this particular input device, re-anchor the down point when it lies outside the display
                        if (event.getDevice() != null && event.getDevice().getVendorId() == 5593
                                && event.getDevice().getProductId() == 161) {
                            // The bounds are the width (sourceStackId) and height (stackDirection)
                            // captured at ACTION_DOWN. The stored down point is replaced only when
                            // it falls outside that 0..width by 0..height area.
                            if (touchTracker.velocityX < 0.0F || touchTracker.velocityX > touchTracker.sourceStackId || touchTracker.distanceX < 0.0F || touchTracker.distanceX > touchTracker.stackDirection) {
                                touchTracker.velocityX = rawX;
                                touchTracker.distanceX = rawY;
                            }
                        }
                        break;
                    }
                    // UP, CANCEL and POINTER_UP all end the gesture. Both flags are cleared and
                    // the final velocity is computed before the VelocityTracker is recycled.
                    case 1:
                    case 3:
                    case 6: {
                        touchTracker.isAnimating = false;
                        touchTracker.isSwiping = false;
                        touchTracker.computeVelocity(event);
                        final VelocityTracker velocityTracker = touchTracker.velocityTracker;
                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                            touchTracker.velocityTracker = null;
                        }
                        // Compares touchY, the computed window Y, rather than the finger. touchY
                        // changes only while isSwiping, so a gesture that never triggered keeps
                        // touchY equal to startY and falls to the left/right/10 branches.
                        final boolean movedUp = touchTracker.touchY - touchTracker.startY < -25.0f;
                        final double vecLength = Math.hypot(touchTracker.velocity.x, touchTracker.velocity.y);
                        // The velocity length must exceed half the display density. For example,
                        // density 3.0 requires a hypot above 1.5 in the units that computeVelocity
                        // produces.
                        final boolean inUpPart = vecLength > touchTracker.context.getResources().getDisplayMetrics().density / 2.0f;
                        final float velocityY = touchTracker.velocity.y;
                        final boolean movingUp = velocityY < 0.0f;
                        // The release counts as vertical when |vy| > 0.3 * |vx|. For example, vx =
                        // 100 requires |vy| above 30.
                        final boolean mostlyVertical = Math.abs(velocityY) > Math.abs(touchTracker.velocity.x) * 0.3f;
                        // Classify how the gesture ended
                        if (movedUp && inUpPart && movingUp && mostlyVertical) {
                            // pointerCount is reused here as an end-type code, not a finger count:
                            // 5 is a fast upward release. The value later reaches onActionUp or
                            // pendingType as the up type.
                            touchTracker.pointerCount = 5;
                        } else if (touchTracker.touchY - touchTracker.startY > 25.0f) {
                            if (touchTracker.isSwipeLeft()) {
                                touchTracker.pointerCount = 6;
                            } else if (touchTracker.isSwipeRight()) {
                                touchTracker.pointerCount = 7;
                            } else {
                                touchTracker.pointerCount = 4;
                            }
                        } else if (touchTracker.isSwipeLeft()) {
                            touchTracker.pointerCount = 8;
                        } else if (touchTracker.isSwipeRight()) {
                            touchTracker.pointerCount = 9;
                        } else {
                            touchTracker.pointerCount = 10;
                        }
                        break;
                    }
                    // ACTION_DOWN records the raw down point and starts the trigger timer.
                    // isAnimating set to true means the tracker is now waiting for a trigger.
                    case 0: {
                        touchTracker.downX = event.getRawX();
                        touchTracker.downY = event.getRawY();
                        touchTracker.velocityX = touchTracker.downX;
                        touchTracker.distanceX = touchTracker.downY;
                        touchTracker.startTime = System.currentTimeMillis();
                        touchTracker.isAnimating = true;
                        touchTracker.isSwiping = false;
                        touchTracker.pointerStates.clear();
                        // The display size comes from tmpPoint: y goes into stackDirection and x
                        // into sourceStackId. Later code treats these as height and width.
                        Point stackDirection = SubScreenDeviceConfig.tmpPoint;
                        touchTracker.stackDirection = stackDirection.y;
                        touchTracker.sourceStackId = stackDirection.x;
                        // Both bounds fields share one Rect covering the whole display. That Rect
                        // is the starting window rectangle for fromRect and currentRect.
                        touchTracker.sourceStackBoundsOverride = touchTracker.sourceStackBounds = new Rect(0, 0, touchTracker.sourceStackId, touchTracker.stackDirection);
                        final int width = touchTracker.sourceStackId;
                        // Offset from the down X to the display centre. For example, width 1080
                        // and downX 300 give 240. At the first move, touchX = (300 + 300) / 2 +
                        // 240 = 540, the centre. A finger at 500 gives 640, so the window follows
                        // at half the finger's speed.
                        touchTracker.velocityScale = width / 2.0f - touchTracker.downX;
                        touchTracker.startX = touchTracker.touchX = width / 2;
                        // The computed touch point starts at bottom centre, (width / 2, height),
                        // which is the reference that touchY is compared with on release.
                        touchTracker.startY = touchTracker.touchY = touchTracker.stackDirection;
                        // The primary pointer's down point is stored under key 0, so a
                        // single-finger gesture has exactly one entry to match against
                        // getPointerCount.
                        touchTracker.pointerStates.put(0, new PointF(touchTracker.downX, touchTracker.downY));
                        break;
                    }
                    case 2: {
                        // accumulatedDx and accumulatedDy hold the latest raw X and Y, not deltas.
                        // They feed the touchX/touchY mapping below.
                        touchTracker.computeVelocity(event);
                        touchTracker.accumulatedDx = event.getRawX();
                        touchTracker.accumulatedDy = event.getRawY();
                        if (touchTracker.isAnimating) {
                            // If no trigger happens within 350 ms of ACTION_DOWN, the pending
                            // gesture is dropped and setState(2) is reported. Because isAnimating
                            // is now false, the trigger result below cannot act.
                            if (touchTracker.isAnimating && System.currentTimeMillis() - touchTracker.startTime > 350L) {
                                FLLog.d("GestureTouchEventTracker", "notifyTriggerGestureFailed");
                                touchTracker.isAnimating = false;
                                touchTracker.isSwiping = false;
                                final BroadcastManager timeoutCallbacks = touchTracker.callbacks;
                                if (timeoutCallbacks != null) {
                                    ((GestureInputListener) timeoutCallbacks.netReceiver).setState(2);
                                    FLLog.d("GestureInputHelper", "onTriggerGestureFailed");
                                }
                            }
                            final int pointerCount = event.getPointerCount();
                            int isTriggered;
                            // Two-finger moves within the first 150 ms are never triggers.
                            // Otherwise the number of current pointers must equal the number of
                            // stored down points.
                            if (pointerCount != 2 || System.currentTimeMillis() - touchTracker.startTime >= 150L) {
                                final HashMap<Integer, PointF> mDownPoints = touchTracker.pointerStates;
                                if (pointerCount == mDownPoints.size()) {
                                    try {
                                        final Iterator<Integer> iterator = mDownPoints.keySet().iterator();
                                        // Starts at 1 and is ANDed once per pointer. Each pointer
                                        // must move more than 10 for keys 0 and 1, or more than 2
                                        // for higher keys. The distance is truncated: dx 7, dy 8
                                        // gives 10.63, cut to 10, which does not pass; the move
                                        // must reach 11.
                                        isTriggered = 1;
                                        while (iterator.hasNext()) {
                                            final Integer key = iterator.next();
                                            final int pointerId = key;
                                            int threshold;
                                            if (pointerId <= 1) {
                                                threshold = 10;
                                            } else {
                                                threshold = 2;
                                            }
                                            final PointF value = mDownPoints.get(key);
                                            final float dx = event.getRawX(pointerId) - value.x;
                                            final float dy = event.getRawY(pointerId) - value.y;
                                            isTriggered &= (((int) Math.sqrt(dx * dx + dy * dy) > threshold) ? 1 : 0);
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        FLLog.e("GestureTouchEventTracker", "isStartTriggerGesture, mDownPoints.key=" + mDownPoints.keySet() + ", event.count=" + event.getPointerCount(), ex);
                                        isTriggered = 0;
                                    }
                                } else {
                                    FLLog.d("GestureTouchEventTracker", ErrorLogger.buildMessage(pointerCount, "isStartTriggerGesture, pointerCount=", ", mDownPoints.size=").append(mDownPoints.size()).append(", return false").toString());
                                    isTriggered = 0;
                                }
                            } else {
                                isTriggered = 0;
                            }
                            // isAnimating is cleared just below, so a decision is made at most
                            // once per gesture, whether it succeeds or fails.
                            if (isTriggered != 0 && touchTracker.isAnimating) {
                                final float velocityX = touchTracker.velocityX;
                                final float distanceX = touchTracker.distanceX;
                                final HashMap<Integer, PointF> mDownPoints2 = touchTracker.pointerStates;
                                // -10: not decided yet, -1: pointers move in different directions
                                int swipeDirection = -10;
                                // Directions are classified only after the static bottom region
                                // has been set up. Otherwise swipeDirection stays -10, and no
                                // operation can match, since matching requires direction 1.
                                if (!GestureOperation.defaultTouchRegion.isEmpty()) {
                                    for (Integer key : mDownPoints2.keySet()) {
                                        final int pointerId = key;
                                        final PointF downPoint = mDownPoints2.get(key);
                                        final float dx = event.getRawX(pointerId) - downPoint.x;
                                        final float dy = event.getRawY(pointerId) - downPoint.y;
                                        int direction;
                                        // Codes are 1 for up and 2 for down when |dy| > |dx| / 3,
                                        // else 4 for right and 3 for left. For example, dx 30, dy
                                        // -12 is up because 12 > 10, while dx 30, dy -9 is right.
                                        if (Math.abs(dy) > Math.abs(dx) / 3.0f) {
                                            if (dy < 0.0F) {
                                                direction = 1;
                                            } else {
                                                direction = 2;
                                            }
                                        } else if (dx > 0.0F) {
                                            direction = 4;
                                        } else {
                                            direction = 3;
                                        }
                                        // The first pointer fixes the direction. Any later pointer
                                        // that disagrees sets -1 and stops the loop.
                                        if (swipeDirection == -10) {
                                            swipeDirection = direction;
                                            continue;
                                        }
                                        if (swipeDirection != direction) {
                                            swipeDirection = -1;
                                            break;
                                        }
                                    }
                                }
                                touchTracker.isAnimating = false;
                                FLLog.d("GestureTouchEventTracker", "triggerGesture  x=" + velocityX + "   y=" + distanceX + "   pointerNum=" + event.getPointerCount() + "   swipeDirection=" + swipeDirection);
                                final GestureModeController controller = touchTracker.controller;
                                boolean isStartRecentsNotFinish = controller.waitingForRecents;
                                final boolean recentsRemoteAnimStarted = controller.isGestureAnimationStarted();
                                FLLog.d("GestureModeApp", "isStartRecentsNotFinish isStartRecentsWaitCallback=" + isStartRecentsNotFinish + " isRecentsRemoteAnimStarted=" + recentsRemoteAnimStarted);
                                // While the gesture animation has started, each trigger attempt
                                // increments waitElapsed. The third attempt resets it and sets
                                // hasWaited, so that attempt is blocked only if waitingForRecents
                                // is also set.
                                if (recentsRemoteAnimStarted) {
                                    FLLog.d("GestureModeApp", "isStartRecentsNotFinish mBlockNum=" + controller.waitElapsed);
                                    if (++controller.waitElapsed == 3) {
                                        FLLog.d("GestureModeApp", "isStartRecentsNotFinish reset");
                                        controller.waitElapsed = 0;
                                        controller.hasWaited = true;
                                    }
                                }
                                if (controller.hasWaited) {
                                    controller.hasWaited = false;
                                } else {
                                    isStartRecentsNotFinish = (isStartRecentsNotFinish || recentsRemoteAnimStarted);
                                }
                                int isSupported = 0;
                                if (!isStartRecentsNotFinish) {
                                    // The first operation whose touch region contains the stored
                                    // down point wins. It also needs exactly one current pointer
                                    // and an upward direction.
                                    final Iterator<GestureOperation> operations = controller.gestureOperations.iterator();
                                    while (operations.hasNext()) {
                                        final GestureOperation gestureOperation = operations.next();
                                        FLLog.d("GestureMode", "isSupportGestureOperation   gestureOperation=" + gestureOperation);
                                        final int pointerCount2 = event.getPointerCount();
                                        if (gestureOperation.touchRegion.contains(velocityX, distanceX) && pointerCount2 == 1 && swipeDirection == 1) {
                                            FLLog.d("GestureMode", "gestureOperation=" + gestureOperation);
                                            isSupported = 1;
                                            break;
                                        }
                                    }
                                } else {
                                    FLLog.d("GestureModeApp", "isSupportGestureOperation: isStartRecentsNotFinish");
                                }
                                if (isSupported != 0) {
                                    // On success, isSwiping makes later moves drive touchX/touchY.
                                    // uploadEnabled on the manager starts sending events to the
                                    // current mode.
                                    touchTracker.isSwiping = true;
                                    final BroadcastManager successCallbacks = touchTracker.callbacks;
                                    if (successCallbacks != null) {
                                        FLLog.d("GestureInputHelper", "onTriggerGestureSuccess");
                                        successCallbacks.uploadEnabled = true;
                                        final GestureModeController mCurrentGestureMode = (GestureModeController) successCallbacks.netPending;
                                        // Without a top task, no recents transition starts, but
                                        // setState(1) is still reported below.
                                        if (mCurrentGestureMode.runningTask == null) {
                                            FLLog.e("GestureModeApp", "onStartGesture failed, because mRunningTaskInfo is null");
                                        } else {
                                            final RectSpringAnim mAppToAppAnim = mCurrentGestureMode.appToAppAnim;
                                            // A running app-to-app animation is cancelled. Stop
                                            // and cancel notifications run directly when already
                                            // on its handler's thread and are posted otherwise.
                                            // Then finishWithHome(false) runs.
                                            if (mAppToAppAnim != null && mAppToAppAnim.isRunning()) {
                                                FLLog.d("GestureModeApp", "onStartGesture, mAppToAppAnim is running, cancel it");
                                                final RectSpringAnim appToAppAnim = mCurrentGestureMode.appToAppAnim;
                                                appToAppAnim.cancelRequested = true;
                                                if (appToAppAnim.handler.handler.getLooper().isCurrentThread()) {
                                                    appToAppAnim.stopAnimations();
                                                } else {
                                                    appToAppAnim.handler.execute(appToAppAnim::stopAnimations);
                                                }
                                                if (appToAppAnim.handler.handler.getLooper().isCurrentThread()) {
                                                    appToAppAnim.notifyCancel();
                                                } else {
                                                    appToAppAnim.handler.execute(appToAppAnim::notifyCancel);
                                                }
                                                FLLog.d("GestureModeApp", "resumeLastTask");
                                                mCurrentGestureMode.finishWithHome(false);
                                            }
                                            // Per-gesture reset: pendingType -1 means no early
                                            // release is stored, and startTime is the uptime stamp
                                            // passed as source info below.
                                            mCurrentGestureMode.pendingType = -1;
                                            mCurrentGestureMode.startTime = SystemClock.uptimeMillis();
                                            mCurrentGestureMode.isRunning = false;
                                            final RecentsTaskUtil recentsTaskUtil = RecentsTaskUtil.INSTANCE;
                                            final ActivityManager.RunningTaskInfo topTask = mCurrentGestureMode.runningTask;
                                            recentsTaskUtil.getClass();
                                            FLLog.d("GestureModeApp", "startRecentAnimation, topApp: " + RecentsTaskUtil.getPackageNameFromTaskInfo(topTask));
                                            mCurrentGestureMode.useCurrentRect = false;
                                            // Removes any reset runnable still pending from an
                                            // earlier release that happened before the recents
                                            // animation started.
                                            TouchInteractionService.handler.handler.removeCallbacks(mCurrentGestureMode.resetRunnable);
                                            final ActivityOptions options = ActivityOptions.makeBasic();
                                            // setTransientLaunch and setSourceInfo are called by
                                            // reflection on the basic options. setSourceInfo is
                                            // looked up with the int and long parameter types.
                                            ReflectUtils2.invokeMethod(options, "setTransientLaunch").orElse(options);
                                            options.setLaunchDisplayId(1);
                                            // Each trigger gets a fresh RecentsAnimationState. The
                                            // mode registers itself as its listener further below,
                                            // after the transition request.
                                            mCurrentGestureMode.animationWrapper = new RecentsAnimationState();
                                            ReflectUtils2.invokeVoidMethod(options.getClass(), options, "setSourceInfo",
                                                    new Class[]{int.class, long.class}, new Object[]{4, mCurrentGestureMode.startTime});
                                            // With no registrar instance, no transition is
                                            // requested and setWaitingForRecents is not called for
                                            // this trigger.
                                            final RemoteTransitionRegistrar proxy = RemoteTransitionRegistrar.instance;
                                            if (proxy != null) {
                                                FLLog.d("GestureModeApp", "StartRecentsTransition, mRecentsPendingIntent=" + mCurrentGestureMode.homePendingIntent
                                                        + " mHomeIntent=" + mCurrentGestureMode.homeIntent + " options=" + options);
                                                final PendingIntent recentsPendingIntent = mCurrentGestureMode.homePendingIntent;
                                                final Intent homeIntent = mCurrentGestureMode.homeIntent;
                                                final RecentsAnimationState animationListener = mCurrentGestureMode.animationWrapper;
                                                final IRecentTasks recentTasks = proxy.recentTasks;
                                                boolean started;
                                                // started is false when there is no IRecentTasks or
                                                // the remote call throws RemoteException. Either way
                                                // the outcome goes to setWaitingForRecents.
                                                if (recentTasks == null) {
                                                    FLLog.w("SystemUiProxyWrapper", "startRecentsTransition: did not start recents because mRecentTasks is null");
                                                    started = false;
                                                } else {
                                                    final SubScreenCenterApp app = SubScreenCenterApp.instance;
                                                    RecentsAnimationHost runner;
                                                    // The listener here is always the
                                                    // RecentsAnimationState created above, so a runner
                                                    // is always built on this path.
                                                    if (animationListener == null) {
                                                        FLLog.d("ActivityManagerWrapper", "initGestureAnimationRunner: listener is null");
                                                        runner = null;
                                                    } else {
                                                        runner = new RecentsAnimationHost(animationListener);
                                                        FLLog.d("ActivityManagerWrapper", "init IGestureAnimationRunner");
                                                    }
                                                    final Bundle bundle = options.toBundle();
                                                    try {
                                                        recentTasks.startRecentsTransition(recentsPendingIntent, homeIntent, bundle,
                                                                (IApplicationThread) ReflectUtils2.invokeMethod(app, "getIApplicationThread").orElse(null), runner);
                                                        started = true;
                                                    } catch (RemoteException ex) {
                                                        FLLog.e("ActivityManagerWrapper", "Failed to startRecentsTransition", ex);
                                                        started = false;
                                                    }
                                                }
                                                mCurrentGestureMode.setWaitingForRecents(started);
                                            }
                                            final GestureTouchEventTracker modeTracker = mCurrentGestureMode.tracker;
                                            if (modeTracker != null) {
                                                // fromRect is reused when present or allocated once,
                                                // then set to the full-display source bounds.
                                                RectF fromRect = mCurrentGestureMode.fromRect;
                                                if (fromRect == null) {
                                                    fromRect = new RectF();
                                                }
                                                fromRect.set(modeTracker.sourceStackBounds);
                                                mCurrentGestureMode.fromRect = fromRect;
                                            }
                                            final SubScreenLauncher launcher = SubScreenCenterApp.instance.launcher;
                                            if (launcher != null) {
                                                launcher.reportProgress("startRecentAnimation", 1.0F);
                                            }
                                            mCurrentGestureMode.animationWrapper.listeners.add(mCurrentGestureMode);
                                            final GestureTouchEventTracker currentTracker = mCurrentGestureMode.tracker;
                                            if (currentTracker != null) {
                                                // currentRect is reset to full-display bounds and
                                                // becomes the spring's start rectangle on the first
                                                // move after the animation starts.
                                                currentTracker.currentRect.set(currentTracker.sourceStackBounds);
                                            }
                                        }
                                        ((GestureInputListener) successCallbacks.netReceiver).setState(1);
                                    }
                                } else {
                                    // Failure path: swiping is turned off, so later moves skip the
                                    // mapping, and setState(2) is reported.
                                    touchTracker.isSwiping = false;
                                    final BroadcastManager failedCallbacks = touchTracker.callbacks;
                                    if (failedCallbacks != null) {
                                        ((GestureInputListener) failedCallbacks.netReceiver).setState(2);
                                        FLLog.d("GestureInputHelper", "onTriggerGestureFailed");
                                    }
                                }
                            }
                        }
                        // Maps finger height to window height with a cubic ease-out. progress = 1
                        // - (y/H)^3, clamped to 0..1. For example, H 2400 and y 1200 give 0.875,
                        // so touchY = 2400 - 388.5, which is 2011. A height of 0 forces progress
                        // to 1.
                        if (touchTracker.isSwiping) {
                            touchTracker.updateTransform();
                            touchTracker.touchX = (int) ((touchTracker.downX + touchTracker.accumulatedDx) / 2.0f + touchTracker.velocityScale);
                            final float stackDirection2 = touchTracker.stackDirection;
                            final float accumulatedDy = touchTracker.accumulatedDy;
                            float progress;
                            if (0.0f == stackDirection2) {
                                progress = 1.0f;
                            } else {
                                progress = Math.max(0.0f, Math.min((float) (1.0 - Math.pow(1.0f - (accumulatedDy - stackDirection2) / (0.0f - stackDirection2), 3.0f)), 1.0f));
                            }
                            touchTracker.touchY = (int) (stackDirection2 - progress * 444.0f);
                            // isTracking stays true while the finger's upward travel from its down
                            // point is below SWIPE_DISTANCE.
                            final boolean mTracking = touchTracker.downY - touchTracker.accumulatedDy < GestureTouchEventTracker.SWIPE_DISTANCE;
                            if (touchTracker.isTracking != mTracking) {
                                touchTracker.isTracking = mTracking;
                            }
                        }
                        break;
                    }
                }
            }
            // uploadEnabled is only updated at the end of each event. The release that clears
            // isSwiping is therefore still passed to the mode here.
            if (wrapper.uploadEnabled) {
                final GestureModeController mode = (GestureModeController) wrapper.netPending;
                mode.getClass();
                final int action2 = event.getActionMasked();
                switch (action2) {
                    case 1:
                    case 3:
                    case 6: {
                        // If the recents animation has not started yet, the end type is kept in
                        // pendingType and a reset is posted 1500 ms later. Otherwise onActionUp
                        // handles it immediately.
                        if (!mode.isGestureAnimationStarted()) {
                            final RecentsAnimationState animationWrapper = mode.animationWrapper;
                            if (animationWrapper == null || !animationWrapper.started) {
                                final int pendingType = mode.tracker.pointerCount;
                                FLLog.d("GestureModeApp", "actionUpAppWaitToDrag: action up before recents animation start , upType = " + pendingType);
                                mode.pendingType = pendingType;
                                mode.isFinished = false;
                                TouchInteractionService.handler.handler.postDelayed(mode.resetRunnable, 1500L);
                            } else {
                                mode.onActionUp(mode.tracker.pointerCount);
                            }
                        } else {
                            mode.onActionUp(mode.tracker.pointerCount);
                        }
                        // Clearing isRunning lets the next gesture's first animated move set up
                        // the spring animator again.
                        mode.isRunning = false;
                        break;
                    }
                    case 2: {
                        // Moves are ignored for the mode until the recents gesture animation has
                        // started.
                        if (!mode.isGestureAnimationStarted()) {
                            break;
                        }
                        final GestureTouchEventTracker tracker2 = mode.tracker;
                        // The first qualifying move sets up and starts the spring from currentRect
                        // to the tracker's current rectangle. Later moves only update the target.
                        if (tracker2.isSwiping && !mode.isRunning) {
                            mode.isRunning = true;
                            final RectF fromRect = tracker2.currentRect;
                            final RectF curRect = tracker2.getCurRect();
                            final RectFSpringAnimator flingAnimator = mode.flingAnimator;
                            final RectF referenceRect = flingAnimator.referenceRect;
                            if (fromRect != null) {
                                FLLog.i("RectFSpringAnim", "setStartRect = " + fromRect);
                                final RectF startRect = flingAnimator.currentRect;
                                startRect.set(fromRect);
                                flingAnimator.currentRect.set(fromRect);
                                // A start rectangle with no area is replaced by referenceRect, so
                                // the springs never begin from a degenerate rectangle.
                                if (startRect.height() <= 0.0F || startRect.width() <= 0.0F) {
                                    FLLog.e("RectFSpringAnim", "RectFSpringAnim: mStartRect is error   mStartRect=" + startRect);
                                    startRect.set(referenceRect);
                                }
                            }
                            flingAnimator.displayRect.set(curRect);
                            // A target rectangle with no area is likewise replaced by
                            // referenceRect before it is copied into endRect.
                            if (flingAnimator.displayRect.height() <= 0.0F || flingAnimator.displayRect.width() <= 0.0F) {
                                FLLog.i("RectFSpringAnim", "RectFSpringAnim: mTargetRect is error   mTargetRect=" + flingAnimator.displayRect);
                                flingAnimator.displayRect.set(referenceRect);
                            }
                            flingAnimator.endRect.set(flingAnimator.displayRect);
                            FLLog.i("RectFSpringAnim", "mTargetRect = " + flingAnimator.displayRect);
                            flingAnimator.startAlpha = 1.0F;
                            flingAnimator.endAlpha = 1.0F;
                            // Scale the spring stiffness by the squared display scale
                            final double pow = Math.pow(DisplayScaleProvider.getInstance().durationRatio, 2.0);
                            // For example, durationRatio 2 divides every default stiffness by 4,
                            // which slows all six springs.
                            flingAnimator.centerXStiffness = (float) (flingAnimator.defaultCenterXStiffness / pow);
                            flingAnimator.centerYStiffness = (float) (flingAnimator.defaultCenterYStiffness / pow);
                            flingAnimator.widthStiffness = (float) (flingAnimator.defaultWidthStiffness / pow);
                            flingAnimator.ratioStiffness = (float) (flingAnimator.defaultRatioStiffness / pow);
                            flingAnimator.radiusStiffness = (float) (flingAnimator.defaultRadiusStiffness / pow);
                            flingAnimator.alphaStiffness = (float) (flingAnimator.defaultAlphaStiffness / pow);
                            // Clears everything from an earlier run: previous rect, targets,
                            // listeners, values and flags. Damping is reset to 0.8 for geometry
                            // and 0.99 for alpha.
                            flingAnimator.previousRect.setEmpty();
                            flingAnimator.viewTargets.clear();
                            flingAnimator.listeners.clear();
                            flingAnimator.gestureListeners.clear();
                            flingAnimator.centerX = 0.0F;
                            flingAnimator.centerY = 0.0F;
                            flingAnimator.width = 0.0F;
                            flingAnimator.ratio = 0.0F;
                            flingAnimator.radius = 0.0F;
                            flingAnimator.scaleFactor = 0.0F;
                            flingAnimator.running = false;
                            flingAnimator.endRequested = false;
                            flingAnimator.centerXDamping = 0.8F;
                            flingAnimator.centerYDamping = 0.8F;
                            flingAnimator.widthDamping = 0.8F;
                            flingAnimator.ratioDamping = 0.8F;
                            flingAnimator.radiusDamping = 0.8F;
                            flingAnimator.alphaDamping = 0.99F;
                            flingAnimator.centerXThreshold = 1.0F;
                            flingAnimator.centerYThreshold = 1.0F;
                            flingAnimator.widthThreshold = 1.0F;
                            flingAnimator.restThreshold = 0.001F;
                            flingAnimator.updateWhileEnding = true;
                            flingAnimator.executor = null;
                            flingAnimator.sizeMode = 1001;
                            String s;
                            // The switch value is the constant 9, so the logged label is always
                            // CLOSE_TO_DRAG.
                            switch (9) {
                                case 1:
                                    s = "BREAK_OPEN";
                                    break;
                                case 2:
                                    s = "OPEN_FROM_HOME";
                                    break;
                                case 3:
                                    s = "OPEN_FROM_RECENTS";
                                    break;
                                case 4:
                                    s = "CLOSE_TO_RECENTS";
                                    break;
                                case 5:
                                    s = "CLOSE_TO_HOME";
                                    break;
                                case 6:
                                    s = "CLOSE_FROM_FEED";
                                    break;
                                case 7:
                                    s = "APP_TO_APP";
                                    break;
                                case 8:
                                    s = "START_FIRST_TASK";
                                    break;
                                case 9:
                                    s = "CLOSE_TO_DRAG";
                                    break;
                                default:
                                    s = "null";
                                    break;
                            }
                            FLLog.i("RectFSpringAnim", "setAnimParamByType = ".concat(s));
                            // Channels 1 to 6 each get setSpringParams(0.9, 0.35). The damping and
                            // stiffness fields are then applied to every spring after these calls.
                            flingAnimator.setSpringParams(0.9F, 0.35F, 1);
                            flingAnimator.setSpringParams(0.9F, 0.35F, 2);
                            flingAnimator.setSpringParams(0.9F, 0.35F, 3);
                            flingAnimator.setSpringParams(0.9F, 0.35F, 4);
                            flingAnimator.setSpringParams(0.9F, 0.35F, 5);
                            flingAnimator.setSpringParams(0.9F, 0.35F, 6);
                            flingAnimator.centerXSpring.setDampingRatio(flingAnimator.centerXDamping).setStiffness(flingAnimator.centerXStiffness);
                            flingAnimator.centerYSpring.setDampingRatio(flingAnimator.centerYDamping).setStiffness(flingAnimator.centerYStiffness);
                            flingAnimator.widthSpring.setDampingRatio(flingAnimator.widthDamping).setStiffness(flingAnimator.widthStiffness);
                            flingAnimator.ratioSpring.setDampingRatio(flingAnimator.ratioDamping).setStiffness(flingAnimator.ratioStiffness);
                            flingAnimator.radiusSpring.setDampingRatio(flingAnimator.radiusDamping).setStiffness(flingAnimator.radiusStiffness);
                            flingAnimator.alphaSpring.setDampingRatio(flingAnimator.alphaDamping).setStiffness(flingAnimator.alphaStiffness);
                            // The mode becomes the view target and gesture listener. The touch
                            // service handler becomes the executor on whose thread the spring
                            // starts.
                            flingAnimator.viewTargets.add(new GestureModeWrapper(mode));
                            flingAnimator.gestureListeners.add(new GestureModeHolder(mode));
                            flingAnimator.executor = TouchInteractionService.handler;
                            final RectF startRect = flingAnimator.currentRect;
                            final float startWidth = startRect.width();
                            final float startArea = startRect.height() * startWidth;
                            final float targetWidth = flingAnimator.displayRect.width();
                            Math.abs(flingAnimator.displayRect.height() * targetWidth - startArea);
                            // Each channel targets the target rectangle's value, starting from the
                            // start value with zero velocity. For example, 1080x2400 centred at
                            // (540, 1200) moving to 540x1200 at (540, 900) moves Y by 300 and
                            // halves the width.
                            flingAnimator.centerX = startRect.centerX();
                            final float centerX = flingAnimator.displayRect.centerX();
                            flingAnimator.centerXSpring.setFinalPosition(centerX).setDampingRatio(flingAnimator.centerXDamping).setStiffness(flingAnimator.centerXStiffness);
                            final float currentX = flingAnimator.centerX;
                            final AnimationState xState = flingAnimator.centerXProperty;
                            xState.position = currentX;
                            xState.velocity = 0.0F;
                            xState.setMinVisibleChange(flingAnimator.centerXThreshold);
                            flingAnimator.centerY = startRect.centerY();
                            final float centerY = flingAnimator.displayRect.centerY();
                            flingAnimator.centerYSpring.setFinalPosition(centerY).setDampingRatio(flingAnimator.centerYDamping).setStiffness(flingAnimator.centerYStiffness);
                            final float currentY = flingAnimator.centerY;
                            final AnimationState yState = flingAnimator.centerYProperty;
                            yState.position = currentY;
                            yState.velocity = 0.0F;
                            yState.setMinVisibleChange(flingAnimator.centerYThreshold);
                            flingAnimator.width = startRect.width();
                            final float width2 = flingAnimator.displayRect.width();
                            flingAnimator.widthSpring.setFinalPosition(width2).setDampingRatio(flingAnimator.widthDamping).setStiffness(flingAnimator.widthStiffness);
                            final float currentWidth = flingAnimator.width;
                            final AnimationState widthState = flingAnimator.widthProperty;
                            widthState.position = currentWidth;
                            widthState.velocity = 0.0F;
                            widthState.setMinVisibleChange(flingAnimator.widthThreshold);
                            // Ratio is height / width and stays 0 for an empty rectangle. The
                            // target ratio follows the same rule, so no division by zero can
                            // occur.
                            flingAnimator.ratio = 0.0F;
                            if (!startRect.isEmpty()) {
                                flingAnimator.ratio = startRect.height() / startRect.width();
                            }
                            final float targetRatio = !flingAnimator.displayRect.isEmpty() ? flingAnimator.displayRect.height() / flingAnimator.displayRect.width() : 0.0F;
                            flingAnimator.ratioSpring.setFinalPosition(targetRatio).setDampingRatio(flingAnimator.ratioDamping).setStiffness(flingAnimator.ratioStiffness);
                            final float currentRatio = flingAnimator.ratio;
                            final AnimationState ratioState = flingAnimator.ratioProperty;
                            ratioState.position = currentRatio;
                            ratioState.setMinVisibleChange(flingAnimator.restThreshold);
                            ratioState.velocity = 0.0F;
                            // Radius springs from 0 to 0 and alpha from startAlpha to endAlpha,
                            // both set to 1.0 above. These channels therefore stay constant here.
                            flingAnimator.radius = 0.0F;
                            flingAnimator.radiusSpring.setFinalPosition(0.0F).setDampingRatio(flingAnimator.radiusDamping).setStiffness(flingAnimator.radiusStiffness);
                            final float currentRotation = flingAnimator.radius;
                            final AnimationState rotationState = flingAnimator.radiusProperty;
                            rotationState.position = currentRotation;
                            rotationState.setMinVisibleChange(1.0F);
                            rotationState.velocity = 0.0F;
                            flingAnimator.scaleFactor = flingAnimator.startAlpha;
                            flingAnimator.alphaSpring.setFinalPosition(flingAnimator.endAlpha).setDampingRatio(flingAnimator.alphaDamping).setStiffness(flingAnimator.alphaStiffness);
                            final float currentProgress = flingAnimator.scaleFactor;
                            final AnimationState progressState = flingAnimator.alphaProperty;
                            progressState.position = currentProgress;
                            progressState.setMinVisibleChange(0.05F);
                            progressState.velocity = 0.0F;
                            flingAnimator.running = true;
                            for (Animator.AnimatorListener listener : (CopyOnWriteArrayList<Animator.AnimatorListener>) flingAnimator.listeners) {
                                listener.onAnimationStart(null);
                            }
                            // Each gesture listener records scenario state 431 and recomputes the
                            // mode's fromRect from the start rectangle with the tracker's scale
                            // and matrix.
                            for (GestureModeHolder startListener : (CopyOnWriteArrayList<GestureModeHolder>) flingAnimator.gestureListeners) {
                                startListener.getClass();
                                ScenarioStateRecorder.INSTANCE.recordScenarioState(431L, true);
                                final GestureModeController owner = startListener.mode;
                                final GestureTouchEventTracker ownerTracker = owner.tracker;
                                owner.calculateRotationRect(owner.fromRect = owner.computeRotationRect(ownerTracker.scale, 1.0F, startRect, ownerTracker.matrix));
                                FLLog.e("GestureModeApp", "startToDragAnim onAnimationStart");
                            }
                            // The spring starts at once if this thread owns the executor's Looper,
                            // and is posted there otherwise.
                            final boolean currentThread = flingAnimator.executor.handler.getLooper().isCurrentThread();
                            final SpringAnimator springAnimator = flingAnimator.animation;
                            if (currentThread) {
                                springAnimator.start();
                            } else {
                                final HandlerExecutor executor = flingAnimator.executor;
                                executor.execute(springAnimator::start);
                            }
                            FLLog.e("GestureModeApp", "startToDragAnim");
                        }
                        // From here on, every move after the animation has started makes the mode
                        // use its current rectangle.
                        mode.useCurrentRect = true;
                        final RectFSpringAnimator flingAnimator2 = mode.flingAnimator;
                        // While the spring runs, its end rectangle follows the finger. The update
                        // is posted when another thread owns the executor, and applied directly
                        // otherwise.
                        if (flingAnimator2.running) {
                            final RectF curRect2 = mode.tracker.getCurRect();
                            final HandlerExecutor executor = flingAnimator2.executor;
                            if (executor != null) {
                                final Handler handler = executor.handler;
                                if (handler != null && !handler.getLooper().isCurrentThread()) {
                                    flingAnimator2.executor.execute(() -> flingAnimator2.setEndRect(curRect2));
                                    break;
                                }
                            }
                            flingAnimator2.setEndRect(curRect2);
                            break;
                        }
                        // When the spring is not running, the mode's geometry is recomputed
                        // directly from the tracker's current rectangle.
                        final RectF curRect3 = mode.tracker.getCurRect();
                        final GestureTouchEventTracker tracker3 = mode.tracker;
                        mode.calculateRotationRect(mode.fromRect = mode.computeRotationRect(tracker3.scale, 1.0F, curRect3, tracker3.matrix));
                        break;
                    }
                }
            }
            // uploadEnabled mirrors isSwiping after every event, so a failed or finished gesture
            // stops later events from reaching the mode.
            wrapper.uploadEnabled = ((GestureTouchEventTracker) wrapper.handler).isSwiping;
        }
        // Only ACTION_UP and ACTION_CANCEL drop the helper. POINTER_UP keeps it for the remaining
        // fingers.
        if (event.getAction() == 1 || event.getAction() == 3) {
            this.inputHelper = null;
        }
    }
}

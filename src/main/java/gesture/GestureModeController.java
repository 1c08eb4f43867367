/*
 * Drives the gesture that returns a running app either to itself or to this package's
 * SECONDARY_HOME activity. A GestureTouchEventTracker supplies the live rect, velocity, scale and
 * progress. onActionUp picks an outcome from the release type, and performAppToApp or
 * performAppToHome build a spring animation from the current rect, seeded with the tracker's
 * velocity, and pass this controller to its listeners. Any running fling animator is ended before
 * either spring starts. finish ends the recents animation through the system controller by
 * reflection and clears the started flag.
 */
package gesture;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.ArraySet;

import com.android.internal.os.IResultReceiver;
import com.android.systemui.shared.recents.system.RemoteAnimationTargetCompat;
import com.android.systemui.shared.recents.utilities.ReflectUtils;
import com.android.wm.shell.recents.IRecentsAnimationController;
import com.xiaomi.subscreencenter.SubScreenCenterApp;
import com.xiaomi.subscreencenter.SubScreenLauncher;
import com.xiaomi.subscreencenter.gesture.TouchInteractionService;

import java.util.Arrays;

import logger.FLLog;
import app.recents.RecentsAnimationState;
import app.recents.RecentsTaskUtil;
import app.observer.SubScreenTrackManager;
import app.observer.SceneType;
import app.observer.ScenarioHolder;
import app.device.SubScreenDeviceConfig;
import app.transition.AnimationTargetsHolder;
import app.valrinor.GestureAnimParams;
import app.valrinor.RectCalculator;
import app.valrinor.RectFSpringAnimator;
import app.valrinor.RectSpringAnim;
import app.valrinor.RectTransSpringAnim;
import app.device.HandlerExecutor;
import app.actionsheet.HandlerTask;
import app.actionsheet.DispatchRunnable;

public final class GestureModeController {
    public final RectF rotationRect;
    public final DispatchRunnable waitRunnable;
    /**
     * Holds GestureOperation.DEFAULT only when the app had a gesture controller at construction
     * time; otherwise it stays empty.
     */
    public final ArraySet gestureOperations = new ArraySet();
    public final GestureAnimParams rectParams;
    public RectSpringAnim appToHomeAnim;
    public RectSpringAnim appToAppAnim;
    public RectTransSpringAnim cameraToHomeAnim;
    public GestureTouchEventTracker tracker;
    public final RectCalculator rectCalculator;
    /**
     * Start rect for the app-to-app spring, and for the app-to-home start while a fling is still
     * animating; after construction this class only reads it.
     */
    public RectF fromRect;
    public RecentsAnimationState animationWrapper;
    public boolean isFinished;
    public boolean waitingForRecents;
    public final RectFSpringAnimator flingAnimator;
    public ActivityManager.RunningTaskInfo runningTask;
    public int runningTaskId;
    public boolean isRunning;
    /**
     * Volatile so a write from any thread is visible when performAppToHome picks its start rect;
     * true selects the tracker's computed rect over its currentRect field.
     */
    public volatile boolean useCurrentRect;
    public final HandlerTask resetRunnable;
    public final Intent homeIntent;
    /**
     * Reset to 0, together with hasWaited reset to false, each time waiting for recents is
     * switched on.
     */
    public int waitElapsed;
    public boolean hasWaited;
    public int pendingType;
    public long startTime;
    public final PendingIntent homePendingIntent;
    public SubScreenLauncher launcher;

    /**
     * A null rect, or one whose width or height is NaN, counts as invalid; infinite sizes pass.
     * performAppToHome then finishes to home without animating.
     */
    public static boolean isRectInvalid(RectF rectF) {
        return rectF == null || Float.isNaN(rectF.width()) || Float.isNaN(rectF.height());
    }

    /**
     * Requires SubScreenCenterApp.instance to be set, since it supplies the gesture controller,
     * package name and package manager used here.
     */
    public GestureModeController() {
        SubScreenCenterApp subScreenCenterApp = SubScreenCenterApp.instance;
        if (subScreenCenterApp.gestureController != null) {
            this.gestureOperations.addAll(Arrays.asList(new GestureOperation[]{GestureOperation.DEFAULT}));
        }
        this.fromRect = new RectF();
        this.rotationRect = new RectF();
        this.isFinished = false;
        this.waitingForRecents = false;
        this.flingAnimator = new RectFSpringAnimator();
        this.isRunning = false;
        this.useCurrentRect = false;
        this.resetRunnable = new HandlerTask(this, 29);
        this.waitElapsed = 0;
        this.hasWaited = false;
        this.waitRunnable = new DispatchRunnable(this, 27);
        Intent intent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.SECONDARY_HOME")
                .setPackage(SubScreenCenterApp.instance.getPackageName());
        // Resolution is limited to this package, and the component pairs this package's name with
        // the resolved activity class.
        ResolveInfo resolveActivity = SubScreenCenterApp.instance.getPackageManager().resolveActivity(intent, 0);
        ComponentName componentName = (resolveActivity == null || resolveActivity.activityInfo == null) ? null : new ComponentName(SubScreenCenterApp.instance.getPackageName(), resolveActivity.activityInfo.name);
        // When nothing resolves, the home component comes from a fixed flattened name instead.
        if (componentName == null) {
            FLLog.e("GestureModeApp", "GestureModeApp: ResolveInfo is null " + resolveActivity);
            componentName = ComponentName.unflattenFromString("com.xiaomi.subscreencenter/.SubScreenLauncher");
        }
        this.homeIntent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.SECONDARY_HOME").setComponent(componentName).setFlags(268435456);
        // The pending intent wraps a bare intent limited to this package, not homeIntent.
        this.homePendingIntent = PendingIntent.getActivity(subScreenCenterApp, 0, new Intent().setPackage(subScreenCenterApp.getPackageName()), 67108872);
        FLLog.d("GestureModeApp", "GestureModeApp: myHomeComponent.getPackageName=" + componentName.getPackageName() + ", myHomeComponent.getClassName=" + componentName.getClassName());
        this.rectCalculator = new RectCalculator();
        this.rectCalculator.enabled = true;
        this.rectParams = new GestureAnimParams();
    }

    /**
     * Maps the release type to an outcome: 5 goes home, 4 and 6 through 9 return to the app, 10
     * decides by distance, and any other type does nothing.
     */
    public final void onActionUp(int i) {
        FLLog.d("GestureModeApp", "actionUpAppDrag, upType: " + i);
        if (i != 4) {
            if (i == 5) {
                FLLog.d("GestureModeApp", "UP_FAST_PULL_UP, performAppToHome");
                performAppToHome();
                return;
            }
            if (i != 6 && i != 7 && i != 8 && i != 9) {
                if (i == 10) {
                    GestureTouchEventTracker gestureTouchEventTracker = this.tracker;
                    // Compares downY minus accumulatedDy with SWIPE_DISTANCE (75 once a tracker
                    // exists): downY 800 and accumulatedDy 760 give 40, below 75, so the app is
                    // restored; 700 gives 100 and goes home. Requires tracker to be non-null.
                    if (gestureTouchEventTracker.downY - gestureTouchEventTracker.accumulatedDy < GestureTouchEventTracker.SWIPE_DISTANCE) {
                        FLLog.d("GestureModeApp", "UP_NORMAL, performAppToApp");
                        this.tracker.getClass();
                        performAppToApp();
                        return;
                    } else {
                        performAppToHome();
                        FLLog.d("GestureModeApp", "UP_NORMAL, performAppToHome");
                        return;
                    }
                }
                return;
            }
        }
        // up types 4 and 6 to 9 return to the app
        this.tracker.getClass();
        performAppToApp();
    }

    /**
     * A null argument is logged and leaves the previous rotationRect contents in place.
     */
    public final void calculateRotationRect(RectF rectF) {
        if (rectF == null) {
            FLLog.e("GestureModeApp", "calculateRotationRect: rectF is null, return");
        } else {
            this.rotationRect.set(rectF);
        }
    }

    public final void finishWithHome(boolean z) {
        FLLog.d("GestureModeApp", "finish: toHome" + z);
        finish(z, false);
    }

    /**
     * Reports progress to the launcher when one exists, then finishes the recents animation only
     * when both a state and its controller exist.
     */
    public final void finish(boolean z, boolean z2) {
        FLLog.d("GestureModeApp", "finish: toHome-sendUserLeaveHint : " + z + "-" + z2);
        String str = "finish: toHome:" + z;
        SubScreenLauncher subScreenLauncher = SubScreenCenterApp.instance.launcher;
        if (subScreenLauncher != null) {
            subScreenLauncher.reportProgress(str, 0.0f);
        }
        RecentsAnimationState recentsAnimationState = this.animationWrapper;
        if (recentsAnimationState != null) {
            IRecentsAnimationController iRecentsAnimationController = recentsAnimationState.controller;
            if (iRecentsAnimationController != null) {
                try {
                    // Arguments match finish(boolean toHome, boolean sendUserLeaveHint,
                    // IResultReceiver) with no receiver; a reflective failure is logged and the
                    // rest of the method still runs.
                    Object[] objArr = {Boolean.valueOf(z), Boolean.valueOf(z2), null};
                    Class<Void> cls = Void.TYPE;
                    Class[] clsArr = {Boolean.TYPE, Boolean.TYPE, IResultReceiver.class};
                    ReflectUtils.invokeObject(IRecentsAnimationController.class, iRecentsAnimationController, "finish", cls, clsArr, objArr);
                } catch (Exception e) {
                    FLLog.e("GestureAnimationController", "Failed to finish recents animation", e);
                }
                // Only a home finish is tracked, keyed by the top target's package; with no
                // targets or no top target an empty package name is passed on.
                if (z) {
                    SubScreenTrackManager trackManager = ScenarioHolder.recognizer;
                    AnimationTargetsHolder animationTargetsHolder = recentsAnimationState.targets;
                    String packageName = "";
                    if (animationTargetsHolder != null) {
                        RemoteAnimationTargetCompat target = animationTargetsHolder.getTopTarget();
                        if (target != null) {
                            packageName = target.packageName;
                        }
                    }
                    trackManager.trackPushUp(SceneType.fromPackage(packageName));
                }
                FLLog.d("c", "finish, toHome=" + z + ", sendUserLeaveHint=" + z2);
            }
            // The started flag is cleared whenever a state exists, even with a null controller, so
            // isGestureAnimationStarted returns false afterwards.
            recentsAnimationState.setStarted(false);
        }
    }

    public final boolean isGestureAnimationStarted() {
        RecentsAnimationState recentsAnimationState = this.animationWrapper;
        return recentsAnimationState != null && recentsAnimationState.started;
    }

    /**
     * Springs the rect from fromRect back to the app's bounds, with alpha held at 1 from start to
     * end.
     */
    public final void performAppToApp() {
        FLLog.i("GestureModeApp", "performAppToApp: taskIndex=0\tmRunningTaskId=" + this.runningTaskId);
        RecentsAnimationState recentsAnimationState = this.animationWrapper;
        // A null state does not stop the animation; only a state that exists but has not started
        // does.
        if (recentsAnimationState != null && !recentsAnimationState.started) {
            FLLog.e("GestureModeApp", "performAppToApp, mGestureAnimationControllerWrapper is not start");
            return;
        }
        RectFSpringAnimator rectFSpringAnimator = this.flingAnimator;
        if (rectFSpringAnimator != null && rectFSpringAnimator.isAnimating()) {
            rectFSpringAnimator.endDirectly();
        }
        // The target is the calculator's current rect once the recents animation has started, else
        // the tracker's source stack bounds, copied so later changes to either source do not move
        // it.
        RectF rectF = isGestureAnimationStarted() ? new RectF(this.rectCalculator.currentRect) : new RectF(this.tracker.sourceStackBounds);
        FLLog.e("GestureModeApp", "performAppToApp, from=" + this.fromRect + ", mTracker.getCurRect() = " + this.tracker.getCurRect() + ", to=" + rectF);
        float[] matrix = this.tracker.matrix;
        RectSpringAnim rectSpringAnim = new RectSpringAnim(this.fromRect, rectF, matrix, matrix, 1.0f, 1.0f);
        this.appToAppAnim = rectSpringAnim;
        rectSpringAnim.mHide = true;
        // Seeds the spring with the tracker's per-second velocities, which are all zero unless the
        // display rotation is 0.
        this.tracker.applyMotionToAnim(rectSpringAnim);
        // The left, Y, width and ratio channels all get the same spring parameters.
        this.appToAppAnim.setSpring(RectSpringAnim.RECT_LEFT_SPRING, 0.99f, 0.35f);
        this.appToAppAnim.setSpring(RectSpringAnim.RECT_Y_SPRING, 0.99f, 0.35f);
        this.appToAppAnim.setSpring(RectSpringAnim.RECT_WIDTH, 0.99f, 0.35f);
        this.appToAppAnim.setSpring(RectSpringAnim.RECT_RATIO, 0.99f, 0.35f);
        GestureTouchEventTracker gestureTouchEventTracker = this.tracker;
        float scale = gestureTouchEventTracker.scale;
        float f = gestureTouchEventTracker.progress;
        // The progress callback captures the tracker's scale and progress as they stand at
        // release.
        this.appToAppAnim.updateListeners.add(new AppToHomeProgressCallback(this, scale, f));
        this.appToAppAnim.springListeners.add(new AppToAppAnimListener(this));
        this.appToAppAnim.start();
    }

    /**
     * A camera task on top takes a branch that translates the rect horizontally; otherwise the
     * rect springs to full display size while alpha goes from 1 to 0. An invalid start or target
     * rect skips the animation and finishes to home at once.
     */
    public final void performAppToHome() {
        if (RecentsTaskUtil.isCameraInTop(this.runningTask)) {
            this.tracker.getCurRect();
            RectF startRect;
            // Start rect priority: fromRect while a fling is animating, then the tracker's
            // computed rect when useCurrentRect is set, else the tracker's currentRect field.
            if (this.flingAnimator.isAnimating()) {
                startRect = this.fromRect;
            } else if (this.useCurrentRect) {
                startRect = this.tracker.getCurRect();
            } else {
                startRect = this.tracker.currentRect;
            }
            // The camera animation's target x is the negated right edge, e.g. a start rect with
            // right 400 gives -400.
            float targetX = -startRect.right;
            FLLog.d("GestureModeApp", "startCameraToHomeAnim startRect=" + startRect + " targetX=" + targetX);
            if (isRectInvalid(startRect)) {
                finishWithHome(true);
                FLLog.w("GestureModeApp", "startCameraToHomeAnim error: startRect=" + startRect);
            } else {
                this.cameraToHomeAnim = new RectTransSpringAnim(startRect, targetX);
                RectFSpringAnimator rectFSpringAnimator = this.flingAnimator;
                if (rectFSpringAnimator.isAnimating()) {
                    rectFSpringAnimator.endDirectly();
                }
                FLLog.d("GestureModeApp", "startCameraToHomeInGestureThread startRect:" + startRect);
                this.cameraToHomeAnim.updateListeners.add(new CameraToHomeCallback(this));
                this.cameraToHomeAnim.stateListeners.add(new CameraToHomeAnimListener(this, startRect));
                this.cameraToHomeAnim.start();
            }
        } else {
            FLLog.e("GestureModeApp", "startAppToHomeAnim");
            this.tracker.getCurRect();
            Rect rect = new Rect();
            RectF startRect;
            if (this.flingAnimator.isAnimating()) {
                startRect = this.fromRect;
            } else if (this.useCurrentRect) {
                startRect = this.tracker.getCurRect();
            } else {
                startRect = this.tracker.currentRect;
            }
            // The target spans from the origin to SubScreenDeviceConfig.tmpPoint, e.g. 0,0,400,600
            // for a point of (400, 600).
            rect.set(0, 0, SubScreenDeviceConfig.tmpPoint.x, SubScreenDeviceConfig.tmpPoint.y);
            if (!isRectInvalid(startRect) && !isRectInvalid(new RectF(rect))) {
                this.rectCalculator.currentRect.width();
                rect.width();
                float[] matrix = this.tracker.matrix;
                RectSpringAnim rectSpringAnim = new RectSpringAnim(startRect, new RectF(rect), matrix, matrix, 1.0f, 0.0f);
                this.appToHomeAnim = rectSpringAnim;
                // Any running fling is ended before the spring is seeded with velocity and
                // started.
                RectFSpringAnimator rectFSpringAnimator = this.flingAnimator;
                if (rectFSpringAnimator.isAnimating()) {
                    rectFSpringAnimator.endDirectly();
                }
                this.tracker.applyMotionToAnim(rectSpringAnim);
                rectSpringAnim.prepare();
                rectSpringAnim.interpolationMode = 1001;
                FLLog.d("GestureModeApp", "startAppToHomeInGestureThread");
                this.appToHomeAnim.updateListeners.add(new AppToHomeGestureCallback(this));
                this.appToHomeAnim.springListeners.add(new AppToHomeAnimListener(this, startRect));
                this.appToHomeAnim.start();
            } else {
                finishWithHome(true);
                FLLog.w("GestureModeApp", "startAppToHomeAnim error: startRect=" + startRect + " targetRect=" + rect);
            }
        }
        // Runs on every path, including the invalid-rect ones, so no fling is left animating after
        // this call.
        RectFSpringAnimator rectFSpringAnimator = this.flingAnimator;
        if (rectFSpringAnimator != null && rectFSpringAnimator.isAnimating()) {
            rectFSpringAnimator.endDirectly();
        }
    }

    /**
     * True resets the wait counters and schedules waitRunnable; false only cancels any pending
     * post.
     */
    public final void setWaitingForRecents(boolean z) {
        this.waitingForRecents = z;
        FLLog.d("GestureModeApp", "mIsStartRecentsWaitCallback " + this.waitingForRecents);
        boolean z2 = this.waitingForRecents;
        DispatchRunnable dispatchRunnable = this.waitRunnable;
        if (z2) {
            this.waitElapsed = 0;
            this.hasWaited = false;
            HandlerExecutor animationExecutor = TouchInteractionService.handler;
            // Removing first keeps at most one pending post; the runnable fires 1500 ms later on
            // the TouchInteractionService handler unless a false call cancels it.
            animationExecutor.handler.removeCallbacks(dispatchRunnable);
            animationExecutor.handler.postDelayed(dispatchRunnable, 1500L);
            return;
        }
        TouchInteractionService.handler.handler.removeCallbacks(dispatchRunnable);
    }

    /**
     * Unlike the binders, this keeps the caller's corner radius and marks the params visible. The
     * shared params object's previous contents are replaced, and animationWrapper must be
     * non-null.
     */
    public final RectF computeRotationRect(float f, float f2, RectF rectF, float[] fArr) {
        GestureAnimParams gestureAnimParams = this.rectParams;
        gestureAnimParams.alpha = f2;
        gestureAnimParams.setRect(rectF);
        gestureAnimParams.cornerRadius = f;
        gestureAnimParams.setCornerRadii(fArr);
        gestureAnimParams.visible = true;
        AnimationTargetsHolder targets = this.animationWrapper.targets;
        return this.rectCalculator.calculate(targets, gestureAnimParams);
    }
}

/*
 * Registers three remote transitions with the shared registrar when constructed, and offers static
 * builders for the spring animations that move closing and opening app windows. Each builder wraps
 * the remote targets, finds the window to animate, seeds a RectCalculator and a RectSpringAnim
 * between window bounds, and attaches per-frame and end listeners. bindAnimators then collects
 * such animators into an AnimationSet that runs a callback once they end. isRegistered guards the
 * register and unregister pair, and the listener objects persist across cycles.
 */
package gesture;

import android.animation.ValueAnimator;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import androidx.dynamicanimation.animation.SpringAnimation;

import com.android.systemui.shared.recents.system.RemoteAnimationAdapterCompat;
import com.android.systemui.shared.recents.system.RemoteAnimationTargetCompat;
import com.android.systemui.shared.recents.system.TransitionFilterCompat;
import com.android.systemui.shared.system.RemoteTransitionCompat;
import com.xiaomi.subscreencenter.SubScreenCenterApp;
import com.xiaomi.subscreencenter.SubScreenLauncher;
import com.xiaomi.subscreencenter.gesture.TouchInteractionService;

import logger.FLLog;

import app.device.SubScreenDeviceConfig;
import app.animator.AnimatorEndListener;
import app.recents.RecentsTaskUtil;
import app.recents.RemoteTransitionRegistrar;
import app.valrinor.AnimationSet;
import app.valrinor.GestureAnimParams;
import app.valrinor.RectCalculator;
import app.valrinor.RectSpringAnim;
import app.valrinor.RectTransSpringAnim;
import app.transition.AnimationTargetsHolder;
import app.view.compat.AnimationListenerAdapter;

public final class HomeLauncher {
    /**
     * Non-null only between a successful register and the matching unregister, which nulls each
     * one.
     */
    public RemoteTransitionCompat cameraCloseTransition;
    public RemoteTransitionCompat gameOpenTransition;
    public RemoteTransitionCompat gameCloseTransition;
    /**
     * Created lazily on first registration and kept after unregistering, so a re-registration
     * wraps the same listener objects.
     */
    public LauncherCallback cameraCloseListener;
    public GameOpenRunner gameOpenListener;
    public GameCloseRunner gameCloseListener;
    /**
     * Set only after all three transitions are registered; an early return in
     * registerRemoteTransitions leaves it false so a later call retries.
     */
    public boolean isRegistered;
    /**
     * Main-thread handler handed to each listener.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public AnimationSet animationSet;
    public ActivityOptions openOptions;
    public ActivityOptions closeOptions;
    public static final int NO_FLAGS = 0;

    public HomeLauncher() {
        registerRemoteTransitions();
    }

    /**
     * Scans the targets whose mode matches and returns true on the first whose package equals that
     * of RecentsTaskUtil.LIBRARY_ACTIVITY; a null component never matches.
     */
    public static boolean isTargetPackage(HomeLauncher homeLauncher, RemoteAnimationTargetCompat[] targets, int mode) {
        for (RemoteAnimationTargetCompat target : targets) {
            if (target.mode == mode) {
                ComponentName componentName = RecentsTaskUtil.LIBRARY_ACTIVITY;
                if (componentName != null && componentName.getPackageName().equals(target.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a spring from the closing window's start bounds to endBounds, with per-frame and end
     * listeners attached.
     */
    public static RectSpringAnim createClosingAnimators(HomeLauncher homeLauncher, RemoteAnimationTargetCompat[] targets, Rect endBounds, boolean deferStart, int mode) {
        homeLauncher.getClass();
        // 1 is passed here and 0 in the opening builder, matching the closing and opening target
        // each one logs.
        AnimationTargetsHolder animationTargetsHolder = new AnimationTargetsHolder(targets, 1);
        RemoteAnimationTargetCompat closingTarget = animationTargetsHolder.findTarget();
        // Returns null with no animation when there is no closing window, so callers must handle
        // null.
        if (closingTarget == null) {
            FLLog.e("G", "startClosingWindowAnimators: closingTarget is null, return");
            return null;
        }
        RectCalculator rectCalculator = new RectCalculator();
        rectCalculator.setTarget(closingTarget);
        rectCalculator.setTargets(animationTargetsHolder, true);
        // tmpPoint supplies the screen size, used as a rect from the origin to bound the
        // calculator.
        Point point = SubScreenDeviceConfig.tmpPoint;
        rectCalculator.setScreenBounds(new Rect(0, 0, point.x, point.y));
        rectCalculator.animationType = 1;
        rectCalculator.setTargetBounds(endBounds);
        GestureAnimParams gestureAnimParams = new GestureAnimParams();
        float[] values = new float[4];
        // The same filled array is passed as both start and end values, so that channel holds
        // steady through the spring.
        SubScreenDeviceConfig.fillBrightness(values);
        // Starts from the targets' start bounds (useStartBounds true) and springs to the caller's
        // endBounds.
        Rect startBounds = getWindowTargetBounds(animationTargetsHolder, true);
        FLLog.i("G", "startClosingWindowAnimators: startBound=" + startBounds + ", endBound=" + endBounds + " closing pkg=" + closingTarget.packageName);
        RectF startRect = new RectF(startBounds);
        RectF endRect = new RectF(endBounds);
        // The trailing pair runs 1 to 0 here, the reverse of the opening builder's 0 to 1.
        RectSpringAnim rectSpringAnim = new RectSpringAnim(startRect, endRect, values, values, 1.0f, 0.0f);
        rectSpringAnim.interpolationMode = 1001;
        rectSpringAnim.setDefaultSprings();
        // Receives every frame update together with the calculator and the targets.
        RectUpdateBinder rectUpdateBinder = new RectUpdateBinder(gestureAnimParams, rectCalculator, animationTargetsHolder);
        rectSpringAnim.updateListeners.add(rectUpdateBinder);
        // Receives the caller's mode and is called when the spring ends.
        ClosingWindowListener closingWindowListener = new ClosingWindowListener(mode);
        rectSpringAnim.endListeners.add(closingWindowListener);
        // With deferStart the spring is returned unstarted and the caller must start it; otherwise
        // it runs on the touch service's handler.
        if (!deferStart) {
            rectSpringAnim.handler = TouchInteractionService.handler;
            rectSpringAnim.startSprings();
        }
        return rectSpringAnim;
    }

    /**
     * Builds, but does not start, a spring that opens the window from startBounds to its container
     * bounds.
     */
    public static RectSpringAnim createOpeningAnimators(HomeLauncher homeLauncher, RemoteAnimationTargetCompat[] targets, Rect startBounds) {
        homeLauncher.getClass();
        AnimationTargetsHolder animationTargetsHolder = new AnimationTargetsHolder(targets, 0);
        RemoteAnimationTargetCompat openingTarget = animationTargetsHolder.findTarget();
        if (openingTarget == null) {
            FLLog.d("G", "startOpeningWindowAnimators: openingTarget is null, return");
            return null;
        }
        // End bounds come from the targets' source container bounds, so the window grows from the
        // caller's startBounds to its container.
        Rect targetBounds = getWindowTargetBounds(animationTargetsHolder, false);
        RectCalculator rectCalculator = new RectCalculator();
        rectCalculator.setTarget(openingTarget);
        rectCalculator.setTargets(animationTargetsHolder, false);
        Point point = SubScreenDeviceConfig.tmpPoint;
        rectCalculator.setScreenBounds(new Rect(0, 0, point.x, point.y));
        rectCalculator.animationType = 0;
        rectCalculator.setTargetBounds(targetBounds);
        GestureAnimParams gestureAnimParams = new GestureAnimParams();
        float[] values = new float[4];
        SubScreenDeviceConfig.fillBrightness(values);
        boolean isTranslucent = openingTarget.isTranslucent;
        FLLog.i("G", "startOpeningWindowAnimators, startBound=" + startBounds + ", endBound=" + targetBounds + ", isUseTranslucentAnim = " + isTranslucent + ", opening pkg = " + openingTarget.packageName);
        // Translucent windows animate in place instead of growing from the start bounds
        RectSpringAnim rectSpringAnim = isTranslucent ? new RectSpringAnim(new RectF(targetBounds), new RectF(targetBounds), values, values, 0.0f, 1.0f) : new RectSpringAnim(new RectF(startBounds), new RectF(targetBounds), values, values, 0.0f, 1.0f);
        rectSpringAnim.interpolationMode = 1001;
        // The five geometry springs (left, y, width, ratio, radius) share one parameter pair,
        // while alpha uses 0.99 and 0.3.
        rectSpringAnim.setSpring(RectSpringAnim.RECT_LEFT_SPRING, 0.95f, 0.4f);
        rectSpringAnim.setSpring(RectSpringAnim.RECT_Y_SPRING, 0.95f, 0.4f);
        rectSpringAnim.setSpring(RectSpringAnim.RECT_WIDTH, 0.95f, 0.4f);
        rectSpringAnim.setSpring(RectSpringAnim.RECT_RATIO, 0.95f, 0.4f);
        rectSpringAnim.setSpring(RectSpringAnim.RADIUS, 0.95f, 0.4f);
        rectSpringAnim.setSpring(RectSpringAnim.ALPHA, 0.99f, 0.3f);
        AppRectUpdateBinder appRectUpdateBinder = new AppRectUpdateBinder(rectSpringAnim, gestureAnimParams, rectCalculator, animationTargetsHolder);
        rectSpringAnim.updateListeners.add(appRectUpdateBinder);
        // Returned unstarted, unlike the closing builder's default path, so the caller must start
        // it.
        AnimatorEndListener animatorEndListener = new AnimatorEndListener(homeLauncher, 3);
        rectSpringAnim.endListeners.add(animatorEndListener);
        return rectSpringAnim;
    }

    /**
     * Adds each non-null animator to the list for its type in animationSet and hooks an end
     * listener that reports to the set; objects of other types are skipped.
     */
    public static void bindAnimators(HomeLauncher homeLauncher, AnimationSet animationSet, Runnable runnable, Object[] animators) {
        homeLauncher.getClass();
        if (animators.length > 0) {
            for (Object obj : animators) {
                animationSet.getClass();
                if (obj != null) {
                    if (obj instanceof RectSpringAnim) {
                        RectSpringAnim rectSpringAnim = (RectSpringAnim) obj;
                        AnimationListenerAdapter listener = new AnimationListenerAdapter(animationSet, 2, rectSpringAnim);
                        rectSpringAnim.endListeners.add(listener);
                        animationSet.rectSpringAnims.add(rectSpringAnim);
                    } else if (obj instanceof RectTransSpringAnim) {
                        RectTransSpringAnim rectTransSpringAnim = (RectTransSpringAnim) obj;
                        AnimationListenerAdapter listener = new AnimationListenerAdapter(animationSet, 3, rectTransSpringAnim);
                        rectTransSpringAnim.animatorListeners.add(listener);
                        animationSet.rectTransSpringAnims.add(rectTransSpringAnim);
                    } else if (obj instanceof SpringAnimation) {
                        SpringAnimation springAnimation = (SpringAnimation) obj;
                        // SpringAnimation gets no adapter, so this lambda finishes the set when
                        // AnimationSet.isFinished returns true for it.
                        springAnimation.addEndListener((animation, canceled, value, velocity) -> {
                            if (AnimationSet.isFinished(animationSet, animation)) {
                                AnimationSet.finish(animationSet);
                            }
                        });
                        animationSet.springAnimations.add(springAnimation);
                    } else if (obj instanceof ValueAnimator) {
                        ValueAnimator valueAnimator = (ValueAnimator) obj;
                        valueAnimator.addListener(new AnimationListenerAdapter(animationSet, 4, valueAnimator));
                        animationSet.valueAnimators.add(valueAnimator);
                    }
                }
            }
        }
        // Emptiness is checked on the set's own lists, which may already hold animators from
        // earlier calls, not just from this call's array.
        boolean noRectSpringAnims = animationSet.rectSpringAnims.isEmpty();
        boolean noRectTransSpringAnims = animationSet.rectTransSpringAnims.isEmpty();
        boolean noSpringAnimations = animationSet.springAnimations.isEmpty();
        boolean noValueAnimators = animationSet.valueAnimators.isEmpty();
        // With nothing to wait for, the runnable runs at once and isRunning is left unchanged.
        if (noRectSpringAnims && noRectTransSpringAnims && noSpringAnimations && noValueAnimators) {
            runnable.run();
            return;
        }
        // Under the set's lock, the runnable is queued at most once even if it is bound again.
        synchronized (animationSet) {
            if (runnable != null) {
                if (!animationSet.endRunnables.contains(runnable)) {
                    animationSet.endRunnables.add(runnable);
                }
            }
        }
        animationSet.isRunning = true;
    }

    /**
     * Picks start bounds or source container bounds depending on useStartBounds, and falls back to
     * the full screen taken from tmpPoint.
     */
    public static Rect getWindowTargetBounds(AnimationTargetsHolder animationTargetsHolder, boolean useStartBounds) {
        Point point = SubScreenDeviceConfig.tmpPoint;
        Rect defaultBounds = new Rect(0, 0, point.x, point.y);
        Rect bounds = new Rect(0, 0, 0, 0);
        RemoteAnimationTargetCompat[] targets = (RemoteAnimationTargetCompat[]) animationTargetsHolder.targets;
        // Multi-task case: with two or more targets and any container offset from the origin, the
        // union of all valid bounds is used; e.g. containers (0,0,500,1000) and (500,0,1000,1000)
        // give (0,0,1000,1000).
        if (targets != null && targets.length > 1) {
            int length = targets.length;
            for (int i = 0; i < length; i++) {
                Rect containerBounds = targets[i].sourceContainerBounds;
                if (containerBounds != null && (containerBounds.left > 0 || containerBounds.top > 0)) {
                    int length2 = targets.length;
                    for (int i2 = 0; i2 < length2; i2++) {
                        RemoteAnimationTargetCompat target = targets[i2];
                        Rect targetBounds = useStartBounds ? target.startBounds : target.sourceContainerBounds;
                        if (targetBounds != null && targetBounds.width() > 0 && targetBounds.height() > 0) {
                            bounds.union(targetBounds);
                        }
                    }
                    // If no target had a positive width and height, the full-screen default is
                    // returned.
                    if (!bounds.isEmpty()) {
                        FLLog.e("G", "getWindowTargetBounds    hasMultiTask    bounds=" + bounds);
                        return bounds;
                    }
                    FLLog.e("G", "getWindowTargetBounds    hasMultiTask    defaultBounds=" + defaultBounds);
                    return defaultBounds;
                }
            }
        }
        // Single-window case: the first target with a positive size that is not flagged as a side
        // task wins; an empty array falls through to the default.
        int length3 = targets.length;
        for (int i3 = 0; i3 < length3; i3++) {
            RemoteAnimationTargetCompat target = targets[i3];
            Rect targetBounds = useStartBounds ? target.startBounds : target.sourceContainerBounds;
            if (targetBounds != null && targetBounds.width() > 0 && targetBounds.height() > 0 && (!target.isMiuiMagicWindowsMode || !target.isMiuiMagicWindowSideTask())) {
                bounds.set(targetBounds);
                bounds.offsetTo(targetBounds.left, targetBounds.top);
                FLLog.e("G", "getWindowTargetBounds    bounds=" + bounds);
                return bounds;
            }
        }
        FLLog.e("G", "getWindowTargetBounds    defaultBounds=" + defaultBounds);
        return defaultBounds;
    }

    /**
     * Needs both the launcher and the registrar instance; if either is missing it logs and returns
     * without registering.
     */
    public final void registerRemoteTransitions() {
        SubScreenLauncher subScreenLauncher = SubScreenCenterApp.instance.launcher;
        if (subScreenLauncher == null) {
            FLLog.e("G", "registerRemoteTransitions: launcher is null, return");
            return;
        }
        RemoteTransitionRegistrar remoteTransitionRegistrar = RemoteTransitionRegistrar.instance;
        if (remoteTransitionRegistrar == null) {
            FLLog.e("G", "registerRemoteTransitions: systemUiProxyWrapper is null, return");
            return;
        }
        FLLog.d("G", "registerRemoteTransitions: mIsRegisterRemoteTransition=" + this.isRegistered);
        if (!this.isRegistered) {
            if (this.cameraCloseListener == null) {
                this.cameraCloseListener = new LauncherCallback(this, this.mainHandler, false);
            }
            // A new transition object is built on each registration, wrapping the reused listener
            // under a fixed name.
            RemoteTransitionCompat cameraTransition = RemoteAnimationAdapterCompat.buildRemoteTransition(this.cameraCloseListener, "CameraCloseToHome");
            this.cameraCloseTransition = cameraTransition;
            TransitionFilterCompat cameraFilter = new TransitionFilterCompat();
            // Each filter excludes transitions carrying flag 256 and then adds its own
            // requirements, such as the launcher for camera-close-to-home.
            cameraFilter.setNotFlags(256);
            cameraFilter.initCameraCloseToHomeRequirements(subScreenLauncher);
            remoteTransitionRegistrar.registerRemoteTransition(cameraTransition, cameraFilter);
            if (this.gameOpenListener == null) {
                this.gameOpenListener = new GameOpenRunner(this, this.mainHandler);
            }
            RemoteTransitionCompat gameOpen = RemoteAnimationAdapterCompat.buildRemoteTransition(this.gameOpenListener, "GameOpen");
            this.gameOpenTransition = gameOpen;
            TransitionFilterCompat gameOpenFilter = new TransitionFilterCompat();
            gameOpenFilter.setNotFlags(256);
            gameOpenFilter.initGameOpenRequirements();
            remoteTransitionRegistrar.registerRemoteTransition(gameOpen, gameOpenFilter);
            if (this.gameCloseListener == null) {
                this.gameCloseListener = new GameCloseRunner(this, this.mainHandler);
            }
            RemoteTransitionCompat gameClose = RemoteAnimationAdapterCompat.buildRemoteTransition(this.gameCloseListener, "GameCloseToGameCenter");
            this.gameCloseTransition = gameClose;
            TransitionFilterCompat gameCloseFilter = new TransitionFilterCompat();
            gameCloseFilter.setNotFlags(256);
            gameCloseFilter.initGameCloseRequirements();
            remoteTransitionRegistrar.registerRemoteTransition(gameClose, gameCloseFilter);
            this.isRegistered = true;
        }
    }

    /**
     * Unregisters only the transitions still held and nulls each one, then clears isRegistered;
     * the listeners are kept for the next registration.
     */
    public final void unregisterRemoteTransitions() {
        FLLog.d("G", "unregisterRemoteTransitions: mIsRegisterRemoteTransition=" + this.isRegistered);
        if (this.isRegistered) {
            RemoteTransitionCompat cameraTransition = this.cameraCloseTransition;
            RemoteTransitionRegistrar registrar = RemoteTransitionRegistrar.instance;
            if (cameraTransition != null) {
                registrar.unregisterRemoteTransition(cameraTransition);
                this.cameraCloseTransition = null;
            }
            RemoteTransitionCompat gameOpen = this.gameOpenTransition;
            if (gameOpen != null) {
                registrar.unregisterRemoteTransition(gameOpen);
                this.gameOpenTransition = null;
            }
            RemoteTransitionCompat gameClose = this.gameCloseTransition;
            if (gameClose != null) {
                registrar.unregisterRemoteTransition(gameClose);
                this.gameCloseTransition = null;
            }
            this.isRegistered = false;
        }
    }
}

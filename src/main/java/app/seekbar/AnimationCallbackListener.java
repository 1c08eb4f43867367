/*
 * One listener class serves animation callbacks for many unrelated widgets. The constructor stores
 * an int mode and a target object. Each callback switches on mode, casts target to the type that
 * mode expects, and acts on it. Because of the cast, the target's runtime type must match the
 * mode, or a ClassCastException is thrown. Modes that a callback does not handle fall through to
 * the superclass behaviour. Several modes run the same clean-up in both onCancel and onComplete,
 * so their target ends in the same state whether the animation finishes or is interrupted.
 */
package app.seekbar;

import app.dalvanix.LauncherTaskRunnable;
import app.dalvanix.WidgetInitTask;
import app.screen.AodWindowTask;
import app.screen.SubScreenAodView;
import app.gesture.FlingableGesture;
import app.assist.PinAnimationSurfaceView;
import app.device.AnimUtils;
import common.ViewRunnable;
import app.errors.ErrorLogger;
import executor.DelayedRunnable;
import floatingcore.FloatingRegistry;
import quavetor.MultiAppManager;

import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.xiaomi.subscreencenter.MainPanel;
import com.xiaomi.subscreencenter.guide.GuidePanel;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import logger.FLLog;

import widget.GuideCardView;
import widget.StageRunnable;

import miuix.androidbasewidget.widget.SeekBar;
import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;
import miuix.appcompat.app.r_2;
import miuix.appcompat.internal.view.menu.action.ResponsiveActionMenuView;
import miuix.appcompat.widget.Button;

/**
 * Transition listener whose behaviour is fixed per instance by mode; one instance serves one
 * target.
 */
public final class AnimationCallbackListener extends TransitionListener {
    /**
     * Chooses the switch branch in every callback. It never changes after construction.
     */
    public final int mode;
    /**
     * Object the active mode works on. Its type depends on mode, for example a
     * ProgressChangeListener for 0, a WeakReference to an activity for 1 and a DelayedRunnable for
     * 2.
     */
    public Object target;

    public AnimationCallbackListener() {
        this.mode = 1;
    }

    public AnimationCallbackListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override // miuix.animation.listener.TransitionListener, miuix.animation.listener.CoreTransitionListener
    public final void onBegin(Object obj) {
        // Mode 15 is the only mode that adds work here; every other mode only runs the superclass
        // onBegin.
        switch (this.mode) {
            case 1:
            default:
                super.onBegin(obj);
                return;
            case 15:
                super.onBegin(obj);
                // Reads list p from the target after the superclass call; a null list ends the
                // callback.
                CopyOnWriteArrayList copyOnWriteArrayList = ((miuix.appcompat.internal.app.widget.b) this.target).p;
                if (copyOnWriteArrayList != null) {
                    Iterator it = copyOnWriteArrayList.iterator();
                    if (!it.hasNext()) {
                        return;
                    }
                    throw ErrorLogger.invalidElement(it);
                }
                return;
        }
    }

    @Override // miuix.animation.listener.TransitionListener, miuix.animation.listener.CoreTransitionListener
    public final void onCancel(Object obj) {
        switch (this.mode) {
            case 0:
                super.onCancel(obj);
                // The seek bar is set back to its stored value r, so an interrupted progress
                // animation does not leave the bar on an in-between value. The equality check
                // skips a redundant setProgress.
                ProgressChangeListener progressChangeListener = (ProgressChangeListener) this.target;
                if (progressChangeListener.seekBar.getProgress() != progressChangeListener.seekBar.r) {
                    progressChangeListener.seekBar.setProgress(progressChangeListener.seekBar.r);
                    return;
                }
                return;
            case 1:
            default:
                super.onCancel(obj);
                return;
            case 5:
                super.onCancel(obj);
                SubScreenAodView subScreenAodView = (SubScreenAodView) this.target;
                FLLog.w("SubScreenAodController", "SubScreen aod animation cancel! " + subScreenAodView.hashCode() + " ,mInterruptAnimation: " + subScreenAodView.fadeRequested + " ,mAodWindowShown: " + subScreenAodView.attached + " ,mEnteringAod: " + subScreenAodView.hidden);
                // Only when fadeRequested is false does it post AodWindowTask with mode 2 and
                // clear animating; otherwise animating stays true after the cancel.
                if (!subScreenAodView.fadeRequested) {
                    subScreenAodView.handler.post(new AodWindowTask(subScreenAodView, 2));
                    subScreenAodView.animating = false;
                    return;
                }
                return;
            case 7:
                ((FlingableGesture) this.target).onGestureReset();
                FLLog.w("FlingableGesture", "onCancel");
                return;
            case 13:
                ((PinAnimationSurfaceView) this.target).finishAnimation("hide cancel");
                return;
            case 14:
                FLLog.w("PinDeleteConfirmView", "Hide delete confirm view complete");
                ((LauncherTaskRunnable) this.target).run();
                return;
            case 15:
                super.onCancel(obj);
                return;
            case 16:
                super.onCancel(obj);
                ((miuix.appcompat.internal.app.widget.l_2) this.target).E = false;
                return;
        }
    }

    @Override // miuix.animation.listener.TransitionListener, miuix.animation.listener.CoreTransitionListener
    public final void onComplete(Object obj) {
        // Starts as null so it stays null when the registry holds no snapshot reference, and the
        // overlay removal is then skipped.
        View view = null;
        switch (this.mode) {
            case 0:
                super.onComplete(obj);
                ProgressChangeListener progressChangeListener = (ProgressChangeListener) this.target;
                if (progressChangeListener.seekBar.getProgress() != progressChangeListener.seekBar.r) {
                    progressChangeListener.seekBar.setProgress(progressChangeListener.seekBar.r);
                    return;
                }
                return;
            case 1:
                super.onComplete(obj);
                // The activity is held weakly. If it has been collected or destroyed, nothing is
                // removed.
                r_2 activity = (r_2) ((WeakReference) this.target).get();
                if (activity != null && !activity.isDestroyed()) {
                    FloatingRegistry floatingRegistry = FloatingRegistry.instance;
                    if (floatingRegistry != null) {
                        Reference viewRef = floatingRegistry.snapshotRef;
                        if (viewRef != null) {
                            view = (View) viewRef.get();
                        }
                        if (view != null) {
                            // The snapshot view is removed from the overlay of the parent of
                            // activity.E(), so it must have been added to that same overlay.
                            ViewGroup viewGroup = (ViewGroup) activity.E().getParent();
                            viewGroup.getOverlay().remove(view);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 2:
                super.onComplete(obj);
                DelayedRunnable delayedRunnable = (DelayedRunnable) this.target;
                ((ViewGroup) ((View) delayedRunnable.payload).getParent()).getOverlay().remove((View) delayedRunnable.target);
                MultiAppManager multiAppManager = MultiAppManager.INSTANCE;
                if (multiAppManager != null) {
                    multiAppManager.snapshotRef = new WeakReference<>(null);
                    return;
                }
                return;
            case 3:
                ((WidgetInitTask) this.target).run();
                return;
            case 5:
                super.onComplete(obj);
                SubScreenAodView subScreenAodView = (SubScreenAodView) this.target;
                FLLog.w("SubScreenAodController", "SubScreen aod animation end! " + subScreenAodView.hashCode() + " ,mAodWindowShown: " + subScreenAodView.attached + " ,mEnteringAod: " + subScreenAodView.hidden);
                subScreenAodView.handler.post(new AodWindowTask(subScreenAodView, 1));
                subScreenAodView.animating = false;
                return;
            case 7:
                ((FlingableGesture) this.target).finishAnimation(1);
                return;
            case 8:
                super.onComplete(obj);
                ((Button) this.target).a();
                return;
            case 9:
                ((StageRunnable) this.target).run();
                return;
            case 10:
                GuideCardView guideCardView = (GuideCardView) this.target;
                LottieAnimationView animationView = guideCardView.animationView;
                // The animation is cancelled before the progress goes back to 0, so the Lottie
                // view rests on its first frame.
                animationView.cancelAnimation();
                guideCardView.animationView.setProgress(0.0f);
                return;
            case 11:
                // Same reset as mode 10, but here the Lottie view is the target itself rather than
                // a field of a card.
                LottieAnimationView lottieAnimationView = (LottieAnimationView) this.target;
                lottieAnimationView.cancelAnimation();
                lottieAnimationView.setProgress(0.0f);
                return;
            case 12:
                ((GuidePanel) this.target).onAnimationDone();
                return;
            case 13:
                ((PinAnimationSurfaceView) this.target).finishAnimation("hide complete");
                return;
            case 14:
                FLLog.w("PinDeleteConfirmView", "Hide delete confirm view complete");
                ((LauncherTaskRunnable) this.target).run();
                return;
            case 15:
                // Same pattern as onBegin for mode 15: the superclass runs first, then list p is
                // read, and a null list returns.
                super.onComplete(obj);
                CopyOnWriteArrayList copyOnWriteArrayList = ((miuix.appcompat.internal.app.widget.b) this.target).p;
                if (copyOnWriteArrayList != null) {
                    Iterator it = copyOnWriteArrayList.iterator();
                    if (it.hasNext()) {
                        throw ErrorLogger.invalidElement(it);
                    }
                    return;
                }
                return;
            case 16:
                super.onComplete(obj);
                ((miuix.appcompat.internal.app.widget.l_2) this.target).E = false;
                return;
            default:
                super.onComplete(obj);
                return;
        }
    }

    @Override // miuix.animation.listener.TransitionListener, miuix.animation.listener.CoreTransitionListener
    public final void onUpdate(Object obj, Collection collection) {
        switch (this.mode) {
            case 0:
                // Mode 0 takes the integer animated under the SeekBar.j0 property and pushes it
                // into the bar. If the update carries no such entry, the frame is ignored.
                UpdateInfo findBy = UpdateInfo.findBy(collection, SeekBar.j0);
                if (findBy != null) {
                    int intValue = findBy.getIntValue();
                    ((ProgressChangeListener) this.target).seekBar.setProgress(intValue);
                    return;
                }
                return;
            case 1:
                super.onUpdate(obj, collection);
                return;
            case 4:
                // The same radius is used for x and y, with CLAMP edges. Mode 4 does not call the
                // superclass onUpdate.
                float findFloatValue = MainPanel.findFloatValue(collection, "blur");
                ((View) this.target).setRenderEffect(RenderEffect.createBlurEffect(findFloatValue, findFloatValue, Shader.TileMode.CLAMP));
                return;
            case 5:
                super.onUpdate(obj, collection);
                UpdateInfo findByName = UpdateInfo.findByName(collection, "fraction");
                if (findByName == null) {
                    return;
                }
                // The fraction is capped at 1, so an overshoot never asks for alpha above 1. There
                // is no lower clamp.
                float min = Math.min(findByName.getFloatValue(), 1.0f);
                ((SubScreenAodView) this.target).setAlpha(min);
                return;
            case 6:
                // Modes 6, 7 and 13 expect their named entries ("target", "progress",
                // "view-alpha") to be present in every update.
                int intValue2 = UpdateInfo.findByName(collection, "target").getIntValue();
                ResponsiveActionMenuView responsiveActionMenuView = (ResponsiveActionMenuView) this.target;
                // The value is stored in F and a layout is requested, so it takes effect on the
                // next layout pass.
                responsiveActionMenuView.F = intValue2;
                responsiveActionMenuView.requestLayout();
                return;
            case 7:
                int intValue3 = UpdateInfo.findByName(collection, "progress").getIntValue();
                FlingableGesture flingableGesture = (FlingableGesture) this.target;
                // committedValue is updated before applyValue, so the gesture's stored value
                // already matches the frame being applied.
                flingableGesture.committedValue = intValue3;
                flingableGesture.applyValue(intValue3);
                FLLog.w("FlingableGesture", "onUpdate = " + intValue3);
                return;
            case 13:
                PinAnimationSurfaceView pinAnimationSurfaceView = (PinAnimationSurfaceView) this.target;
                // Once the view is ended or finished, later frames are only logged, so they cannot
                // change its blur or alpha.
                if (pinAnimationSurfaceView.ended || pinAnimationSurfaceView.finished) {
                    FLLog.w("PinAnimationSurfaceView", "Hide already finished mShowAnimationFinish = " + pinAnimationSurfaceView.ended + ", mFinished = " + pinAnimationSurfaceView.finished);
                    return;
                }
                // The blur value is posted to the view's queue through ViewRunnable mode 3, while
                // alpha is applied at once on this frame.
                pinAnimationSurfaceView.post(new ViewRunnable(pinAnimationSurfaceView, AnimUtils.findIntValue(collection, "background-blur"), 3));
                float floatValue = UpdateInfo.findByName(collection, "view-alpha").getFloatValue();
                FLLog.w("PinAnimationSurfaceView", "Set alpha " + floatValue);
                pinAnimationSurfaceView.setAlpha(floatValue);
                return;
            case 15:
                super.onUpdate(obj, collection);
                CopyOnWriteArrayList copyOnWriteArrayList = ((miuix.appcompat.internal.app.widget.b) this.target).p;
                if (copyOnWriteArrayList != null) {
                    Iterator it = copyOnWriteArrayList.iterator();
                    if (it.hasNext()) {
                        throw ErrorLogger.invalidElement(it);
                    }
                    return;
                }
                return;
            case 16:
                super.onUpdate(obj, collection);
                miuix.appcompat.internal.app.widget.l_2 actionBarContainer = (miuix.appcompat.internal.app.widget.l_2) this.target;
                float f = actionBarContainer.P;
                // Fraction of travel left: with P = 200 and a translationY of 50 it gives (200 -
                // 50) / 200 = 0.75. If the translation goes past P, the fraction turns negative.
                float translationY = (f - actionBarContainer.n.getTranslationY()) / f;
                Math.max(0.0f, actionBarContainer.O * translationY);
                // M is the fraction times N, floored at 0 and truncated. With N = 40 and a
                // fraction of 0.75 it is 30, and a negative fraction gives 0.
                actionBarContainer.M = (int) Math.max(0.0f, translationY * actionBarContainer.N);
                actionBarContainer.m.q();
                actionBarContainer.O();
                return;
            default:
                super.onUpdate(obj, collection);
                return;
        }
    }
}

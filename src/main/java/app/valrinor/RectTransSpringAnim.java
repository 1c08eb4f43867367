/*
 * Slides a RectF horizontally from its start left edge to targetX with one spring, while a second
 * spring runs from 0 to 100 and drives a blur value from 1 down to 0. start sets up both springs
 * with the same damping and stiffness, notifies the start listeners and starts the springs on the
 * executor's looper thread. notifyUpdate hands each RectUpdateListener the moved rect and the blur
 * value, and checkFinished reports the end once SpringEndListener has marked both springs done.
 */
package app.valrinor;

import android.animation.Animator;
import android.graphics.RectF;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.xiaomi.subscreencenter.gesture.TouchInteractionService;

import app.device.HandlerExecutor;
import property.SpringFloatProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import logger.FLLog;

public final class RectTransSpringAnim {
    /**
     * Property keys: RECT_TRANS_X drives rectSpring and BLUR_RADIUS drives blurSpring.
     */
    public static final SpringFloatProperty BLUR_RADIUS = new SpringFloatProperty("blur_radius", 2);
    public static final SpringFloatProperty RECT_TRANS_X = new SpringFloatProperty("rect_translationX", 1);
    public HandlerExecutor handler;
    public final SpringAnimation rectSpring;
    public final SpringForce rectSpringForce;
    public final RectF startRect;
    /**
     * Blur value at progress 0; notifyUpdate interpolates it linearly toward 0.
     */
    public final float startBlur = 1.0f;
    public final float targetX;
    public boolean running;
    public boolean rectDone;
    public boolean blurDone = false;
    /**
     * Left edge that notifyUpdate moves the start rect to; it begins at startRect.left.
     */
    public float currentLeft = 0.0f;
    /** The rect where the animation is now (startRect moved to currentLeft). */
    public final RectF currentRect = new RectF();
    /**
     * The blur spring's value on a 0 to 100 scale; notifyUpdate divides it by 100.
     */
    public float progress = 0.0f;
    public final ArrayList springAnimations = new ArrayList();
    public final SpringAnimation blurSpring = new SpringAnimation(this, BLUR_RADIUS);
    public final SpringForce blurSpringForce = new SpringForce();
    public final ArrayList updateListeners = new ArrayList();
    public final CopyOnWriteArrayList stateListeners = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList animatorListeners = new CopyOnWriteArrayList();

    /**
     * startRect must be non-null, since the log line calls toShortString on it; its values are
     * copied, so later changes to the caller's rect have no effect.
     */
    public RectTransSpringAnim(RectF startRect, float targetX) {
        this.rectDone = false;
        RectF rectF = new RectF();
        this.startRect = rectF;
        this.rectSpring = new SpringAnimation(this, RECT_TRANS_X);
        this.rectSpringForce = new SpringForce();
        FLLog.d("RectTransSpringAnim", "init RectTransSpringAnim, startRect=" + startRect.toShortString() + " targetX=" + targetX + " startBlur=1.0 targetBlur=0.0");
        rectF.set(startRect);
        this.currentRect.set(startRect);
        this.currentLeft = rectF.left;
        this.targetX = targetX;
        this.running = false;
        this.rectDone = false;
        this.blurDone = false;
        this.stateListeners.clear();
        this.animatorListeners.clear();
        this.updateListeners.clear();
    }

    // Returns false while a spring added after the given one is still running.
    public static boolean isLastRunning(RectTransSpringAnim rectTransSpringAnim, SpringAnimation animation) {
        // Same backward walk as in RectSpringAnim: with rectSpring before blurSpring in the list,
        // asking about rectSpring while blurSpring runs gives false.
        if (animation == null) {
            return false;
        }
        ArrayList list = rectTransSpringAnim.springAnimations;
        int size = list.size();
        if (size > 0) {
            for (int i = size - 1; i >= 0; i--) {
                DynamicAnimation other = (SpringAnimation) list.get(i);
                if (other != null) {
                    if (other != animation && other.isRunning()) {
                        return false;
                    }
                    if (other == animation) {
                        return true;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Both done flags are needed; running is cleared before the callbacks, so the end is reported
     * once.
     */
    public final void checkFinished() {
        if (this.running) {
            if (this.rectDone && this.blurDone) {
                this.running = false;
                Iterator it = this.animatorListeners.iterator();
                while (it.hasNext()) {
                    ((Animator.AnimatorListener) it.next()).onAnimationEnd(null);
                }
                Iterator it2 = this.stateListeners.iterator();
                while (it2.hasNext()) {
                    ((AnimStateListener) it2.next()).onEnd();
                }
            }
        }
    }

    public static void notifyUpdate(RectTransSpringAnim rectTransSpringAnim) {
        // Nothing happens unless running and at least one listener is registered.
        if (rectTransSpringAnim.running && !rectTransSpringAnim.updateListeners.isEmpty()) {
            // Only the horizontal offset currentLeft - startRect.left is applied and size and top
            // are kept; a left of 10 with currentLeft 60 shifts the rect 50 to the right.
            RectF rectF = new RectF(rectTransSpringAnim.startRect);
            rectF.offset(rectTransSpringAnim.currentLeft - rectTransSpringAnim.startRect.left, 0.0f);
            rectTransSpringAnim.currentRect.set(rectF);
            Iterator it = rectTransSpringAnim.updateListeners.iterator();
            while (it.hasNext()) {
                // The same rectF instance goes to every listener while currentRect holds a
                // separate copy. Blur starts at 1 and falls linearly: a spring value of 50 gives
                // 0.5 and 100 gives 0.
                float progress = rectTransSpringAnim.progress / 100.0f;
                float f = rectTransSpringAnim.startBlur;
                float interpolatedBlur = (progress * (0.0f - f)) + f;
                ((RectUpdateListener) it.next()).onUpdate(rectF, interpolatedBlur);
            }
        }
    }

    /**
     * Meant to run once per instance: each call appends both springs to springAnimations again and
     * adds another end listener to each.
     */
    public final void start() {
        this.handler = TouchInteractionService.handler;
        // Both springs use damping 0.9 and stiffness 322.273; the rect spring goes from
        // startRect.left to targetX and the blur spring from 0 to 100.
        this.rectSpringForce.setFinalPosition(this.targetX).setDampingRatio(0.9f).setStiffness(322.273f);
        this.rectSpring.setSpring(this.rectSpringForce).setStartValue(this.startRect.left).addEndListener(new SpringEndListener(this, 0));
        this.blurSpringForce.setFinalPosition(100.0f).setDampingRatio(0.9f).setStiffness(322.273f);
        this.blurSpring.setSpring(this.blurSpringForce).setStartValue(0.0f).addEndListener(new SpringEndListener(this, 1));
        this.springAnimations.add(this.rectSpring);
        this.springAnimations.add(this.blurSpring);
        this.running = true;
        Iterator it = this.animatorListeners.iterator();
        while (it.hasNext()) {
            ((Animator.AnimatorListener) it.next()).onAnimationStart(null);
        }
        Iterator it2 = this.stateListeners.iterator();
        while (it2.hasNext()) {
            ((AnimStateListener) it2.next()).onStart();
        }
        // Starts both springs directly when already on the executor's looper thread, otherwise
        // hands the start to the executor.
        if (this.handler.handler.getLooper().isCurrentThread()) {
            Iterator it3 = this.springAnimations.iterator();
            while (it3.hasNext()) {
                ((SpringAnimation) it3.next()).start();
            }
            return;
        }
        this.handler.execute(new AnimStartRunnable(this, 1));
    }
}

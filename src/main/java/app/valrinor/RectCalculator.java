package app.valrinor;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import app.transition.AnimationTargetsHolder;

import com.android.systemui.shared.recents.system.RemoteAnimationTargetCompat;
import com.android.systemui.shared.recents.system.SurfaceControlCompat;
import com.android.systemui.shared.recents.system.TransactionCompat;

/**
 * Turns one frame's GestureAnimParams into surface changes on the remote animation targets: the
 * window's crop is scaled and moved onto the frame rect, with the frame's alpha and corners.
 * animationType 0 crops to the targets' container bounds (opening), 1 to their start bounds
 * (closing). mode 1 only moves the window (it keeps its end rect as crop and its size).
 */
public final class RectCalculator {
    /** The last frame rect, in screen coordinates. */
    public final RectF currentRect = new RectF();
    /** Set while a gesture (not a transition) drives this calculator. */
    public boolean enabled;
    public int animationType;
    public int mode;
    public RemoteAnimationTargetCompat target;
    public AnimationTargetsHolder holder;
    /** With true, the holder's other windows on the animated side are hidden while this runs. */
    public boolean hideOthers;
    public final Rect screenBounds = new Rect();
    public final Rect targetBounds = new Rect();
    public final Rect endRect = new Rect();
    public final Matrix matrix = new Matrix();

    public final void setTarget(RemoteAnimationTargetCompat remoteAnimationTargetCompat) {
        this.target = remoteAnimationTargetCompat;
    }

    public final void setTargets(AnimationTargetsHolder animationTargetsHolder, boolean hide) {
        this.holder = animationTargetsHolder;
        this.hideOthers = hide;
    }

    public final void setScreenBounds(Rect rect) {
        this.screenBounds.set(rect);
    }

    public final void setTargetBounds(Rect rect) {
        this.targetBounds.set(rect);
    }

    public final void setEndRect(Rect rect) {
        this.endRect.set(rect);
    }

    /** The window bounds the frame rect replaces (the crop of the target's surface). */
    public final Rect getSourceBounds(RemoteAnimationTargetCompat remoteAnimationTargetCompat) {
        if (this.mode == 1 && !this.endRect.isEmpty()) {
            return this.endRect;
        }
        Rect bounds = null;
        if (remoteAnimationTargetCompat != null) {
            bounds = this.animationType == 1 ? remoteAnimationTargetCompat.startBounds : remoteAnimationTargetCompat.sourceContainerBounds;
        }
        if (bounds == null || bounds.isEmpty()) {
            bounds = !this.targetBounds.isEmpty() ? this.targetBounds : this.screenBounds;
        }
        return bounds;
    }

    /** Applies the frame to the holder's targets and returns the rect the window now covers. */
    public final RectF calculate(AnimationTargetsHolder animationTargetsHolder, GestureAnimParams gestureAnimParams) {
        this.currentRect.set(gestureAnimParams.rect);
        apply(animationTargetsHolder, gestureAnimParams);
        return this.currentRect;
    }

    public final void apply(AnimationTargetsHolder animationTargetsHolder, GestureAnimParams gestureAnimParams) {
        this.currentRect.set(gestureAnimParams.rect);
        if (animationTargetsHolder == null) {
            return;
        }
        RemoteAnimationTargetCompat main = this.target != null ? this.target : animationTargetsHolder.findTarget();
        if (main == null) {
            return;
        }
        Rect source = getSourceBounds(main);
        RectF frame = gestureAnimParams.rect;
        TransactionCompat transaction = new TransactionCompat();
        for (RemoteAnimationTargetCompat t : animationTargetsHolder.targets) {
            if (t.leash == null || t.mode != animationTargetsHolder.mode) {
                continue;
            }
            SurfaceControlCompat surface = new SurfaceControlCompat(t.leash);
            if (t != main && this.hideOthers && this.holder == animationTargetsHolder) {
                transaction.hide(surface);
                continue;
            }
            this.matrix.reset();
            float scale = 1.0f;
            if (this.mode != 1 && source.width() > 0) {
                scale = frame.width() / source.width();
                this.matrix.setScale(scale, scale);
            }
            this.matrix.postTranslate(frame.left - source.left * scale, frame.top - source.top * scale);
            transaction.setMatrix(surface, this.matrix);
            transaction.setWindowCrop(surface, source);
            transaction.setAlpha(surface, gestureAnimParams.alpha);
            float[] radii = gestureAnimParams.cornerRadii;
            // The radii are in screen pixels; the crop is scaled with the window
            float s = scale > 0.0f ? scale : 1.0f;
            if (radii.length >= 4) {
                transaction.setMiCornerRadii(surface, radii[0] / s, radii[1] / s, radii[2] / s, radii[3] / s);
            } else {
                transaction.setCornerRadius(surface, gestureAnimParams.cornerRadius / s);
            }
            if (gestureAnimParams.visible) {
                transaction.show(surface);
            }
        }
        gestureAnimParams.changed = false;
        transaction.apply();
    }
}

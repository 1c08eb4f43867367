/*
 * Maps each translationY frame onto the keyboard insets through the controller stored on the
 * owner's owner. It removes itself from the shared config when the animation ends, so later
 * animations that reuse the config do not run it.
 */
package app.dialog.anim;

import android.graphics.Insets;

import java.util.Collection;

import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;
import miuix.animation.property.ViewProperty;

public final class InsetsUpdateListener extends TransitionListener {
    public final InsetsControlListener owner;
    public final float startY;
    public final Insets shownInsets;
    public final Insets hiddenInsets;

    public InsetsUpdateListener(
            InsetsControlListener helper,
            float location,
            Insets shown,
            Insets hidden) {
        owner = helper;
        startY = location;
        shownInsets = shown;
        hiddenInsets = hidden;
    }

    @Override
    public final void onCancel(Object toTag) {
        this.owner.config.removeListeners(this);
    }

    @Override
    public final void onComplete(Object toTag) {
        this.owner.config.removeListeners(this);
    }

    @Override
    public final void onUpdate(Object fromTag, Collection updateList) {
        if (this.owner.owner.insetsController != null) {
            UpdateInfo info = UpdateInfo.findBy(updateList, ViewProperty.TRANSLATION_Y);
            if (info != null) {
                float value = info.getFloatValue();
                // yOffset is the distance moved since control began; with startY -900 and a value
                // of -500 it is 400.
                float yOffset = value - this.startY;
                float alpha;
                // Finishes the controller in its hidden state once the view has moved past the
                // keyboard height, sits at or below 0, or there are no shown insets; the last case
                // also keeps the division below from dividing by zero.
                if (yOffset > shownInsets.bottom
                        || shownInsets.bottom == 0
                        || !(value < 0.0F)
                ) {
                    if (!this.owner.owner.insetsController.isFinished()) {
                        this.owner.owner.insetsController.finish(false);
                    }

                    return;
                }

                // With a shown bottom of 800, a hidden bottom of 0 and yOffset 400, alpha is 0.5
                // and the bottom inset is 800 * 0.5 + 0.5, truncated to 400; adding 0.5 rounds
                // non-negative values.
                alpha = Math.max(1.0F - yOffset / (float) shownInsets.bottom, 0.0F);
                int left = (int) ((float) (shownInsets.left - hiddenInsets.left) * alpha + 0.5F);
                int top = (int) ((float) (shownInsets.top - hiddenInsets.top) * alpha + 0.5F);
                int right = (int) ((float) (shownInsets.right - hiddenInsets.right) * alpha + 0.5F);
                int bottom = (int) ((float) (shownInsets.bottom - hiddenInsets.bottom) * alpha + 0.5F);
                Insets newInsets = Insets.of(left, top, right, bottom);
                // Opacity stays at 1, and alpha is passed as the animation fraction.
                this.owner.owner.insetsController.setInsetsAndAlpha(newInsets, 1.0F, alpha);
            }
        }
    }
}

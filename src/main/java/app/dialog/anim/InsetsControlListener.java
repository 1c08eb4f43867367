/*
 * Drives the keyboard's insets animation in step with the view's vertical translation. In onReady
 * the controller is stored on the owner, an InsetsUpdateListener is added to the shared config,
 * and the owner's stateStyle animates translationY from its current value to targetY while the
 * update listener moves the insets each frame. Each end path clears owner.insetsController.
 */
package app.dialog.anim;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsetsAnimationControlListener;
import android.view.WindowInsetsAnimationController;

import miuix.animation.base.AnimConfig;
import miuix.animation.property.ViewProperty;

public final class InsetsControlListener implements WindowInsetsAnimationControlListener {
    public final DialogAnimHelper owner;
    public final View view;
    public final int targetY;
    public final AnimConfig config;

    public InsetsControlListener(
            DialogAnimHelper helper,
            View view,
            int location,
            AnimConfig config) {
        owner = helper;
        this.view = view;
        targetY = location;
        this.config = config;
    }

    @Override
    public final void onCancelled(WindowInsetsAnimationController controller) {
        // If control was never granted, the view is still moved to targetY, only without moving
        // the insets.
        if (owner.insetsController == null) {
            this.owner.stateStyle.to(
                    ViewProperty.TRANSLATION_Y, Integer.valueOf(this.targetY), this.config);
        }

        owner.insetsController = null;
    }

    @Override
    public final void onFinished(WindowInsetsAnimationController controller) {
        owner.insetsController = null;
    }

    @Override
    public final void onReady(WindowInsetsAnimationController controller, int types) {
        this.owner.insetsController = controller;
        Insets shownInsets = controller.getShownStateInsets();
        Insets hiddenInsets = this.owner.insetsController.getHiddenStateInsets();
        float start = this.view.getTranslationY();
        float end = targetY;
        this.config.addListeners(new InsetsUpdateListener(this, start, shownInsets, hiddenInsets));
        this.owner.stateStyle.to(ViewProperty.TRANSLATION_Y, Float.valueOf(end), this.config);
    }
}

/*
 * Watches window insets animations for an alert controller. When an animation involving the IME is
 * prepared, the running dialog animator is cancelled. When any animation ends, the controller
 * reapplies the decor view's current root insets.
 */
package app.actionsheet;

import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import app.dialog.anim.DialogAnimator;

import java.util.List;

public final class InsetsAnimCallback extends WindowInsetsAnimation.Callback {
    public final AlertController dialog;

    public InsetsAnimCallback(AlertController dialog) {
        // Dispatch mode 1 is DISPATCH_MODE_CONTINUE_ON_SUBTREE, so child views still receive the
        // insets animation.
        super(1);
        this.dialog = dialog;
    }

    @Override
    public final void onEnd(WindowInsetsAnimation animation) {
        super.onEnd(animation);
        AlertController controller = this.dialog;
        // Insets are read once the animation has ended, so the controller works from the final
        // values, not from intermediate frames.
        controller.applyWindowInsets(controller.window.getDecorView().getRootWindowInsets());
    }

    @Override
    public final void onPrepare(WindowInsetsAnimation animation) {
        super.onPrepare(animation);
        // An IME animation is starting: stop the running dialog animation
        if (animation != null && (animation.getTypeMask() & WindowInsets.Type.ime()) > 0) {
            DialogAnimator animator = (DialogAnimator) dialog.animatorHolder.value;
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    @Override
    public final WindowInsets onProgress(WindowInsets insets, List runningAnimations) {
        // Insets pass through unchanged; per-frame progress is not used.
        return insets;
    }
}

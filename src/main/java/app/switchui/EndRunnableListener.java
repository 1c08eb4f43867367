/*
 * Adapts an ActionTask to a spring's end callback and runs it whether the spring finished or was
 * canceled, ignoring the final value and velocity.
 */
package app.switchui;

import miuix.animation.physics.DynamicAnimation;

public final class EndRunnableListener implements DynamicAnimation.OnAnimationEndListener {
    public final ActionTask runnable;

    public EndRunnableListener(ActionTask actionTask) {
        this.runnable = actionTask;
    }

    @Override
    public final void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
        runnable.run();
    }
}

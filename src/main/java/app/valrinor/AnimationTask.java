/*
 * Runs one action for a RectFSpringAnimator, chosen by kind: 0 fires its cancel callbacks, and any
 * other value flags a running animation to end. endDirectly posts it when called off the handler's
 * looper thread.
 */
package app.valrinor;

import logger.FLLog;

public final class AnimationTask implements Runnable {
    public final int kind;
    public final RectFSpringAnimator owner;

    public AnimationTask(RectFSpringAnimator owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.cancelListeners();
                return;
            default:
                RectFSpringAnimator rectFSpringAnimator = this.owner;
                // When the animator is not running there is nothing to end, so the task does
                // nothing.
                if (rectFSpringAnimator.running) {
                    rectFSpringAnimator.endRequested = true;
                    FLLog.i("RectFSpringAnim", "endDirectly mRequestEnd end", new Exception());
                    rectFSpringAnimator.animation.endRequested = true;
                    return;
                }
                return;
        }
    }
}

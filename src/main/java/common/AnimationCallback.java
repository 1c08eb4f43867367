package common;

/**
 * Waits for the pin card's two enter animations (the PAG effect and the content fade-in) and runs
 * payload once when both have ended, or at once when endAnimation forces the end.
 */
public final class AnimationCallback {
    public int kind;
    public Object payload;
    public int runningCount = 2;

    public final void onFinished() {
        finishOne();
    }

    public final void onAnimationComplete() {
        finishOne();
    }

    public final void endAnimation() {
        if (this.runningCount > 0) {
            this.runningCount = 0;
            runPayload();
        }
    }

    private void finishOne() {
        if (this.runningCount > 0 && --this.runningCount == 0) {
            runPayload();
        }
    }

    private void runPayload() {
        if (this.kind == 2 && this.payload instanceof Runnable) {
            ((Runnable) this.payload).run();
        }
    }
}

package floating;

/**
 * Restores the rounded panel's alpha once its first layout pass is over.
 */
public final class FadeInRunnable implements Runnable {
    public final FloatingSwitcher switcher;
    public final float alpha;

    public FadeInRunnable(FloatingSwitcher switcher, float alpha) {
        this.switcher = switcher;
        this.alpha = alpha;
    }

    @Override
    public void run() {
        if (switcher.roundedLayout != null) {
            switcher.roundedLayout.setAlpha(alpha);
        }
    }
}

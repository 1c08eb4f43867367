/*
 * Carries an animateTransition call, with its dismiss flag and type, onto the main thread when
 * FloatingSwitcher is called from another thread.
 */
package floating;

public final class SwitchRunnable implements Runnable {
    public final FloatingSwitcher switcher;
    public final boolean dismiss;
    public final int type;


    public SwitchRunnable(FloatingSwitcher floatingSwitcher, boolean dismiss, int type) {
        this.switcher = floatingSwitcher;
        this.dismiss = dismiss;
        this.type = type;
    }

    @Override
    public void run() {
        switcher.animateTransition(type, dismiss);
    }
}

package floating;

import java.lang.ref.WeakReference;

import miuix.animation.listener.TransitionListener;

/**
 * Listens to a panel's slide; when it completes, the switcher (held weakly) handles the end of the
 * "init" or "dismiss" transition once.
 */
public final class ActivityListener extends TransitionListener {
    public boolean handled;
    public WeakReference<FloatingSwitcher> switcherRef;
    public boolean dismiss;
    public int targetY;

    @Override
    public void onComplete(Object toTag) {
        super.onComplete(toTag);
        FloatingSwitcher switcher = switcherRef == null ? null : switcherRef.get();
        if (switcher == null || handled) {
            return;
        }
        handled = true;
        FloatingSwitcher.onTransitionEnd(switcher, toTag);
    }

    @Override
    public void onCancel(Object toTag) {
        super.onCancel(toTag);
        FloatingSwitcher switcher = switcherRef == null ? null : switcherRef.get();
        if (switcher != null) {
            // A cancelled slide leaves no transition running, so a later one may start.
            switcher.animating = false;
        }
    }
}

package floating;

import android.view.View;

import floatingcore.FloatingUtils;

/**
 * Posted when a panel transition ends: kind 1 (entry ended) settles the dim layer, kind 2
 * (dismiss ended) hides the dim layer and finishes the activity.
 */
public final class TransitionEndRunnable implements Runnable {
    public final FloatingSwitcher switcher;
    public final int kind;

    public TransitionEndRunnable(FloatingSwitcher switcher, int kind) {
        this.switcher = switcher;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                if (switcher.shadowView != null) {
                    switcher.shadowView.setVisibility(View.GONE);
                }
                switcher.activity.F();
                FloatingUtils.finishFloating(switcher.activity, switcher.floating);
                switcher.activity.i();
                return;
            default:
                switcher.setPanelVisible(switcher.panelVisible);
                return;
        }
    }
}

package widget;

import com.xiaomi.subscreencenter.guide.GuidePanel;

/**
 * Stage steps of the guide panel. Kind 0: the delayed switch to the next stage after the screen
 * went off; kind 1: the final bubble's start button ends the guide; kind 2: the AOD mask has
 * faded out, so the guide shows again.
 */
public final class StageRunnable implements Runnable {
    public final GuidePanel panel;
    public final int kind;

    public StageRunnable(GuidePanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                this.panel.advanceStage();
                this.panel.pendingStageSwitch = false;
                return;
            case 1:
                this.panel.onGuideCompleted();
                return;
            default:
                this.panel.showGuide();
        }
    }
}

/*
 * Animatable float property tied to a fixed target chosen at construction, with kind selecting how
 * values are read and written. The view the animation passes in is cast but not used. Kind 0,
 * named blur, reads the main panel's blur progress but writes each value as "disabled camera"
 * progress to the platform helper. Kind 1 reads and writes a guide panel's blur radius. Kind 2,
 * named elementAlpha, drives the alpha of a pin action layout's three child views.
 */
package app.dalvanix;

import android.view.View;
import android.widget.FrameLayout;

import app.assist.PinActionLayout;
import com.xiaomi.subscreencenter.MainPanel;
import com.xiaomi.subscreencenter.guide.GuidePanel;

import miuix.animation.property.ViewProperty;

public final class PanelPropertyAdapter extends ViewProperty {
    public final int kind;
    public final FrameLayout target;

    /**
     * Kind 1 casts the target to GuidePanel, so it needs a GuidePanel instance; kind 0 works with
     * any MainPanel.
     */
    public PanelPropertyAdapter(MainPanel panel, int kind) {
        super("blur", 0.004f);
        this.kind = kind;
        this.target = panel;
    }

    public PanelPropertyAdapter(PinActionLayout pinActionLayout) {
        super("elementAlpha", 1.0f / 256.0f);
        this.kind = 2;
        this.target = pinActionLayout;
    }

    @Override // miuix.animation.property.FloatProperty
    public final float getValue(Object object) {
        switch (this.kind) {
            case 0: {
                View view = (View) object;
                return ((MainPanel) target).getPanelBlurProgress();
            }
            case 1: {
                View view = (View) object;
                return ((GuidePanel) target).blurRadius2;
            }
            default: {
                View view = (View) object;
                // The secondary button's alpha stands for all three views, because setValue writes
                // the same value to each.
                return ((PinActionLayout) target).secondaryButton.getAlpha();
            }
        }
    }

    @Override // miuix.animation.property.FloatProperty
    public final void setValue(Object object, float value) {
        switch (this.kind) {
            case 0: {
                View view = (View) object;
                ((MainPanel) target).platformHelper.reportProgress("disabled camera", value);
                return;
            }
            case 1: {
                View view = (View) object;
                GuidePanel.applyBlurRadius((GuidePanel) target, value);
                return;
            }
            default: {
                View view = (View) object;
                PinActionLayout pinActionLayout = (PinActionLayout) target;
                pinActionLayout.secondaryButton.setAlpha(value);
                pinActionLayout.primaryButton.setAlpha(value);
                pinActionLayout.messageText.setAlpha(value);
                return;
            }
        }
    }
}

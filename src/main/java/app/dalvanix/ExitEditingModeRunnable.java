/*
 * Starts the animation that leaves the editing mode of a main panel. It first hides the widget in
 * the second panel slot. When both the snapshot image and the live view of the holder's current
 * widget exist, it fades that snapshot out. It then drives the panel's value animation to the
 * given target state. The config gets a PanelTransitionListener that carries both widgets, both
 * flags and both dispatch actions, and that listener does the cleanup when the animation
 * completes.
 */
package app.dalvanix;

import android.widget.ImageView;

import app.actionsheet.DispatchRunnable;
import app.ui.popup.LayerTransitionListener;

import com.xiaomi.subscreencenter.MainPanel;

import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;
import miuix.animation.controller.AnimState;
import miuix.animation.listener.TransitionListener;
import miuix.animation.property.ViewProperty;

import subscreen.widget2.SubScreenWidget;

public final class ExitEditingModeRunnable implements Runnable {
    public final SubScreenWidget fromView;
    public final SubScreenWidget toView;
    public final MainPanel panel;
    public final WidgetOverlay holder;
    public final AnimState state;
    public final AnimConfig config;
    public final boolean blurEnabled;
    public final DispatchRunnable preEndAction;
    public final DispatchRunnable postEndAction;
    public final boolean alphaEnabled;

    public ExitEditingModeRunnable(MainPanel mainPanel, WidgetOverlay widgetOverlay, AnimState animState, AnimConfig animConfig, DispatchRunnable dispatchRunnable, SubScreenWidget subScreenWidget, SubScreenWidget subScreenWidget2, boolean z, boolean z2, DispatchRunnable dispatchRunnable2) {
        this.panel = mainPanel;
        this.holder = widgetOverlay;
        this.state = animState;
        this.config = animConfig;
        this.preEndAction = dispatchRunnable;
        this.fromView = subScreenWidget;
        this.toView = subScreenWidget2;
        this.blurEnabled = z;
        this.alphaEnabled = z2;
        this.postEndAction = dispatchRunnable2;
    }

    @Override
    public final void run() {
        MainPanel mainPanel = this.panel;
        ((WidgetOverlay) mainPanel.panelSlots.get(1)).setWidgetShown(false);
        WidgetOverlay currentHolder = this.holder;
        SubScreenWidget currentWidget = currentHolder.currentWidget;
        ImageView imageView = currentWidget.snapshotView;
        if (imageView != null && currentWidget.view != null) {
            // Skipped when either the snapshot or the live view is missing. The listener receives
            // the widget, the value 3 and the image.
            Folme.use(imageView).to(ViewProperty.ALPHA, 0, new AnimConfig().addListeners(new LayerTransitionListener(currentWidget, 3, imageView)));
        }
        // Started after the snapshot fade, so both run at once. The transition listener is added
        // to the caller's config before it is passed in.
        Folme.useValue("exitEditingModeImpl").setFlags(1L).to(this.state, this.config.addListeners(new TransitionListener[]{new PanelTransitionListener(mainPanel, this.preEndAction, this.fromView, this.toView, this.blurEnabled, currentHolder, this.alphaEnabled, this.postEndAction)}));
    }
}

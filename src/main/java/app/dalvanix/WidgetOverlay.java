/*
 * Stacks three layers in the given container and cross-fades a panel widget against a detail
 * backdrop. The constructor adds widgetView centred at the panel's compensated size, then a
 * full-size overlay, then a full-size detailView. setWidgetShown animates widgetView in or out
 * with Folme, using the alpha last stored by setWidgetAlpha. setWidgetAlpha splits one alpha value
 * between the widget's content view and detailView. clearWidget drops currentWidget, and with no
 * widget set the other methods return early.
 */
package app.dalvanix;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.subscreencenter.MainPanel;

import app.ui.TypedAccessibilityDelegate;
import logger.FLLog;
import app.math.Interpolation;
import miuix.animation.Folme;
import miuix.animation.property.ViewProperty;
import subscreen.widget2.SubScreenWidget;
import androidx.core.view.ViewCompat;

public final class WidgetOverlay {
    public final MainPanel panel;
    /**
     * While this is null, setWidgetShown does nothing and setWidgetAlpha only hides detailView.
     */
    public SubScreenWidget currentWidget;
    public final RoundRectView widgetView;
    public final FrameLayout overlay;
    public final RoundRectView detailView;
    public boolean aligned;
    public int lastState;
    /**
     * Holds the last requested visibility, so a repeated request for the same value is ignored.
     */
    public boolean widgetShown;
    /**
     * Holds the alpha widgetView animates to when shown; it starts at 1 and is replaced by each
     * setWidgetAlpha call that has a widget.
     */
    public float widgetAlpha;
    public final FrameLayout container;

    public WidgetOverlay(MainPanel mainPanel, FrameLayout frameLayout) {
        super();
        this.panel = mainPanel;
        this.widgetAlpha = 1f;
        this.container = frameLayout;
        this.currentWidget = null;
        this.widgetView = new RoundRectView(frameLayout.getContext(),
                mainPanel.cardSpacing, mainPanel.cardGap, mainPanel.selectedColor);
        // Both round-rect views are kept out of accessibility, and the container gets its own
        // delegate at the end of the constructor.
        this.widgetView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        this.overlay = new FrameLayout(frameLayout.getContext());
        this.detailView = new RoundRectView(frameLayout.getContext(),
                mainPanel.edgeInset, mainPanel.edgeMargin, mainPanel.unselectedColor);
        this.detailView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // widgetView starts at minScale and alpha 0, the same values setWidgetShown(false)
        // animates to, so the first show grows from the hidden pose.
        float baseScale = mainPanel.minScale;
        this.widgetView.setScaleX(baseScale);
        this.widgetView.setScaleY(baseScale);
        this.widgetView.setAlpha(0f);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                mainPanel.compensatedWidth, mainPanel.compensatedHeight);
        layoutParams.gravity = Gravity.CENTER;
        // A FrameLayout draws later children above earlier ones, so this add order puts detailView
        // over the overlay and the overlay over widgetView.
        frameLayout.addView(this.widgetView, layoutParams);

        ViewGroup.LayoutParams defaultLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.addView(this.overlay, defaultLayoutParams);

        this.detailView.setAlpha(0f);
        FrameLayout.LayoutParams detailLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        detailLayoutParams.gravity = Gravity.CENTER;
        frameLayout.addView(this.detailView, detailLayoutParams);
        // Accessibility for the whole container goes through a TypedAccessibilityDelegate bound to
        // this object with kind 9.
        ViewCompat.setAccessibilityDelegate(frameLayout, new TypedAccessibilityDelegate(this, 9));
    }

    /**
     * Shown animates to full scale at widgetAlpha; hidden animates to alpha 0 at the panel's
     * minScale.
     */
    public final void setWidgetShown(boolean shown) {
        if (this.currentWidget == null || this.widgetShown == shown) {
            return;
        }
        this.widgetShown = shown;

        if (shown) {
            Folme.use(this.widgetView).to(
                    ViewProperty.ALPHA, widgetAlpha, ViewProperty.SCALE_X, 1f, ViewProperty.SCALE_Y, 1f);
        } else {
            Folme.use(this.widgetView).to(ViewProperty.ALPHA, 0f,
                    ViewProperty.SCALE_X, panel.minScale, ViewProperty.SCALE_Y, panel.minScale);
        }
    }

    public final void setWidgetAlpha(boolean animate, float alpha) {
        SubScreenWidget subScreenWidget = currentWidget;
        RoundRectView roundRectView = detailView;
        if (subScreenWidget == null) {
            roundRectView.setAlpha(0f);
            return;
        }
        widgetAlpha = alpha;
        // widgetView is animated here only while shown; otherwise the stored alpha takes effect at
        // the next setWidgetShown(true).
        if (widgetShown) Folme.use(widgetView).to(ViewProperty.ALPHA, alpha);

        SubScreenWidget subScreenWidget2 = currentWidget;
        View job = subScreenWidget2.view;
        // The live view is preferred and the snapshot view is the fallback; if both are null,
        // widgetAlpha is still updated but neither content nor detailView alpha changes.
        if (job == null) job = subScreenWidget2.snapshotView;
        if (job == null) {
            FLLog.e("MainPanel", "setWidgetAlpha: view is null.");
            return;
        }

        MainPanel mainPanel = panel;
        float viewAlpha = Interpolation.interpolate(1.0f, mainPanel.maxScale, alpha, mainPanel.maxScale);
        // detailView takes the complement, so alpha 0.25 gives detailAlpha 0.75 and alpha 1 clears
        // the backdrop completely.
        float detailAlpha = 1.0f - alpha;
        if (animate) {
            Folme.use(job).to(ViewProperty.ALPHA, viewAlpha);
            Folme.use(roundRectView).to(ViewProperty.ALPHA, detailAlpha);
        } else {
            job.setAlpha(viewAlpha);
            roundRectView.setAlpha(detailAlpha);
        }
    }

    /**
     * The panel's editing widget is only set to GONE rather than released, while any other widget
     * is released before the reference is dropped.
     */
    public final void clearWidget() {
        SubScreenWidget subScreenWidget = currentWidget;
        if (subScreenWidget == null) return;

        if (subScreenWidget == panel.editingWidget) {
            View view = subScreenWidget.view;
            if (view != null) view.setVisibility(View.GONE);
        } else {
            subScreenWidget.release();
        }
        this.currentWidget = null;
    }
}

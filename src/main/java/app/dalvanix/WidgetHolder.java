/*
 * Holds one of the panel's slot containers and the widget bound to it. Pause and resume forward
 * visibility callbacks only while a widget is bound. Resume also requires the assistant to be
 * enabled and the panel to be visible. setOffsetY moves the container during swipes.
 */
package app.dalvanix;

import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.subscreencenter.DalvaNixPanel;
import logger.FLLog;
import subscreen.widget2.SubScreenWidget;

public final class WidgetHolder {
    public final DalvaNixPanel panel;
    public final FrameLayout container;
    public SubScreenWidget widget = null;

    public WidgetHolder(DalvaNixPanel panel, FrameLayout frameLayout) {
        this.panel = panel;
        this.container = frameLayout;
    }

    public final void recycle() {
        SubScreenWidget subScreenWidget = widget;
        if (subScreenWidget == null) {
            return;
        }
        subScreenWidget.release();
        // Cleared after release, so later pause and resume calls do nothing until a new widget is
        // bound.
        this.widget = null;
    }

    public final void pauseWidget() {
        SubScreenWidget subScreenWidget = widget;
        if (subScreenWidget == null) {
            return;
        }
        subScreenWidget.onHidden();
    }

    public final void resumeIfVisible() {
        SubScreenWidget subScreenWidget = widget;
        if (subScreenWidget != null) {
            DalvaNixPanel panel = this.panel;
            if (panel.isAssistantEnabled && panel.getVisibility() == View.VISIBLE) {
                subScreenWidget.onVisible();
            }
        }
    }

    public final void resumeFrom(String str) {
        FLLog.d("DalvaNixPanel", "performResume: from = ".concat(str));
        SubScreenWidget subScreenWidget = widget;
        if (subScreenWidget != null) {
            // The label is stored before the visibility check, so it is kept even when the resume
            // itself is skipped.
            subScreenWidget.exposeWay = str;
        }
        resumeIfVisible();
    }

    public final void setOffsetY(float f) {
        container.setTranslationY(f);
    }
}

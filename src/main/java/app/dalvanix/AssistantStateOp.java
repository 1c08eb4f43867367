/*
 * Applies one of two state changes to an assistant panel when run as a queued panel action. Kind 0
 * handles the activity becoming visible or hidden, and any other kind handles entering or leaving
 * AOD. Both paths set a flag on the panel, act on the second widget holder, may queue further
 * actions on the panel, and end with updateState(0).
 */
package app.dalvanix;

import com.xiaomi.subscreencenter.DalvaNixPanel;
import com.xiaomi.subscreencenter.guide.DalvaNixGuideView;

import java.util.ArrayList;

import logger.FLLog;

import miuix.animation.Folme;
import miuix.animation.property.ViewProperty;

import subscreen.widget2.SubScreenWidget;

import gesture.GestureManager;

/**
 * Assistant panel action for activity visibility changes (kind 0) and AOD state changes (other kinds).
 */
public final class AssistantStateOp extends PanelAction {
    public final DalvaNixPanel panel;
    public final boolean visible;
    /**
     * 0 selects the visibility path, and any other value selects the AOD path.
     */
    public final int kind;

    public AssistantStateOp(DalvaNixPanel dalvaNixPanel, boolean z, int i) {
        this.kind = i;
        this.panel = dalvaNixPanel;
        this.visible = z;
    }

    @Override
    public final int getType() {
        switch (this.kind) {
            case 0:
                return 5;
            default:
                return 6;
        }
    }

    @Override
    public final void execute() {
        SubScreenWidget subScreenWidget;
        boolean z = this.visible;
        DalvaNixPanel dalvaNixPanel = this.panel;
        switch (this.kind) {
            case 0:
                int state = DalvaNixPanel.DEFAULT_STATE;
                FLLog.w("DalvaNixPanel", "onActivityVisibleChangedImpl resume = " + z);
                // Set before the rest of the method, so updateTimeTickEnable below sees the new
                // value.
                dalvaNixPanel.isAssistantEnabled = z;
                ArrayList<WidgetHolder> arrayList = dalvaNixPanel.widgetLayouts;
                GestureManager gestureManager = dalvaNixPanel.taskScheduler;
                if (z) {
                    // Both paths act on index 1 of widgetLayouts, so the list must hold at least
                    // two holders.
                    arrayList.get(1).resumeFrom("\u5176\u5b83");
                    int i = dalvaNixPanel.pendingConfigChanges;
                    // Config changes gathered while hidden are applied once on resume. A refresh
                    // action is queued with their description, and bit 1 also queues the
                    // time-color refresh. For example, a mask of 3 queues both. The mask is then
                    // cleared so the changes are not replayed on the next resume.
                    if (i != 0) {
                        String describeConfigChanges = DalvaNixPanel.describeConfigChanges(i);
                        dalvaNixPanel.displayListener.setState(2);
                        dalvaNixPanel.enqueueOp(new WidgetRefreshAction(dalvaNixPanel, describeConfigChanges));
                        if ((dalvaNixPanel.pendingConfigChanges & 1) != 0) {
                            dalvaNixPanel.enqueueOp(new ResumeAssistantOp(dalvaNixPanel));
                        }
                        dalvaNixPanel.pendingConfigChanges = 0;
                    }
                    // Gesture priority 3 is registered only while the panel is shown and is not a
                    // guide view; the pause branch unregisters it.
                    if (dalvaNixPanel.isPanelShown && !(dalvaNixPanel instanceof DalvaNixGuideView)) {
                        gestureManager.registerPriority(new PanelActionRunnable(dalvaNixPanel, 0), 3);
                    }
                } else {
                    arrayList.get(1).pauseWidget();
                    gestureManager.unregisterPriority(3);
                    // With no widgets left, the delayed hide is cancelled and a hide action is
                    // queued in its place.
                    if (dalvaNixPanel.allWidgets.isEmpty()) {
                        dalvaNixPanel.mainHandler.removeCallbacks(dalvaNixPanel.delayedHideTask);
                        dalvaNixPanel.enqueueOp(new ChangeAssistantVisibleOp(dalvaNixPanel, false));
                    }
                }
                dalvaNixPanel.updateTimeTickEnable();
                dalvaNixPanel.updateState(0);
                break;
            default:
                dalvaNixPanel.isAodMode = z;
                FLLog.w("DalvaNixPanel", "onAodStateChangedImpl: " + z);
                ArrayList<WidgetHolder> arrayList2 = dalvaNixPanel.widgetLayouts;
                // On leaving AOD, an exposure is tracked for the second holder's widget. This
                // happens only if that widget exists, the assistant is enabled and the panel is
                // VISIBLE (0).
                if (!z) {
                    WidgetHolder widgetHolder = arrayList2.get(1);
                    if (widgetHolder.widget != null) {
                        DalvaNixPanel dalvaNixPanel2 = widgetHolder.panel;
                        if (dalvaNixPanel2.isAssistantEnabled && dalvaNixPanel2.getVisibility() == 0) {
                            subScreenWidget = widgetHolder.widget;
                            subScreenWidget.exposeWay = "\u4eae\u5c4f";
                            subScreenWidget.trackAssistExpose();
                        }
                    }
                }
                // Every holder receives the new AOD flag through the consumer.
                arrayList2.forEach(new BooleanActionConsumer(0, z));
                subScreenWidget = arrayList2.get(1).widget;
                // In AOD, with no widget, or with a widget whose getResId is non-null, the dark
                // update is scheduled after 0 ms. A widget with a null resId outside AOD waits 500
                // ms.
                dalvaNixPanel.scheduleDarkUpdate((dalvaNixPanel.isAodMode || subScreenWidget == null || subScreenWidget.getResId() != null) ? 0L : 500L);
                // Entering AOD with no widgets hides the assistant the same way the pause branch
                // does.
                if (z && dalvaNixPanel.allWidgets.isEmpty()) {
                    dalvaNixPanel.mainHandler.removeCallbacks(dalvaNixPanel.delayedHideTask);
                    dalvaNixPanel.enqueueOp(new ChangeAssistantVisibleOp(dalvaNixPanel, false));
                }
                // The bottom bar fades to alpha 0 in AOD and back to 1 outside it.
                Folme.use(dalvaNixPanel.bottomBar).to(ViewProperty.AUTO_ALPHA, z ? 0.0f : 1.0f);
                dalvaNixPanel.hidePageIndicator();
                dalvaNixPanel.updateState(0);
                break;
        }
    }
}

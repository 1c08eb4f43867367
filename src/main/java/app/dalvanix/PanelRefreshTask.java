/*
 * Replaces the panel's widget list with a new one and picks a switch animation mode by comparing
 * the old list, the new list and panel.lastUserWidget. It then updates the page indicator and
 * hands both lists to switchWidget through a follow-up task.
 */
package app.dalvanix;

import com.xiaomi.subscreencenter.DalvaNixPanel;

import java.util.List;
import java.util.stream.Collectors;

import app.device.AnimUtils;
import logger.FLLog;

import miuix.miuixbasewidget.widget.PageIndicator;
import subscreen.widget2.SubScreenWidget;

public final class PanelRefreshTask extends PanelAction {

    public final List pages;
    /**
     * When true, execute also queues ChangeAssistantVisibleOp(panel, true).
     */
    public boolean autoPopup;
    public final int index;
    public final DalvaNixPanel panel;

    public PanelRefreshTask(DalvaNixPanel panel, List pages, int index, boolean notify) {
        this.panel = panel;
        this.pages = pages;
        this.index = index;
        this.autoPopup = notify;
    }

    /**
     * Mode 4 applies when the panel was empty and the chosen page is a custom type whose media
     * info asks to pop up. Otherwise, with both lists non-empty and lastUserWidget differing from
     * the target: a new custom target gives 4. A new non-custom target gives 2 if newIndex exceeds
     * lastUserWidget's old index, else 1. A kept target gives 3 if lastUserWidget survives,
     * otherwise 5 for a custom lastUserWidget, else 2 or 1 by old order. The 1, 2, 3 and 5 cases
     * need the panel shown; everything else stays 0.
     */
    @Override
    public final void execute() {
        boolean notify = this.autoPopup;
        DalvaNixPanel panel = this.panel;
        List oldWidgets = panel.allWidgets;
        List newPages = this.pages;
        int newIndex = this.index;
        SubScreenWidget selected;
        int mode;
        if (!oldWidgets.isEmpty() || newIndex < 0
                || !(selected = (SubScreenWidget) newPages.get(newIndex)).getMediaInfo().shouldPopup()
                || !selected.isCustomType()) {
            mode = 0;
            if (!oldWidgets.isEmpty() && !newPages.isEmpty() && newIndex >= 0) {
                SubScreenWidget lastUserWidget = panel.lastUserWidget;
                if (lastUserWidget != null) {
                    int lastId = lastUserWidget.widgetId;
                    SubScreenWidget target = (SubScreenWidget) newPages.get(newIndex);
                    int targetId = target.widgetId;
                    if (lastId != targetId) {
                        int oldIdx = AnimUtils.indexOfId(oldWidgets, lastId);
                        if (!AnimUtils.containsId(oldWidgets, targetId)) {
                            if (target.isCustomType()) {
                                mode = 4;
                            } else if (panel.isPanelShown) {
                                if (newIndex != oldIdx && newIndex > oldIdx) {
                                    mode = 2;
                                } else {
                                    mode = 1;
                                }
                            }
                        } else if (AnimUtils.containsId(newPages, lastId)) {
                            if (panel.isPanelShown) {
                                mode = 3;
                            }
                        } else if (panel.isPanelShown) {
                            if (lastUserWidget.isCustomType()) {
                                mode = 5;
                            } else if (AnimUtils.indexOfId(oldWidgets, targetId) >= oldIdx) {
                                mode = 2;
                            } else {
                                mode = 1;
                            }
                        }
                    }
                }
            }
        } else {
            mode = 4;
        }
        // State 9 makes DalvaNixGesture.shouldHandle refuse touches.
        if (mode == 4) {
            FLLog.w("DalvaNixPanel", "mState force change to 9, before state is " + panel.currentState);
            panel.currentState = 9;
        }
        // Filtered from the old list before allWidgets is replaced; otherwise it would read the
        // new one.
        List copy = (List) panel.allWidgets.stream()
                .filter(new ExcludeListPredicate(newPages, 1))
                .collect(Collectors.toList());
        panel.allWidgets = newPages;
        panel.currentIndex = newIndex;
        PageIndicator indicator = panel.pageIndicator;
        indicator.setIndicatorCount(newPages.size());
        indicator.setCurrentPosition(panel.currentIndex);
        LauncherTaskRunnable postTask = new LauncherTaskRunnable(panel, copy, newPages, 2);
        // switchWidget receives 3, the chosen mode and postTask, which carries the filtered old
        // widgets and the new list.
        panel.switchWidget(3, mode, postTask);
        if (notify) {
            panel.enqueueOp(new ChangeAssistantVisibleOp(panel, true));
        }
    }

    @Override
    public final int getType() {
        return 2;
    }
}

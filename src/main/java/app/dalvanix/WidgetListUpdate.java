package app.dalvanix;

import android.util.Pair;

import app.actionsheet.DispatchRunnable;
import app.actionsheet.DispatchTask;

import com.xiaomi.subscreencenter.MainPanel;

import java.util.List;
import java.util.stream.Collectors;

import logger.FLLog;

import subscreen.widget2.SubScreenWidget;

/**
 * Panel action (type 3) that replaces the main panel's widget list and chooses which index to
 * show, plus a mode code. The resolved pair holds that index first and the mode second. The mode
 * goes to updateWidgetSlots, or to exitEditingMode as the flag mode == 2. Old widgets filtered by
 * ExcludeListPredicate against the new list are wrapped in a DispatchRunnable (code 8), which is
 * handed to the slot update or to the editing-mode exit.
 */
public final class WidgetListUpdate extends PanelAction {
    public final MainPanel panel;
    public final List<SubScreenWidget> widgets;
    /**
     * -1 means the index is derived from the lists; any other value is used as is with mode 1 and
     * is not range-checked.
     */
    public final int index;

    public WidgetListUpdate(MainPanel mainPanel, List<SubScreenWidget> list, int i) {
        panel = mainPanel;
        widgets = list;
        index = i;
    }

    @Override
    public final void execute() {
        MainPanel mainPanel = this.panel;
        // The filter runs against the old list, so it must happen before mainPanel.widgets is
        // replaced below.
        List<SubScreenWidget> list = (List)mainPanel.widgets.stream().filter(new ExcludeListPredicate(this.widgets, 0)).collect(Collectors.toList());
        DispatchRunnable dispatchRunnable = new DispatchRunnable(list, 8);
        mainPanel.pageIndicator.setIndicatorCount(this.widgets.size());
        Pair pair;
        resolved: {
            if (this.index != -1) {
                pair = Pair.create(this.index, Integer.valueOf(1));
            }
            else {
                List<SubScreenWidget> list2 = mainPanel.widgets;
                if (list2.isEmpty()) {
                    // With no old widgets, the "user_select" value from the shared store is
                    // restored (default 0). An out-of-range value falls back to 0; for example, a
                    // stored 5 with 3 new widgets gives index 0.
                    pair = Pair.create(SharedStoreHolder.store.read(Integer.TYPE, 0, "user_select"), Integer.valueOf(1));
                    if (((Integer)pair.first).intValue() >= this.widgets.size()) {
                        pair = Pair.create(0, Integer.valueOf(1));
                    }
                }
                else {
                    int i;
                    // i is the first cached widget in the old list and i2 the first in the new
                    // list; -1 means that list has none.
                    for (i = 0;; i++) {
                        if (i >= list2.size()) {
                            i = -1;
                            break;
                        }
                        if (list2.get(i).fromCache) {
                            break;
                        }
                    }
                    int i2;
                    for (i2 = 0;; i2++) {
                        if (i2 >= this.widgets.size()) {
                            i2 = -1;
                            break;
                        }
                        if (this.widgets.get(i2).fromCache) {
                            break;
                        }
                    }
                    // Only the new list has a cached widget, so it is shown. The mode is 1 when
                    // the panel is attached, otherwise 2.
                    if (i == -1 && i2 != -1) {
                        pair = Pair.create(i2, Integer.valueOf(mainPanel.attached ? 1 : 2));
                    }
                    else {
                        if (i != -1 && i2 == -1) {
                            // Only the old list has a cached widget. If the selected old widget
                            // was that cached one, its position is kept, clamped to the last new
                            // index; for example, i = 4 with 3 new widgets gives 2. The mode is 1
                            // when attached, otherwise 3. Otherwise control falls through to
                            // keeping the previous selection.
                            if (((SubScreenWidget)mainPanel.widgets.get(mainPanel.pendingIndex)).fromCache) {
                                int i3 = mainPanel.attached ? 1 : 3;
                                if (i >= this.widgets.size()) {
                                    i = this.widgets.size() - 1;
                                }
                                pair = Pair.create(i, Integer.valueOf(i3));
                                break resolved;
                            }
                        }
                        else {
                            // Both lists have cached widgets or neither does. If the sizes differ,
                            // the first widget is shown.
                            if (list2.size() != this.widgets.size()) {
                                pair = Pair.create(0, Integer.valueOf(1));
                                break resolved;
                            }
                            // When the ArgTypePredicate count is exactly one, the first new widget
                            // with bit 1 of changedFlags set is chosen. If none has that bit,
                            // control falls through to keeping the previous selection.
                            if (this.widgets.stream().filter(new ArgTypePredicate(1)).count() == 1L) {
                                for (int j = 0; j < this.widgets.size(); j++) {
                                    if ((this.widgets.get(j).changedFlags & 1) != 0) {
                                        pair = Pair.create(j, Integer.valueOf(1));
                                        break resolved;
                                    }
                                }
                            }
                        }
                        // Keep the widget that was selected before, falling back to the first one
                        SubScreenWidget subScreenWidget = list2.get(mainPanel.pendingIndex);
                        // Stays 0 when the previously selected widget id is absent from the new
                        // list.
                        int target = 0;
                        for (int k = 0; k < this.widgets.size(); k++) {
                            if (this.widgets.get(k).widgetId == subScreenWidget.widgetId) {
                                target = k;
                                break;
                            }
                        }
                        pair = Pair.create(Integer.valueOf(target), Integer.valueOf(1));
                    }
                }
            }
        }
        int intValue = ((Integer)pair.first).intValue();
        int intValue2 = ((Integer)pair.second).intValue();
        // Outside editing mode, both indices move to the target, the list is replaced, and the
        // slots are rebuilt with the mode. DispatchTask code 7 wraps the deferred runnable.
        if (!mainPanel.editingMode) {
            mainPanel.currentIndex = intValue;
            mainPanel.pendingIndex = intValue;
            mainPanel.widgets = this.widgets;
            FLLog.w("MainPanel", "onSubScreenWidgetChanged " + mainPanel.widgets + " index = " + mainPanel.pendingIndex);
            mainPanel.updateWidgetSlots(true, false, intValue2, new DispatchTask(mainPanel, 7, dispatchRunnable));
            return;
        }
        // The current widget is read from the old list before the replacement on the next lines.
        SubScreenWidget subScreenWidget2 = (SubScreenWidget) mainPanel.widgets.get(mainPanel.currentIndex);
        SubScreenWidget subScreenWidget3 = this.widgets.get(intValue);
        mainPanel.widgets = this.widgets;
        // Same widget id with bit 1 of changedFlags clear means the shown widget is unchanged, so
        // the indices follow it and editing mode exits.
        if (subScreenWidget2.widgetId == subScreenWidget3.widgetId && (subScreenWidget3.changedFlags & 1) == 0) {
            mainPanel.currentIndex = intValue;
            mainPanel.pendingIndex = intValue;
            mainPanel.exitEditingMode(true, false, dispatchRunnable);
            return;
        }
        // currentIndex -1 marks that no widget is current yet while pendingIndex holds the target.
        // The second exitEditingMode argument is true only for mode 2.
        mainPanel.currentIndex = -1;
        mainPanel.pendingIndex = intValue;
        FLLog.w("MainPanel", "onSubScreenWidgetChanged " + mainPanel.widgets + " index = " + mainPanel.pendingIndex);
        mainPanel.exitEditingMode(true, intValue2 == 2, dispatchRunnable);
    }

    @Override
    public final int getType() {
        return 3;
    }
}

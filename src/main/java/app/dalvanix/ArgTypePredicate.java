package app.dalvanix;

import android.os.Bundle;
import android.view.RemoteAnimationTarget;

import com.android.wm.shell.shared.GroupedTaskInfo;
import com.xiaomi.subscreencenter.MainPanel;
import com.xiaomi.subscreencenter.DalvaNixPanel;

import java.util.Objects;
import java.util.function.Predicate;

import org.json.JSONObject;

import item.ListItem;
import subscreen.widget2.SubScreenWidget;

/**
 * A single Predicate class whose test depends on kind; several kinds do the same test, 7, 10, 12
 * and 13 all matching PanelRefreshTask.
 */
public final class ArgTypePredicate implements Predicate {
    public final int kind;

    public ArgTypePredicate(int kind) {
        this.kind = kind;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0: {
                // Kinds 0 and 2 pick out pause or resume ops among MainPanel ops.
                PanelAction op = (PanelAction) obj;
                int debug = MainPanel.DEFAULT_INDEX;
                return op instanceof WidgetListUpdate;
            }
            case 1:
                // Matches widgets that have bit 1 of changedFlags set, which PanelEventConsumer
                // sets.
                return (((SubScreenWidget) obj).changedFlags & 1) != 0;
            case 2: {
                PanelAction op = (PanelAction) obj;
                int debug = MainPanel.DEFAULT_INDEX;
                return op instanceof RefreshWidgetAction;
            }
            case 3: {
                ListItem item = (ListItem) obj;
                // True only for items of type 0 that carry no payload.
                return !(item.type != 0 || item.getPayload() != null);
            }
            case 4:
                return Objects.nonNull((SubScreenWidget) obj);
            case 5: {
                Integer index = (Integer) obj;
                int debug = DalvaNixPanel.DEFAULT_STATE;
                // An index of -1 means not found, so this keeps only the ids that were located.
                return index.intValue() != -1;
            }
            case 6: {
                PanelAction op = (PanelAction) obj;
                int debug = DalvaNixPanel.DEFAULT_STATE;
                return op instanceof ChangeAssistantVisibleOp;
            }
            case 7: {
                PanelAction op = (PanelAction) obj;
                int debug = DalvaNixPanel.DEFAULT_STATE;
                return op instanceof PanelRefreshTask;
            }
            case 8: {
                PanelAction op = (PanelAction) obj;
                int debug = DalvaNixPanel.DEFAULT_STATE;
                return op instanceof WidgetRefreshAction;
            }
            case 9: {
                PanelAction op = (PanelAction) obj;
                int debug = DalvaNixPanel.DEFAULT_STATE;
                return op instanceof ResumeAssistantOp;
            }
            case 10: {
                PanelAction op = (PanelAction) obj;
                int debug = DalvaNixPanel.DEFAULT_STATE;
                return op instanceof PanelRefreshTask;
            }
            case 11: {
                PanelRefreshTask op = (PanelRefreshTask) obj;
                int debug = DalvaNixPanel.DEFAULT_STATE;
                // Holds only for PanelRefreshTask values; anything else throws
                // ClassCastException, so filter with a PanelRefreshTask kind first.
                return op.autoPopup;
            }
            case 12: {
                PanelAction op = (PanelAction) obj;
                int debug = DalvaNixPanel.DEFAULT_STATE;
                return op instanceof PanelRefreshTask;
            }
            case 13:
                return (PanelAction) obj instanceof PanelRefreshTask;
            case 14:
                return Objects.nonNull((RemoteAnimationTarget) obj);
            case 15:
                return GroupedTaskInfo.d((GroupedTaskInfo) obj);
            case 16:
                return Objects.nonNull((Bundle) obj);
            default:
                return Objects.nonNull((JSONObject) obj);
        }
    }
}

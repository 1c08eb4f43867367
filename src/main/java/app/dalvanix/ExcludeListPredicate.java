package app.dalvanix;

import com.xiaomi.subscreencenter.MainPanel;
import com.xiaomi.subscreencenter.DalvaNixPanel;

import java.util.List;
import java.util.function.Predicate;

import subscreen.widget2.SubScreenWidget;

import app.device.AnimUtils;

/**
 * Keeps a widget only when its id is absent from the excluded list; mode only picks which DEBUG
 * field is read.
 */
public final class ExcludeListPredicate implements Predicate {
    public final int mode;
    public final List excluded;

    public ExcludeListPredicate(List excluded, int mode) {
        this.mode = mode;
        this.excluded = excluded;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        List list = this.excluded;
        int mode = this.mode;
        SubScreenWidget subScreenWidget = (SubScreenWidget) obj;
        switch (mode) {
            case 0: {
                int debug = MainPanel.DEFAULT_INDEX;
                break;
            }
            default: {
                int debug = DalvaNixPanel.DEFAULT_STATE;
                break;
            }
        }
        return !AnimUtils.containsId(list, subScreenWidget.widgetId);
    }
}

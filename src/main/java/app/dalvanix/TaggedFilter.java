/*
 * Predicate whose test is chosen by type and applied against arg. Type 0 matches a WidgetEntry
 * whose extra bundle holds a package_name equal to arg. Type 1 matches a WidgetInfo whose priority
 * equals that of the first widget in the DalvaNixManager held by arg. Any other type matches a
 * SubScreenWidget whose widgetId equals that of the widget held by arg.
 */
package app.dalvanix;

import android.os.Bundle;

import com.xiaomi.subscreencenter.DalvaNixPanel;

import app.widget2.WidgetEntry;

import subscreen.widget2.SubScreenWidget;

import java.util.function.Predicate;

public final class TaggedFilter implements Predicate {
    public final int type;
    public final Object arg;

    public TaggedFilter(Object obj, int i) {
        type = i;
        arg = obj;
    }

    @Override
    public final boolean test(Object obj) {
        boolean z = false;
        Object obj2 = arg;
        switch (type) {
            case 0:
                Bundle bundle = ((WidgetEntry) obj).extra;
                // A null bundle never matches, and a missing key reads as "". An empty arg string
                // therefore matches entries that have no package name.
                if (bundle != null) {
                    if (((String) obj2).equals(bundle.getString("package_name", ""))) {
                        z = true;
                    }
                }
                return z;
            case 1:
                WidgetInfo widgetInfo = (WidgetInfo) obj;
                DalvaNixManager dalvaNixManager = (DalvaNixManager) obj2;
                dalvaNixManager.getClass();
                // Requires the manager's widgets list to be non-empty, because get(0) throws
                // otherwise.
                if (widgetInfo.priority == ((WidgetInfo) dalvaNixManager.widgets.get(0)).priority) {
                    z = true;
                }
                return z;
            default:
                SubScreenWidget subScreenWidget = (SubScreenWidget) obj;
                int i = DalvaNixPanel.DEFAULT_STATE;
                if (((SubScreenWidget) obj2).widgetId == subScreenWidget.widgetId) {
                    z = true;
                }
                return z;
        }
    }
}

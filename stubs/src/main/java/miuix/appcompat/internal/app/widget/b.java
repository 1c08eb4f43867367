// Stand-in for the maker's UI library (miuix.appcompat.internal.app.widget.b): the action bar's
// show/hide animation host; p holds the listeners registered on it.
package miuix.appcompat.internal.app.widget;

import java.util.concurrent.CopyOnWriteArrayList;

public class b {
    public final CopyOnWriteArrayList<Object> p = new CopyOnWriteArrayList<>();
}

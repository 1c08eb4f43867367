// Stand-in for the maker's UI library (miuix.appcompat.internal.app.widget.x_2): a view that shows
// an action mode (ActionBarContextView, SearchActionModeView).
package miuix.appcompat.internal.app.widget;

public interface x_2 {
}

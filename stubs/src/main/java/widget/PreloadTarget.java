// Stand-in for the maker's UI library (widget.PreloadTarget): an action-bar class the app only
// preloads (Class.forName) with the action bar.
package widget;

public class PreloadTarget {
}

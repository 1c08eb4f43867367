// Stand-in for the maker's UI library (miuix.appcompat.internal.app.widget.D_2): an action-bar
// internal class the app only preloads (Class.forName) with the action bar.
package miuix.appcompat.internal.app.widget;

public class D_2 {
}

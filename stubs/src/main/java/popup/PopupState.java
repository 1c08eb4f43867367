// Stand-in for the maker's UI library (the action menu presenter's popup state): the menu view the
// overflow popup is anchored to, the shown popup, the pending open runnable, the highlighted item.
package popup;

public class PopupState {
    public Object anchor;
    public PopupAnimation animation;
    public Runnable pendingAnimation;
    public int selectedPosition = -1;
}

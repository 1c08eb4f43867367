// Stand-in for a UI-library popup's state the tree lacks: its anchor view, the running and the
// pending show animation, and the highlighted item's position.
package popup;

public class PopupState {
    public Object anchor;
    public Object animation;
    public Object pendingAnimation;
    public int selectedPosition;
}

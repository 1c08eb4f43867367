// Stand-in for a UI-library callback the tree lacks: asks whether a pending job was cancelled.
package menu;

public interface CancelCheck {
    boolean isCancelled();
}

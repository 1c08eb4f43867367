// Stand-in for a UI-library callback the tree lacks: told when a header's item is highlighted;
// true when it consumed the highlight.
package header;

public interface PinViewTask {
    boolean onMenuItemHighlighted(HeaderItem headerItem);
}

// Stand-in for a UI-library listener the tree lacks: told when a header changes its expanded state.
package state;

import header.HeaderState;

public interface HeaderStateListener {
    void onHeaderStateChanged(HeaderState state, boolean expanded);
}

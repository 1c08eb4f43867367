// Stand-in for a UI-library header type the tree lacks: what a HeaderStateListener is told about.
package header;

public interface HeaderState {
}

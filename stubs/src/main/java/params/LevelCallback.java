// Stand-in for the maker's UI library (flexible templates' level callback): told when a template's
// layout level changes.
package params;

public interface LevelCallback {
    void onLevelChanged(int level);
}

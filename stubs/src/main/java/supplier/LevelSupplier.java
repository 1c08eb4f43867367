// Stand-in for the maker's UI library (flexible templates' level supplier): gives the layout level a
// template picks its tables by (1 is the normal level).
package supplier;

public interface LevelSupplier {
    int getLevel();
}

// Stand-in for the maker's UI library (miuix.animation.FolmeObject): an object that keeps its own
// Folme style.
package miuix.animation;

public interface FolmeObject {
    Folme.ObjectFolmeImpl folme();

    void setFolmeImpl(Folme.ObjectFolmeImpl impl);
}

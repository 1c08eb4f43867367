// Stand-in for the maker's UI library (miuix.animation.IAnimTarget): the object a Folme style
// animates.
package miuix.animation;

public interface IAnimTarget {
    Object getTargetObject();

    boolean isAnimRunning();

    void cancelRunningAnim();
}

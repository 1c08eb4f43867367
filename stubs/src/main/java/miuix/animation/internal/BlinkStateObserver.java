// Stand-in for the maker's UI library (miuix.animation.internal.BlinkStateObserver): told when a
// blink ends.
package miuix.animation.internal;

public interface BlinkStateObserver {
    void updateBlinkState(boolean finished);
}

/*
 * Holds a fixed reference to a GestureModeController and has no behaviour of its own.
 */
package gesture;

public final class GestureModeWrapper {
    public final GestureModeController mode;

    public GestureModeWrapper(GestureModeController mode) {
        this.mode = mode;
    }
}

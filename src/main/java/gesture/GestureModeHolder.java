/*
 * Holds a fixed reference to a GestureModeController and has no behaviour of its own.
 */
package gesture;

public final class GestureModeHolder {
    public final GestureModeController mode;

    public GestureModeHolder(GestureModeController mode) {
        this.mode = mode;
    }
}

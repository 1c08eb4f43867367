/*
 * Receives configuration changes together with a PinViewTask. The animated variant calls the plain
 * callback and ignores its flag unless an implementer overrides it.
 */
package subscreen.listener;

import android.content.res.Configuration;

import widget.picker.PinViewTask;

public interface ConfigurationListener {
    void onConfigChanged(Configuration newConfig, PinViewTask pinViewTask);

    default void onConfigChangedAnimated(Configuration newConfig, PinViewTask pinViewTask, boolean animated) {
        onConfigChanged(newConfig, pinViewTask);
    }
}

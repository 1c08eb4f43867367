/*
 * Receives screen-off callbacks from the window manager over Binder and hands each one, with its
 * display id, to a DispatchRunnable posted on the config's main-looper handler.
 */
package app.device;

import android.view.IScreenStateListener;

import app.task.DispatchRunnable;

import logger.FLLog;

public final class ScreenStateListener extends IScreenStateListener.Stub {

    public final SubScreenDeviceConfig config;

    public ScreenStateListener(SubScreenDeviceConfig config) {
        this.config = config;
    }

    @Override
    public final void onScreenTurningOff(int displayId) {
        FLLog.w("SubScreenDeviceConfig", "onScreenTurningOff, displayId=" + displayId);
        // Binder callbacks arrive on a binder thread, so the work is moved onto the main looper
        // before touching config state.
        config.handler.post(new DispatchRunnable(this, displayId, 4));
    }
}

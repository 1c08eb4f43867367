/*
 * Runs one pin-window animation step for PinManager, chosen by mode. Mode 0 hides the pin window,
 * but only if the window's current id still equals this task's request id, so a stale request
 * cannot close a newer pin. Any other mode prepares the window for the request id.
 * PinManager.addPin posts mode 1 before loading and mode 0 when the image copy fails.
 */
package app.assist;

import app.util.ErrorLogger;

import logger.FLLog;

public final class PinAnimationTask implements Runnable {
    public final PinManager manager;
    public final int requestId;
    public final int mode;

    public PinAnimationTask(PinManager pinManager, int requestId, int mode) {
        this.mode = mode;
        this.manager = pinManager;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                PinAnimationManager animationManager = this.manager.animationManager;
                Integer currentId = animationManager.pinId;
                int requestId = this.requestId;
                if (currentId != null && currentId.intValue() == requestId) {
                    animationManager.hidePin(false);
                    return;
                } else {
                    FLLog.w("PinAnimationManager", ErrorLogger.buildMessage(requestId, "Not finish, because request id = ", ", but current id = ").append(animationManager.pinId).toString());
                    return;
                }
            default:
                this.manager.animationManager.preparePinWindow(this.requestId);
                return;
        }
    }
}

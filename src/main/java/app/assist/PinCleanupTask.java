/*
 * Runnable with two behaviours for PinAnimationManager: mode 0 is the prepare timeout and asks for
 * a non-animated hide, while any other mode tears the pin down after the surface finishes.
 * Teardown runs the finish callback, disposes the input monitor and receiver, recycles the bitmap,
 * removes the window and resets the id and hide flags so preparePinWindow can start again.
 */
package app.assist;

import gesture.GestureInputMonitor;
import app.device.ReflectUtils2;

import android.util.Log;
import android.view.InputMonitor;
import android.view.WindowManagerGlobal;

import logger.FLLog;

public final class PinCleanupTask implements Runnable {

  private static final String TAG = "PinAnimationManager";

  public final int mode;
  public final PinAnimationManager manager;

  public PinCleanupTask(PinAnimationManager manager, int mode) {
    this.mode = mode;
    this.manager = manager;
  }

  @Override
  public final void run() {
    PinAnimationManager manager = this.manager;
    int mode = this.mode;
    switch (mode) {
        case 0: {
          FLLog.w(TAG, "Timeout! finish now");
          // Non-animated, so it proceeds even while an animated hide is running.
          manager.hidePin(false);
          break;
        }
        default: {
          FLLog.e(TAG, "Clean resource now");
          if (manager.finishCallback == null) {
            Log.e(TAG, "Clean state but not found finish callback");
          } else {
            // Run once, then cleared so a later cleanup cannot run it again.
            manager.finishCallback.run();
            manager.finishCallback = null;
            manager.hideAnimating = false;
            manager.windowContext.unregisterReceiver(manager.windowReceiver);
          }
          GestureInputMonitor monitorHolder = manager.inputMonitorHolder;
          if (monitorHolder != null) {
            InputMonitor monitor = (InputMonitor) monitorHolder.monitor;
            if (monitor != null) {
              ReflectUtils2.invokeVoidMethod(monitor.getClass(), monitor, "dispose", new Class[0]);
              MotionEventReceiver receiver = (MotionEventReceiver) monitorHolder.receiver;
              ReflectUtils2.invokeVoidMethod(receiver.getClass(), receiver, "dispose", new Class[0]);
              monitorHolder.monitor = null;
              monitorHolder.receiver = null;
            }
            manager.inputMonitorHolder = null;
          }
          if (manager.pinBitmap != null) {
            manager.pinBitmap.recycle();
            manager.pinBitmap = null;
          }
          if (manager.pinWindowView != null) {
            // The second argument asks for immediate removal rather than deferring it.
            WindowManagerGlobal.getInstance().removeView(manager.pinWindowView, true);
            manager.pinWindowView = null;
          }
          if (manager.pinAnimationView != null) {
            manager.pinAnimationView = null;
          }
          // Clearing pinId and both hide flags lets the next preparePinWindow pass its guards.
          manager.pinId = null;
          manager.hideAnimating = false;
          manager.hideNoAnimating = false;
          break;
        }
      }
  }
}

/*
 * Runs work for PinAnimationSurfaceView by mode: 0 starts its animation, 1 initializes the engine,
 * and any other mode runs the finish listener once.
 */
package app.assist;

import android.graphics.Bitmap;

import app.device.ElapsedTimer;

import logger.FLLog;

public final class PinSurfaceTask implements Runnable {

  private static final String TAG = "PinAnimationSurfaceView";

  public final int mode;
  public final PinAnimationSurfaceView manager;

  public PinSurfaceTask(PinAnimationSurfaceView manager, int mode) {
    this.mode = mode;
    this.manager = manager;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0: {
        PinAnimationSurfaceView.startAnimation(this.manager);
        break;
      }
      case 1: {
        PinAnimationSurfaceView view = this.manager;
        // Skips init if the view finished first; otherwise it times the init, marks the engine
        // ready and replays a bitmap that arrived earlier, in its text mode.
        if (view.finished) {
          FLLog.w(TAG, "Not init engine, because already finished");
        } else {
          FLLog.w(TAG, "start init engine");
          ElapsedTimer stopwatch = new ElapsedTimer();
          view.init();
          FLLog.w(TAG, "init engine spend " + stopwatch);
          view.engineInitialized = true;
          Bitmap bitmap = view.bitmap;
          if (bitmap != null) {
            view.startWithBitmap(bitmap, view.textMode);
          }
        }
        break;
      }
      default: {
        PinAnimationSurfaceView view2 = this.manager;
        // Cleared after running, so repeated posts call it once; in the manager this listener is
        // mode 1 PinCleanupTask.
        if (view2.finishListener != null) {
          FLLog.w(TAG, "run callback");
          view2.finishListener.run();
          view2.finishListener = null;
        }
        break;
      }
    }
  }
}

/*
 * Root of the pin overlay window, created by PinAnimationManager.preparePinWindow with a consumer
 * that receives its back and orientation signals.
 */
package app.assist;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.dalvanix.ActionConsumer2;

/**
 * Pin动画窗口的全屏容器，返回键抬起时回调true，屏幕方向变化时回调false。
 */
public final class PinWindowView extends FrameLayout {

  public final ActionConsumer2 callback;
  public int orientation;

  public PinWindowView(Context context, ActionConsumer2 callback) {
    super(context);
    // Starting orientation, so the first change is judged against the one the window opened in.
    orientation = getResources().getConfiguration().orientation;
    this.callback = callback;
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    setBackgroundColor(Color.TRANSPARENT);
  }

  @Override
  public final boolean dispatchKeyEvent(KeyEvent event) {
    // Only the up event reports, so one back press reports once; the key still dispatches
    // normally.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
        && event.getAction() == KeyEvent.ACTION_UP) {
      callback.accept(true);
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
    if (orientation != newConfig.orientation) {
      callback.accept(false);
      // Stored after reporting, so later configuration changes in the same orientation stay
      // silent.
      orientation = newConfig.orientation;
    }
  }
}

/*
 * Gesture handler registered in PinAnimationManager's dispatcher. shouldHandle classifies each
 * touch by its raw Y, recording in touchStarted whether it began below the status bar, and
 * shouldBeginGesture compares movement with the touch slop to decide when to call hidePin(true).
 */
package app.assist;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.device.TouchCoords;
import app.gesture.TouchGesture;
import app.window.ScreenUtils;

/**
 * 监听在主屏的滑动事件，滑动超过一定距离就隐藏Pin动画。
 */
public final class PinTouchHandler extends TouchGesture {

  public final PinAnimationManager manager;
  /**
   * Scaled touch slop in pixels for this context's density.
   */
  public final int touchSlop2;
  public boolean touchStarted;

  public PinTouchHandler(PinAnimationManager manager, Context context) {
    super(context);
    this.manager = manager;
    ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
    touchSlop2 = viewConfiguration.getScaledTouchSlop();
  }

  @Override
  public final boolean shouldHandle(MotionEvent event) {
    // Set for every touch, then cleared only for status-bar touches, so those never hide the pin.
    touchStarted = true;
    PinAnimationManager manager = this.manager;
    float rawY = event.getRawY();
    float statusBarHeight = ScreenUtils.getStatusBarHeight(manager.windowContext);
    if (rawY < statusBarHeight) {
      // touch status bar
      touchStarted = false;
      return true;
    }
    Context windowContext = manager.windowContext;
    boolean hasNavigationBar = ScreenUtils.hasNavigationBar(windowContext);
    boolean touchNavBar = false;
    if (hasNavigationBar) {
      DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
      // The nav bar region starts at display height minus nav bar height; for example, 2400 with a
      // 48 px bar gives 2352, so rawY 2360 counts.
      int navBarTop = displayMetrics.heightPixels
          - ScreenUtils.getNavigationBarHeight(windowContext, false);
      if (event.getRawY() > navBarTop && ScreenUtils.hasNavigationBar(windowContext)) {
        // touch nav bar
        touchNavBar = true;
      }
    }
    // True for status-bar and nav-bar touches, false elsewhere.
    return touchNavBar;
  }

  @Override
  public final boolean shouldBeginGesture(MotionEvent event) {
    float[] rawCoords = TouchCoords.getRawCoords(event);
    // rawCoords[0] = X坐标值
    float deltaX = Math.abs(downX - rawCoords[0]);
    boolean horizontalMovement = deltaX > touchSlop2;
    boolean moveSlop = Math.abs(downY - rawCoords[1]) > touchSlop2;
    // For example, with slop 8, down at (100, 500) and now at (112, 503): deltaX 12 exceeds the
    // slop and deltaY 3 does not, so this is 1 only when touchStarted.
    int touchStartedBool = !touchStarted || !(moveSlop | horizontalMovement) ? 0 : 1;
    // Vertical movement past the slop begins the gesture, and hides the pin with animation only
    // when the touch is active.
    if (moveSlop) {
      if (touchStarted) {
        manager.hidePin(true);
      }
      return true;
    }
    // Horizontal-only movement past the slop hides the pin and begins; otherwise nothing begins.
    if (touchStartedBool != 0) {
      manager.hidePin(true);
      return true;
    }
    return false;
  }

  @Override
  public final void onGesturePerformed(MotionEvent event, float x, float y) {
  }

  @Override
  public final int getOrientation() {
    return 2;
  }
}

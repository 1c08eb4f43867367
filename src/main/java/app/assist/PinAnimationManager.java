/*
 * Runs the pin animation in a full-screen overlay window built from display 0, in three phases.
 * preparePinWindow adds the PinWindowView with its PinAnimationSurfaceView early, opens an input
 * monitor for touches, registers a receiver and arms a 10 s timeout. showPin then checks that the
 * pin id matches, stores the finish callback and produces a bitmap (a loaded image for type 5,
 * rendered text for type 4) that onImageReady hands to the surface. hidePin asks the surface to
 * hide; when it finishes, PinCleanupTask runs the callback and resets the state held here.
 */
package app.assist;

import app.dalvanix.LauncherTaskRunnable;
import app.dalvanix.ActionConsumer2;
import app.dalvanix.ConverterFunction;
import app.dalvanix.TapTouchListener;
import gesture.GestureInputMonitor;
import app.ui2.IntentReceiver;
import popup.WindowAttachListener;
import app.device.ReflectUtils2;
import app.device.SubScreenDeviceConfig;
import gesture.GestureDispatcher;
import filter.ActionFilterFiller;
import app.widget2.WidgetEntry;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.InputChannel;
import android.view.InputMonitor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.xiaomi.subscreencenter.R;
import com.xiaomi.subscreencenter.SubScreenCenterApp;
import com.xiaomi.subscreencenter.SubScreenLauncher;
import com.xiaomi.subscreencenter.pin.PinMessageTextView;

import java.util.HashMap;
import java.util.Optional;

import logger.FLLog;

public final class PinAnimationManager {

  private static final String TAG = "PinAnimationManager";

  /**
   * Main-looper handler, used here to post and cancel the cleanupTask timeout.
   */
  public final Handler handler;
  public final GestureDispatcher touchDispatcher;
  /**
   * Taken from SubScreenDeviceConfig.tmpPoint at construction; used to size the text bitmap in
   * showPin.
   */
  public final int screenWidth;
  public final int screenHeight;
  public final Context windowContext;
  /**
   * Intent actions for the overlay receiver; preparePinWindow builds its IntentFilter from these
   * entries.
   */
  public final HashMap<String, Boolean> actionFlags = new HashMap<>();
  public final IntentReceiver windowReceiver = new IntentReceiver(this, 4);
  /**
   * Timeout task (mode 0): posted 10 s after preparePinWindow and removed by showPin and hidePin,
   * so it fires only if no pin shows or hides in time.
   */
  public final PinCleanupTask cleanupTask = new PinCleanupTask(this, 0);
  /**
   * Id of the prepared pin; showPin proceeds only for this id, and cleanup resets it to null.
   */
  public Integer pinId;
  public WidgetEntry pinWidgetInfo;
  /**
   * Non-null from a successful showPin until cleanup runs it; while it is set, a pin is in
   * progress.
   */
  public LauncherTaskRunnable finishCallback;
  public PinWindowView pinWindowView;
  public PinAnimationSurfaceView pinAnimationView;
  public GestureInputMonitor inputMonitorHolder;
  /**
   * Cleared for each new window; hidePin animates the hide only while this is true.
   */
  public boolean finishPending;
  /**
   * hideAnimating and hideNoAnimating record which kind of hide is running; while either is set,
   * prepare and show refuse to start, and cleanup clears both.
   */
  public boolean hideAnimating;
  public boolean hideNoAnimating;
  /**
   * Bitmap currently animating; cleanup recycles it.
   */
  public Bitmap pinBitmap;

  public PinAnimationManager(Context context) {
    actionFlags.put("com.xiaomi.subscreencenter.pin.CANCEL_PIN_ANIMATION", true);
    actionFlags.put(Intent.ACTION_SCREEN_OFF, false);
    screenWidth = SubScreenDeviceConfig.tmpPoint.x;
    screenHeight = SubScreenDeviceConfig.tmpPoint.y;
    // Overlay window context on display 0; its configuration is what preparePinWindow checks for
    // landscape.
    windowContext =
        context.createWindowContext(
            context
                .getSystemService(DisplayManager.class)
                .getDisplay(0),
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, (Bundle) null);
    handler = new Handler(Looper.getMainLooper());
    touchDispatcher = new GestureDispatcher();
    // Both handlers share the window context; the dispatcher is fed monitored touches set up in
    // preparePinWindow.
    touchDispatcher.addHandler(new PinTouchHandler(this, windowContext));
    touchDispatcher.addHandler(
        new TapTouchListener(this, windowContext, 1));
  }

  /**
   * Starts hiding the current pin, and cleanup follows when the surface's finish listener fires.
   * For example, with hideAnimating set, hidePin(false) still proceeds and switches to a
   * non-animated hide, while hidePin(true) is ignored.
   */
  public final void hidePin(boolean forceHideAnimation) {
    LauncherTaskRunnable finishCallback = this.finishCallback;
    PinWindowView pinWindowView = this.pinWindowView;
    boolean hideAnimationRunning = this.hideAnimating && forceHideAnimation;
    if (finishCallback == null && pinWindowView == null
        || hideAnimationRunning
        || this.hideNoAnimating) {
      // Illegal status, do nothing
      return;
    }
    Handler handler = this.handler;
    PinCleanupTask cleanupTask = this.cleanupTask;
    // A hide is under way, so the prepare timeout must not trigger a second one.
    handler.removeCallbacks(cleanupTask);
    // An animated hide also needs finishPending; without it this falls back to the non-animated
    // hide.
    if (forceHideAnimation
        && this.finishPending) {
      this.hideAnimating = true;
      this.pinAnimationView.requestHide(true);
    } else {
      this.hideNoAnimating = true;
      this.pinAnimationView.requestHide(false);
    }
  }

  /**
   * Receives the pin bitmap either synchronously from showPin or later from the Glide callback.
   */
  public final void onImageReady(Bitmap pinBitmap) {
    FLLog.w(TAG, "on image ready " + pinBitmap + ", mFinishCallback = " + finishCallback);
    // No pin in progress, because it was already cleaned up or never started: recycle the bitmap
    // instead of keeping it.
    if (finishCallback == null) {
      pinBitmap.recycle();
      return;
    }
    // Stored so cleanup can recycle it; type 4 text pins start the surface in text mode.
    this.pinBitmap = pinBitmap;
    pinAnimationView.startWithBitmap(pinBitmap, pinWidgetInfo.type == 4);
  }

  // 提前添加用于Pin动画的悬浮窗。
  public final void preparePinWindow(int pinId) {
    // Refused while a pin is showing (finishCallback set) or while either hide is running.
    if (finishCallback != null) {
      FLLog.e(TAG, "Not prepare pin window, mFinishCallback != null");
      return;
    }
    if (hideAnimating || hideNoAnimating) {
      FLLog.e(
          TAG,
          "Not prepare pin window, hide animation running, "
              + hideAnimating
              + ", "
              + hideNoAnimating);
      return;
    }
    Context windowContext = this.windowContext;
    // Needs the system overlay permission; 0 is PackageManager.PERMISSION_GRANTED.
    if (windowContext.checkPermission(
        "android.permission.SYSTEM_APPLICATION_OVERLAY",
        android.os.Process.myPid(),
        android.os.Process.myUid()) != 0) {
      FLLog.e(TAG, "Not prepare pin window, because can't draw overlay");
      return;
    }
    // The id and the timeout are updated before the remaining checks, so a repeat call while the
    // window exists only retargets the id and restarts the 10 s timeout.
    FLLog.e(TAG, "Pin id changed from " + this.pinId + " to " + pinId);
    this.pinId = pinId;
    Handler handler = this.handler;
    PinCleanupTask cleanupTask = this.cleanupTask;
    handler.removeCallbacks(cleanupTask);
    handler.postDelayed(cleanupTask, 10000);
    if (pinWindowView != null) {
      FLLog.e(TAG, "Not prepare pin window, mPinWindowView != null");
      return;
    }
    // No window in landscape; showPin then finishes the pin at once because pinWindowView stays
    // null.
    if (windowContext.getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_LANDSCAPE) {
      FLLog.e(TAG, "Not prepare pin window, current is screen landscape");
      return;
    }
    FLLog.e(TAG, "Start prepare pin window");
    this.pinWindowView = new PinWindowView(windowContext, new ActionConsumer2(this, 9));
    // A new window starts without finishPending, so hides stay non-animated until it is set.
    finishPending = false;
    PinAnimationSurfaceView pinAnimationView = new PinAnimationSurfaceView(windowContext);
    this.pinAnimationView = pinAnimationView;
    // When the surface finishes, mode 1 cleanup runs the finish callback and tears the window
    // down.
    pinAnimationView.setFinishListener(new PinCleanupTask(this, 1));
    PinWindowView pinWindowView2 = this.pinWindowView;
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    pinWindowView2.addView(this.pinAnimationView, layoutParams);
    WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
    windowParams.type = 2038;
    windowParams.format = PixelFormat.RGBA_8888;
    // The window never takes touches itself; swipes reach the gesture dispatcher through the input
    // monitor set up below.
    windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    windowParams.gravity = Gravity.CENTER;
    windowParams.layoutInDisplayCutoutMode = 3;
    windowParams.setFitInsetsSides(0);
    windowParams.setTitle("PinAnimation");
    Class<? extends WindowManager.LayoutParams> cls = windowParams.getClass();
    ReflectUtils2.invokeVoidMethod(cls, windowParams, "setTrustedOverlay", new Class[0]);
    com.bumptech.glide.AppStatics.addWindowOnDisplay(windowContext, pinWindowView, windowParams, 0);
    pinWindowView.addOnAttachStateChangeListener(
        new
        WindowAttachListener(this, 2, windowParams));
    // Holder for the input monitor and its receiver; cleanup disposes both and drops the holder.
    GestureInputMonitor monitorHolder = new GestureInputMonitor();
    this.inputMonitorHolder = monitorHolder;
    GestureDispatcher touchDispatcher = this.touchDispatcher;
    ActionConsumer2 consumer =
        new ActionConsumer2(touchDispatcher, 10);

    Optional staticMethod;
    // InputManagerGlobal is reached by reflection; any exception is logged and treated as no
    // monitor, so the pin still runs but gets no monitored touches.
    try {
      staticMethod =
          ReflectUtils2.invokeMethod(
              Class.forName("android.hardware.input.InputManagerGlobal"), null, "getInstance",
              new Class[0]);
    } catch (Exception e) {
      FLLog.e("SubScreenReflectUtils", "callStaticMethod", e);
      staticMethod = Optional.empty();
    }
    Optional flatMapOutcome = staticMethod.flatMap(new ConverterFunction(monitorHolder));
    InputMonitor inputMonitor = (InputMonitor) flatMapOutcome.orElse(null);
    monitorHolder.monitor = inputMonitor;

    // Each step may yield nothing; the receiver is created only when both the monitor and its
    // channel exist, leaving monitorHolder.receiver null otherwise.
    if (inputMonitor != null) {
      Optional inputChannelOutcome =
          ReflectUtils2.invokeMethod(inputMonitor, "getInputChannel");
      InputChannel inputChannel = (InputChannel) inputChannelOutcome.orElse(null);
      if (inputChannel != null) {
        // Bound to the calling thread's looper, so preparePinWindow must run on a thread that has
        // a Looper.
        monitorHolder.receiver =
            new MotionEventReceiver(
                inputChannel,
                Looper.myLooper(),
                Choreographer.getInstance(),
                consumer);
      }
    }
    IntentFilter intentFilter = new IntentFilter();
    // Filter actions come from the actionFlags entries; PinCleanupTask unregisters this receiver.
    this.actionFlags.forEach(new ActionFilterFiller(intentFilter, 1));
    windowContext.registerReceiver(this.windowReceiver, intentFilter, Context.RECEIVER_EXPORTED);
  }

  /**
   * Starts the animation for a prepared pin, or runs finishCallback at once when the pin cannot be
   * shown. Only type 4 (text) and type 5 (image) widgets are accepted; any other type returns
   * without calling finishCallback.
   */
  public final void showPin(WidgetEntry widgetEntry, int pinId, Bitmap bitmap,
      LauncherTaskRunnable finishCallback) {
    int type = widgetEntry.type;
    if (type != 4 && type != 5) {
      FLLog.w(TAG, "Not a pin widget, type = " + widgetEntry.type);
      return;
    }
    Integer existingPinId = this.pinId;
    // existingPinId is null-checked first, then unboxed for a value comparison; for example, a
    // prepared id 7 and a requested id 8 finish immediately.
    if (this.finishCallback != null || pinWindowView == null || existingPinId == null
        || existingPinId != pinId || hideAnimating || hideNoAnimating) {
      FLLog.w(
          TAG,
          "Finish pin immediately, "
              + "mFinishCallback = "
              + this.finishCallback
              + ", "
              + "mPinWindowView = "
              + pinWindowView
              + ", "
              + "mHideAnimationRunning = "
              + hideAnimating
              + ", "
              + "mHideNoAnimationRunning = "
              + hideNoAnimating);
      finishCallback.run();
      return;
    }
    FLLog.w(TAG, "Start pin animation");
    pinWidgetInfo = widgetEntry;
    // From here the pin is in progress; the timeout is cancelled because cleanup now follows the
    // animation.
    this.finishCallback = finishCallback;
    handler.removeCallbacks(cleanupTask);
    int pinType = pinWidgetInfo.type;
    switch (pinType) {
      case 5: {
        Bundle extra = pinWidgetInfo.extra;
        String uriString = "__PIN_CONTENT_IMAGE_COMPRESS__";
        Class<Uri> uriClass = Uri.class;
        // Prefers the compressed image URI from the extras, falling back to the widget's own image
        // URI.
        Uri pinImageUri = extra.getParcelable(uriString, uriClass);
        if (pinImageUri == null) {
          pinImageUri = pinWidgetInfo.getImageUri();
        }
        // A bitmap supplied by the caller skips loading.
        if (bitmap != null) {
          onImageReady(bitmap);
          break;
        }
        com.bumptech.glide.RequestBuilder iVar = (com.bumptech.glide.RequestBuilder)
            com.bumptech.glide.Glide.with(pinWindowView).asBitmap().load(pinImageUri).disallowHardwareConfig();
        BitmapLoadCallback callback = new
        BitmapLoadCallback(this, 0);
        iVar.into(callback);
        break;
      }
      case 4: {
        SubScreenLauncher launcher = SubScreenCenterApp.instance.launcher;
        int currentScreenState = SubScreenDeviceConfig.screenState;
        int width = screenWidth - currentScreenState;
        // Renders the text layout offscreen: inflated with no parent, measured and laid out at
        // exactly width by screenHeight, then drawn into an ARGB_8888 bitmap of the same size.
        View root =
            LayoutInflater.from(launcher).inflate(R.layout.pin_text_layout, null);
        PinMessageTextView textView =
            (PinMessageTextView) root.findViewById(R.id.pin_message_text_view);
        Bundle extra2 = pinWidgetInfo.extra;
        String messageText = extra2 != null
            ? extra2.getString("__PIN_CONTENT_TEXT__")
            : null;
        textView.setAutoLayoutText(messageText);
        View barView = root.findViewById(R.id.pin_close_hint);
        // The close hint is hidden so it is not drawn into the bitmap.
        barView.setVisibility(View.GONE);
        root.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, screenHeight);
        Bitmap textBitmap = Bitmap.createBitmap(width, screenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textBitmap);
        root.draw(canvas);
        onImageReady(textBitmap);
        break;
      }
      default: {
        // Not reached from outside, since the type check at the top returns on any other type.
        throw new RuntimeException("Unknown pin type, check the code!");
      }
    }
  }
}

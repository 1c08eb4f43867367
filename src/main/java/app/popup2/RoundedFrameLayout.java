/*
 * FrameLayout that clips everything it draws to a rounded rectangle once updateClipPath has been
 * called. The popup's transition listeners set its bounds on each frame, and while attached it
 * registers a back callback for its popup window.
 */
package app.popup2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.window.OnBackInvokedDispatcher;

public final class RoundedFrameLayout extends FrameLayout {
   public final SmoothPopupWindow owner;
   public androidx.activity.PopupBackCallback backCallback;
   /**
    * Stays false until the first updateClipPath call; nothing here turns it off again.
    */
   public boolean clipEnabled = false;
   public final RectF clipBounds = new RectF();
   public final Path clipPath = new Path();
   public float cornerRadius;
   public OnBackInvokedDispatcher backDispatcher;

   public RoundedFrameLayout(SmoothPopupWindow owner, Context context) {
      super(context);
      this.owner = owner;
   }

   public final void updateClipPath() {
      clipPath.reset();
      // Uses the radius at call time, so setRadius takes effect only at the next updateClipPath.
      clipPath.addRoundRect(clipBounds, cornerRadius, cornerRadius, Path.Direction.CW);
      clipEnabled = true;
   }

   public final void setClipBounds(int left, int top, int right, int bottom) {
      clipBounds.set((float)left, (float)top, (float)right, (float)bottom);
   }

   @Override
   public final void draw(Canvas canvas) {
      if (clipEnabled) {
         canvas.clipPath(clipPath);
      }

      super.draw(canvas);
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      backDispatcher = this.findOnBackInvokedDispatcher();
      backCallback = new androidx.activity.PopupBackCallback(this.owner, 1);
      // Without a dispatcher no callback is registered; detaching unregisters the same callback
      // object.
      if (backDispatcher != null) {
         backDispatcher.registerOnBackInvokedCallback(1000000, backCallback);
      }

   }

   @Override
   public final void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      if (backDispatcher != null) {
         backDispatcher.unregisterOnBackInvokedCallback(backCallback);
      }

   }

   @Override
   public final boolean onInterceptHoverEvent(MotionEvent event) {
      // Hover events are never intercepted, so they always reach the children.
      return false;
   }

   public void setRadius(float radius) {
      this.cornerRadius = radius;
   }
}

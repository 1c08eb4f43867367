/*
 * Waits for the first pre-draw pass in which the helper's container holds the popup view with a
 * fixed id, then starts the popup's opening. It unregisters itself, records paddings and heights
 * into the helper, and launches three value animations on the helper's PopupAnimHelper. These move
 * the fraction from 0 to 1 (watched by a PopupPivotTransitionListener), the corner radius toward
 * the window's radius, and the arrow rotation to -90.
 */
package app.popup2;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;
import miuix.animation.listener.TransitionListener;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
   /**
    * Start and end values of the clip edges, read on each frame by PopupPivotTransitionListener
    * and fixed when this listener is built.
    */
   public final int startLeft;
   public final int startTop;
   public final int startRight;
   public final int startBottom;
   public final int endLeft;
   public final int endTop;
   public final int endRight;
   public final int endBottom;
   public final int cornerStart;
   public final int cornerEnd;
   public final int contentStart;
   public final int contentEnd;
   public final int extraStart;
   public final int extraEnd;
   public final PopupContentHelper owner;
   public final View anchorView;
   public final Rect bounds;

   public PreDrawListener(PopupContentHelper owner, Rect bounds, View anchorView, int startLeft, int startTop, int startRight, int startBottom, int endLeft, int endTop, int endRight, int endBottom, int cornerStart, int cornerEnd, int contentStart, int contentEnd, int extraStart, int extraEnd) {
      this.owner = owner;
      this.bounds = bounds;
      this.anchorView = anchorView;
      this.startLeft = startLeft;
      this.startTop = startTop;
      this.startRight = startRight;
      this.startBottom = startBottom;
      this.endLeft = endLeft;
      this.endTop = endTop;
      this.endRight = endRight;
      this.endBottom = endBottom;
      this.cornerStart = cornerStart;
      this.cornerEnd = cornerEnd;
      this.contentStart = contentStart;
      this.contentEnd = contentEnd;
      this.extraStart = extraStart;
      this.extraEnd = extraEnd;
   }

   @Override
   public final boolean onPreDraw() {
      PopupContentHelper owner = this.owner;
      View innerPopupView = owner.container.findViewById(2131362551);
      // Returning false cancels this frame's draw; the listener stays registered and tries again
      // on the next pass.
      if (innerPopupView == null) {
         return false;
      } else {
         // Removed first, so the animations start only once even though later passes would also
         // find the view.
         owner.container.getViewTreeObserver().removeOnPreDrawListener(this);
         innerPopupView.sendAccessibilityEvent(8);
         // These six values become the pivot start and end pairs below: the bounds height and
         // anchor paddings are the starts, and the popup view's height and paddings are the ends.
         owner.offsetX = bounds.height();
         owner.offsetY = anchorView.getPaddingTop();
         owner.measuredWidth = anchorView.getPaddingBottom();
         owner.paddingLeft = innerPopupView.getHeight();
         owner.paddingTop = innerPopupView.getPaddingTop();
         owner.paddingRight = innerPopupView.getPaddingBottom();
         owner.popupView = innerPopupView;
         Object[] animArgs = new Object[3];
         animArgs[0] = "fraction";
         TransitionListener pivotListener = new PopupPivotTransitionListener(this, owner.offsetY, owner.paddingTop, owner.measuredWidth, owner.paddingRight, owner.offsetX, owner.paddingLeft);
         animArgs[1] = 1.0F;
         animArgs[2] = (new AnimConfig()).addListeners(new TransitionListener[]{pivotListener});
         // setTo resets the fraction to 0 first, so every opening runs the full 0 to 1 range from
         // the start values.
         Folme.useValue(owner.animHelper).setTo("fraction", Float.valueOf(0.0F)).to(animArgs);
         float corner = owner.animHelper.cornerRadius;
         Object[] cornerArgs = new Object[3];
         cornerArgs[0] = owner.animHelper.cornerKey;
         float cornerRadius = owner.popup.cornerRadius;
         // The container takes the helper's current radius at once; the value animation then moves
         // the corner key to the window's radius with the default config.
         owner.container.setCornerRadius(corner);
         cornerArgs[1] = cornerRadius;
         cornerArgs[2] = PopupAnimHelper.defaultConfig;
         Folme.useValue(owner.animHelper).to(cornerArgs);
         Folme.useValue(owner.animHelper).to(new Object[]{owner.animHelper.arrowRotationKey, -90.0F, owner.animHelper.expandConfig});
         // This also returns false, so the frame in which the animations start is not drawn.
         return false;
      }
   }
}

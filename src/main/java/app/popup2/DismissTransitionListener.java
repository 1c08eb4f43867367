/*
 * Drives the dismiss animation of the popup window. On each frame it interpolates the background
 * layer's clip, the content layer's clip and three content values from start to end by the
 * animation's "fraction", then hands the content clip and those values to a PopupAnimHelper.
 * Whether the animation completes or is cancelled, the clip layout and both layers are removed
 * from the window's root container, so nothing stays attached afterwards.
 */
package app.popup2;

import java.util.Collection;

import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;
import miuix.smooth.SmoothFrameLayout2;

public final class DismissTransitionListener extends TransitionListener {
   /**
    * Extra view removed from the root container together with the two layers when the animation
    * ends.
    */
   public final SmoothFrameLayout2 clipLayout;
   public final int vStartLeft;
   public final int vStartTop;
   public final int vStartRight;
   public final int vStartBottom;
   public final int vEndLeft;
   public final int vEndTop;
   public final int vEndRight;
   public final int vEndBottom;
   public final int contentStartA;
   public final int contentEndA;
   public final int contentStartB;
   public final int contentEndB;
   public final int contentStartC;
   public final int contentEndC;
   public final int uStartLeft;
   public final int uStartTop;
   public final int uStartRight;
   public final int uStartBottom;
   public final int uEndRight;
   public final int uEndBottom;
   public final PopupAnimHelper boundsUpdater;
   public final SmoothPopupWindow owner;

   /**
    * Arguments come in a different order than the fields are declared (uEndRight is fourth, and
    * the v and content values come as start/end pairs), so callers must follow this signature, not
    * the field list.
    */
   public DismissTransitionListener(SmoothPopupWindow owner, int uStartLeft, int uStartTop, int uStartRight, int uEndRight, int uStartBottom, int uEndBottom, int vStartLeft, int vEndLeft, int vStartTop, int vEndTop, int vStartRight, int vEndRight, int vStartBottom, int vEndBottom, int contentStartA, int contentEndA, int contentStartB, int contentEndB, int contentStartC, int contentEndC, PopupAnimHelper boundsUpdater, SmoothFrameLayout2 clipLayout) {
      this.owner = owner;
      this.uStartLeft = uStartLeft;
      this.uStartTop = uStartTop;
      this.uStartRight = uStartRight;
      this.uEndRight = uEndRight;
      this.uStartBottom = uStartBottom;
      this.uEndBottom = uEndBottom;
      this.vStartLeft = vStartLeft;
      this.vEndLeft = vEndLeft;
      this.vStartTop = vStartTop;
      this.vEndTop = vEndTop;
      this.vStartRight = vStartRight;
      this.vEndRight = vEndRight;
      this.vStartBottom = vStartBottom;
      this.vEndBottom = vEndBottom;
      this.contentStartA = contentStartA;
      this.contentEndA = contentEndA;
      this.contentStartB = contentStartB;
      this.contentEndB = contentEndB;
      this.contentStartC = contentStartC;
      this.contentEndC = contentEndC;
      this.boundsUpdater = boundsUpdater;
      this.clipLayout = clipLayout;
   }

   @Override
   public final void onCancel(Object tag) {
      super.onCancel(tag);
      owner.rootContainer.removeView(this.clipLayout);
      owner.rootContainer.removeView(owner.contentLayer);
      owner.rootContainer.removeView(owner.backgroundLayer);
   }

   @Override
   public final void onComplete(Object tag) {
      super.onComplete(tag);
      owner.rootContainer.removeView(this.clipLayout);
      owner.rootContainer.removeView(owner.contentLayer);
      owner.rootContainer.removeView(owner.backgroundLayer);
   }

   @Override
   public final void onUpdate(Object target, Collection updateList) {
      super.onUpdate(target, updateList);
      // Updates without a "fraction" entry are ignored, so only that animated value moves the
      // clips.
      UpdateInfo info = UpdateInfo.findByName(updateList, "fraction");
      if (info != null) {
         float fraction = info.getFloatValue();
         // Left and top grow from 0 at fraction 0 to uStartLeft and uStartTop at fraction 1; e.g.
         // uStartLeft 40 at fraction 0.5 gives 20. The int cast truncates toward zero.
         int areaLeft = (int)((float)this.uStartLeft * fraction + (float)0);
         int areaTop = (int)((float)this.uStartTop * fraction + (float)0);
         int areaRight = (int)((float)this.uStartRight + (float)(this.uEndRight - this.uStartRight) * fraction);
         int areaBottom = (int)((float)this.uStartBottom + (float)(this.uEndBottom - this.uStartBottom) * fraction);
         // The clip path is only rebuilt in updateClipPath, so that call must follow setClipBounds
         // or the new bounds would not be drawn.
         owner.backgroundLayer.setClipBounds(areaLeft, areaTop, areaRight, areaBottom);
         owner.backgroundLayer.updateClipPath();
         // Plain linear interpolation start + (end - start) * fraction; e.g. vStartTop 100 and
         // vEndTop 300 at fraction 0.25 give 150.
         int clipLeft = (int)((float)this.vStartLeft + (float)(this.vEndLeft - this.vStartLeft) * fraction);
         int clipTop = (int)((float)this.vStartTop + (float)(this.vEndTop - this.vStartTop) * fraction);
         int clipRight = (int)((float)this.vStartRight + (float)(this.vEndRight - this.vStartRight) * fraction);
         int clipBottom = (int)((float)this.vStartBottom + (float)(this.vEndBottom - this.vStartBottom) * fraction);
         owner.contentLayer.setClipBounds(clipLeft, clipTop, clipRight, clipBottom);
         owner.contentLayer.updateClipPath();
         int cLeft = (int)((float)this.contentStartA + (float)(this.contentEndA - this.contentStartA) * fraction);
         int cTop = (int)((float)this.contentStartB + (float)(this.contentEndB - this.contentStartB) * fraction);
         int cRight = (int)((float)this.contentStartC + (float)(this.contentEndC - this.contentStartC) * fraction);
         // The content clip's bottom is not passed on; after the clip's left, top and right, the
         // content values go in the order C, A, B.
         this.boundsUpdater.applyLayout(clipLeft, clipTop, clipRight, cRight, cLeft, cTop);
      }
   }
}

/*
 * Drives the popup's opening animation and is created by PreDrawListener. On each "fraction"
 * update it interpolates the background clip, the content clip and three layout values, then
 * passes them to the helper's PopupAnimHelper. When the animation completes or is cancelled it
 * clears the shown flag on the window's helper and on its active helper, which lets
 * AnchorLayoutListener enable the anchor again.
 */
package app.popup2;

import java.util.Collection;

import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;

public final class PopupPivotTransitionListener extends TransitionListener {
   public final PreDrawListener owner;
   public final int pivotStartA;
   public final int pivotEndA;
   public final int pivotStartB;
   public final int pivotEndB;
   public final int pivotStartC;
   public final int pivotEndC;

   /**
    * As built by PreDrawListener, A runs from the anchor's top padding to the popup view's top
    * padding, and B does the same for bottom padding. C runs from the bounds height to the popup
    * view's height.
    */
   public PopupPivotTransitionListener(PreDrawListener owner, int pivotStartA, int pivotEndA, int pivotStartB, int pivotEndB, int pivotStartC, int pivotEndC) {
      this.owner = owner;
      this.pivotStartA = pivotStartA;
      this.pivotEndA = pivotEndA;
      this.pivotStartB = pivotStartB;
      this.pivotEndB = pivotEndB;
      this.pivotStartC = pivotStartC;
      this.pivotEndC = pivotEndC;
   }

   @Override
   public final void onCancel(Object tag) {
      super.onCancel(tag);
      SmoothPopupWindow window = this.owner.owner.popup;
      // Cancel and complete reset the same flags, so an interrupted opening leaves nothing marked
      // shown.
      window.helper.shown = false;
      PopupContentHelper helper = window.activeHelper;
      if (helper != null) {
         helper.shown = false;
      }

   }

   @Override
   public final void onComplete(Object tag) {
      super.onComplete(tag);
      SmoothPopupWindow window = this.owner.owner.popup;
      window.helper.shown = false;
      PopupContentHelper helper = window.activeHelper;
      if (helper != null) {
         helper.shown = false;
      }

   }

   @Override
   public final void onUpdate(Object target, Collection updateList) {
      super.onUpdate(target, updateList);
      UpdateInfo updateInfo = UpdateInfo.findByName(updateList, "fraction");
      if (updateInfo != null) {
         float fraction = updateInfo.getFloatValue();
         // Background left and top shrink from startLeft and startTop to 0; e.g. startLeft 24 at
         // fraction 0.5 gives 12. The pairs cross field names: right runs from startRight to
         // startBottom, and bottom from endLeft to endTop.
         int areaLeft = (int) ((float)(0 - this.owner.startLeft) * fraction + (float)this.owner.startLeft);
         int areaTop = (int) ((float)(0 - this.owner.startTop) * fraction + (float)this.owner.startTop);
         int areaRight = (int) ((float)(this.owner.startBottom - this.owner.startRight) * fraction + (float)this.owner.startRight);
         int areaBottom = (int) ((float)(this.owner.endTop - this.owner.endLeft) * fraction + (float)this.owner.endLeft);
         SmoothPopupWindow window = this.owner.owner.popup;
         window.backgroundLayer.setClipBounds(areaLeft, areaTop, areaRight, areaBottom);
         window.backgroundLayer.updateClipPath();
         // Content clip: left runs from endRight to endBottom, top from cornerStart to cornerEnd,
         // right from contentStart to contentEnd, and bottom from extraStart to extraEnd.
         int clipLeft = (int) ((float)(this.owner.endBottom - this.owner.endRight) * fraction + (float)this.owner.endRight);
         int clipTop = (int) ((float)(this.owner.cornerEnd - this.owner.cornerStart) * fraction + (float)this.owner.cornerStart);
         int clipRight = (int) ((float)(this.owner.contentEnd - this.owner.contentStart) * fraction + (float)this.owner.contentStart);
         int clipBottom = (int) ((float)(this.owner.extraEnd - this.owner.extraStart) * fraction + (float)this.owner.extraStart);
         window.contentLayer.setClipBounds(clipLeft, clipTop, clipRight, clipBottom);
         window.contentLayer.updateClipPath();
         int pivotX = (int) ((float)(this.pivotEndA - this.pivotStartA) * fraction + (float)this.pivotStartA);
         int pivotY = (int) ((float)(this.pivotEndB - this.pivotStartB) * fraction + (float)this.pivotStartB);
         int pivotZ = (int) ((float)(this.pivotEndC - this.pivotStartC) * fraction + (float)this.pivotStartC);
         // The content clip's bottom is not passed, and C goes before A and B, the same argument
         // order DismissTransitionListener uses.
         this.owner.owner.animHelper.applyLayout(clipLeft, clipTop, clipRight, pivotZ, pivotX, pivotY);
      }
   }
}

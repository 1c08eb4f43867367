/*
 * Logs the end of a show animation for one of two views. Kind 0 logs under the panel's tag for a
 * newly shown view, and any other kind logs under the pin delete confirmation tag. It changes no
 * state.
 */
package app.dalvanix;

import logger.FLLog;

import miuix.animation.listener.TransitionListener;

public final class ShowAnimListener extends TransitionListener {
   public final int kind;

   public ShowAnimListener(int i) {
      this.kind = i;
   }

   public final void onCancel(Object obj) {
      switch(this.kind) {
         case 0:
            FLLog.w( "DalvaNixPanel", "New view show animation canceled");
            break;
         default:
            FLLog.w( "PinDeleteConfirmView", "Show delete confirm view cancel");
      }

   }

   public final void onComplete(Object obj) {
      switch(this.kind) {
         case 0:
            FLLog.w( "DalvaNixPanel", "New view show animation complete");
            break;
         default:
            FLLog.w( "PinDeleteConfirmView", "Show delete confirm view complete");
      }

   }
}

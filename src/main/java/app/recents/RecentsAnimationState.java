/*
 * Shared state of a recents animation: its controller, animation targets, a listener set, and the
 * started and pending-cancel flags. setStarted logs every change, and finishController always ends
 * by clearing started.
 */
package app.recents;

import android.util.ArraySet;

import com.android.internal.os.IResultReceiver;
import com.android.wm.shell.recents.IRecentsAnimationController;
import com.android.systemui.shared.recents.utilities.ReflectUtils;

import app.transition.AnimationTargetsHolder;
import logger.FLLog;

public final class RecentsAnimationState {
   public final ArraySet listeners = new ArraySet();
   public boolean pendingCancel = false;
   public AnimationTargetsHolder targets;
   public IRecentsAnimationController controller;
   public boolean started = false;

   public final void setStarted(boolean isStart) {
      this.started = isStart;
      StringBuilder sb = new StringBuilder();
      sb.append("mIsStart=");
      sb.append(this.started);
      FLLog.d("c", sb.toString());
   }

   /**
    * Ends the recents animation through its controller (home on top or not) and clears the
    * started flag; without a controller only the flag is cleared.
    */
   public final void finishController(boolean toHome) {
      if (this.controller != null) {
         try {
            // Called by reflection with toHome, false and a null result receiver.
            ReflectUtils.invokeObject(IRecentsAnimationController.class, this.controller, "finish", Void.TYPE,
                  new Class[]{Boolean.TYPE, Boolean.TYPE, IResultReceiver.class}, new Object[]{toHome, false, null});
         } catch (Exception e) {
            // Any failure is logged and swallowed, so the started flag is still cleared below.
            FLLog.e("GestureAnimationController", "Failed to finish recents animation", e);
         }
      }
      setStarted(false);
   }
}

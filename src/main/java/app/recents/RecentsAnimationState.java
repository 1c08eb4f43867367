package app.recents;

import android.util.ArraySet;

import app.monitor.ActionCallback;
import app.transition.AnimationTargetsHolder;
import logger.FLLog;

/**
 * Mutable recents animation state; every field is public and written directly by its users.
 */
public final class RecentsAnimationState {
   public final ArraySet listeners = new ArraySet();
   public boolean pendingCancel = false;
   public AnimationTargetsHolder transitionHandler;
   public ActionCallback controller;
   public boolean mIsStart = false;

   /**
    * Records whether the animation has started and logs each change.
    */
   public final void setStarted(boolean isStart) {
      this.mIsStart = isStart;
      StringBuilder sb = new StringBuilder();
      sb.append("mIsStart=");
      sb.append(this.mIsStart);
      FLLog.d("c", sb.toString());
   }
}

/*
 * Passes a PAG view's playback events to an animation callback. Ending or cancelling both report
 * finished and record scenario state 416 as false, while start, repeat and update do nothing.
 */
package app.dalvanix;

import logger.FLLog;

import org.libpag.PAGView;

import common.AnimationCallback;
import app.observer.ScenarioStateRecorder;

public final class PagAnimationListener implements PAGView.PAGViewListener {
   public final AnimationCallback callback;

   public PagAnimationListener(AnimationCallback animationCallback) {
      this.callback = animationCallback;
   }

   public final void onAnimationCancel(PAGView pagView) {
      FLLog.w( "DalvaNixPanel", "Pag animation cancel");
      // A cancel is handled exactly like a normal end, so the callback fires however playback
      // stops.
      this.callback.onFinished();
      ScenarioStateRecorder.INSTANCE.recordScenarioState(416L, false);
   }

   public final void onAnimationEnd(PAGView pagView) {
      FLLog.w( "DalvaNixPanel", "Pag animation end");
      this.callback.onFinished();
      ScenarioStateRecorder.INSTANCE.recordScenarioState(416L, false);
   }

   public final void onAnimationRepeat(PAGView pagView) {
   }

   public final void onAnimationStart(PAGView pagView) {
   }

   public final void onAnimationUpdate(PAGView pagView) {
   }
}

/*
 * Binder runner for recents animations, tied to the shell's IRecentsAnimationRunner interface. It
 * holds a RecentsAnimationState, but none of its callbacks touch it: the start and appearing tasks
 * are only logged, and cancellation is ignored.
 */
package app.recents;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.RemoteAnimationTarget;
import android.window.TaskSnapshot;
import android.window.TransitionInfo;

import com.android.wm.shell.recents.IRecentsAnimationController;

import animation.RecentsAnimationRunnerStub;
import logger.FLLog;

public final class RecentsAnimationHost extends RecentsAnimationRunnerStub {
   public final RecentsAnimationState state;

   public RecentsAnimationHost(RecentsAnimationState animationState) {
      this.state = animationState;
      // attachInterface makes queryLocalInterface with this descriptor return this object, so
      // in-process callers bypass the Binder proxy.
      this.attachInterface(this, "com.android.wm.shell.recents.IRecentsAnimationRunner");
   }

   @Override
   public final void onAnimationCanceled(int[] taskIds, TaskSnapshot[] taskSnapshots) {
   }

   @Override
   public final void onAnimationStart(IRecentsAnimationController controller, RemoteAnimationTarget[] apps, RemoteAnimationTarget[] wallpapers, Rect homeContentInsets, Rect minimizedHomeBounds, Bundle extras, TransitionInfo transitionInfo) {
      FLLog.d("ActivityManagerWrapper", "IGestureAnimationRunner onAnimationStart");
   }

   @Override
   public final void onTasksAppeared(RemoteAnimationTarget[] apps, TransitionInfo transitionInfo) {
      FLLog.d("ActivityManagerWrapper", "IGestureAnimationRunner onTasksAppeared");
   }
}

/*
 * Binder that receives recents-animation callbacks and applies them to the host's shared
 * RecentsAnimationState. On start it unpacks the controller and app targets and stores them in the
 * state. Each GestureModeController listener then either finishes straight to home or takes its
 * source bounds and its matching target. On cancel it finishes the controller, marks a pending
 * cancel and reports progress to the launcher. Other codes go to Binder's default handling.
 */
package animation;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.ArraySet;
import android.view.RemoteAnimationTarget;

import gesture.GestureModeController;
import gesture.GestureTouchEventTracker;

import com.android.systemui.shared.recents.system.RemoteAnimationTargetCompat;
import com.android.wm.shell.recents.IRecentsAnimationController;
import com.android.wm.shell.recents.IRecentsAnimationRunner;
import com.xiaomi.subscreencenter.SubScreenCenterApp;
import com.xiaomi.subscreencenter.SubScreenLauncher;
import com.xiaomi.subscreencenter.gesture.TouchInteractionService;

import logger.FLLog;
import app.recents.RecentsAnimationHost;
import app.recents.RecentsAnimationState;
import app.transition.AnimationTargetsHolder;

public abstract class RecentsAnimationRunnerStub extends Binder implements IRecentsAnimationRunner {
   @Override
   public final IBinder asBinder() {
      return this;
   }

   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Code 3 is animation start and code 2 is cancel; 1598968902 answers with the interface
      // descriptor, and any other code falls through to Binder.
      if (code != 1598968902) {
         if (code != 2) {
            if (code != 3) {
               return super.onTransact(code, data, reply, flags);
            }
            // Fields must be read in the sender's write order: the controller binder, two target
            // arrays, then two optional rects.
            data.enforceInterface("com.android.wm.shell.recents.IRecentsAnimationRunner");
            IRecentsAnimationController controller = (IRecentsAnimationController)IRecentsAnimationController.Stub.asInterface(data.readStrongBinder());
            RemoteAnimationTarget[] app = (RemoteAnimationTarget[])data.createTypedArray(RemoteAnimationTarget.CREATOR);
            RemoteAnimationTarget[] wallpapers = (RemoteAnimationTarget[])data.createTypedArray(RemoteAnimationTarget.CREATOR);
            Rect homeContentInsets;
            // A nonzero int flag means a Rect follows in the parcel; zero means none was written,
            // and the value stays null.
            if (data.readInt() != 0) {
               homeContentInsets = (Rect)Rect.CREATOR.createFromParcel(data);
            } else {
               homeContentInsets = null;
            }

            Rect minimizedHomeBounds;
            if (data.readInt() != 0) {
               minimizedHomeBounds = (Rect)Rect.CREATOR.createFromParcel(data);
            } else {
               minimizedHomeBounds = null;
            }

            FLLog.d("ActivityManagerWrapper", "onAnimationStart");
            // The concrete subclass must be a RecentsAnimationHost, or this cast throws
            // ClassCastException.
            RecentsAnimationHost host = (RecentsAnimationHost) this;
            FLLog.d("ActivityManagerWrapper", "IGestureAnimationRunner: onAnimationStart, app:" + app.length);
            RemoteAnimationTargetCompat[] compats = RemoteAnimationTargetCompat.wrap(app);
            RecentsAnimationState state = host.state;
            state.controller = controller;
            // The listeners below look up targets through this holder rather than through the raw
            // array.
            state.targets = new AnimationTargetsHolder(compats, 1);
            for (GestureModeController listener : (ArraySet<GestureModeController>) state.listeners) {
               // A listener that has already waited is finished directly to home and its flags are
               // cleared; target matching is skipped for it.
               if (listener.hasWaited) {
                  FLLog.e("GestureModeApp", "finishRecentsActivityDirectly");
                  listener.finishWithHome(false);
                  listener.setWaitingForRecents(false);
                  listener.hasWaited = false;
                  continue;
               }
               GestureTouchEventTracker tracker = listener.tracker;
               if (tracker != null) {
                  RectF curRect = listener.fromRect;
                  // Reuses the listener's existing RectF and allocates one only when it is null.
                  if (curRect == null) {
                     curRect = new RectF();
                  }
                  curRect.set(tracker.sourceStackBounds);
                  listener.fromRect = curRect;
                  FLLog.d("GestureModeApp", "onRecentsAnimationStart: mCurRect=" + listener.fromRect);
               }
               int taskId = listener.runningTaskId;
               RemoteAnimationTargetCompat[] targets = (RemoteAnimationTargetCompat[]) state.targets.targets;
               // Target of the listener's task, or null when none matches
               RemoteAnimationTargetCompat target = null;
               // The first target whose taskId equals the running task wins: with runningTaskId 12
               // and targets 7, 12, 12, the first 12 is taken.
               for (RemoteAnimationTargetCompat candidate : targets) {
                  if (candidate.taskId == taskId) {
                     target = candidate;
                     break;
                  }
               }
               listener.rectCalculator.setTarget(target);
               // Set once for each listener that reaches this point; with no such listener, the
               // state is not marked started.
               state.setStarted(true);
               // Even with zero delay, the reset is deferred to the handler's queue instead of
               // running inside this binder call.
               TouchInteractionService.handler.handler.postDelayed(listener.resetRunnable, 0);
               listener.setWaitingForRecents(false);
            }
            FLLog.d("c", "onAnimationStart");
            return true;
         } else {
            data.enforceInterface("com.android.wm.shell.recents.IRecentsAnimationRunner");
            // The int array is read and then discarded.
            data.createIntArray();
            RecentsAnimationState state = ((RecentsAnimationHost) this).state;
            // Finishes the controller with false before flagging the pending cancel.
            state.finishController(false);
            state.pendingCancel = true;
            for (GestureModeController listener : (ArraySet<GestureModeController>) state.listeners) {
               // The launcher is looked up for each listener and skipped when null, so progress is
               // reported once per listener.
               SubScreenLauncher launcher = SubScreenCenterApp.instance.launcher;
               if (launcher != null) {
                  launcher.reportProgress("recentsAnimationCanceled", 0.0F);
               }
               FLLog.d("GestureModeApp", "onRecentsAnimationCanceled");
            }
            FLLog.d("ActivityManagerWrapper", "IGestureAnimationRunner: onAnimationCanceled");
            return true;
         }
      } else {
         // Answers with the descriptor string without any enforceInterface check.
         reply.writeString("com.android.wm.shell.recents.IRecentsAnimationRunner");
         return true;
      }
   }
}

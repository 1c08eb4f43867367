/*
 * Forwards remote transition registration and removal to the shell's transitions interface,
 * logging the wrapped transition and filter before registering. A RemoteException from either call
 * is caught and logged as a warning, so it never reaches the caller.
 */
package app.recents;

import android.os.RemoteException;

import com.android.systemui.shared.recents.system.TransitionFilterCompat;
import com.android.systemui.shared.system.RemoteTransitionCompat;
import com.android.wm.shell.recents.IRecentTasks;
import com.android.wm.shell.shared.IShellTransitions;

import logger.FLLog;

/**
 * The shell's recents and transitions interfaces (handed over by the launcher proxy's
 * onInitialize) and the remote transition registration through them. Both calls do nothing until
 * shellTransitions is set.
 */
public final class RemoteTransitionRegistrar {
   /** Created when the shell's interfaces first arrive; null before. */
   public static RemoteTransitionRegistrar instance;
   public IShellTransitions shellTransitions;
   public IRecentTasks recentTasks;

   public final void registerRemoteTransition(RemoteTransitionCompat remoteTransition, TransitionFilterCompat filterCompat) {
      // Read into a local once, so the null check and the call see the same object.
      IShellTransitions shellTransitions = this.shellTransitions;
      if (shellTransitions != null) {
         try {
            StringBuilder sb = new StringBuilder();
            sb.append("registerRemoteTransition: remoteTransition=");
            // Both arguments must be non-null: they are dereferenced here, and only
            // RemoteException is caught.
            sb.append(remoteTransition.getWrapped());
            sb.append(" filter=");
            sb.append(filterCompat.getWrapped());
            FLLog.d("ActivityManagerWrapper", sb.toString());
            // The filter goes first and the transition second.
            shellTransitions.registerRemote(filterCompat.getWrapped(), remoteTransition.getWrapped());
         } catch (RemoteException e) {
            FLLog.w("ActivityManagerWrapper", "Failed call registerRemoteTransition");
         }
      }
   }

   public final void unregisterRemoteTransition(RemoteTransitionCompat remoteTransition) {
      IShellTransitions shellTransitions = this.shellTransitions;
      if (shellTransitions != null) {
         try {
            // Only the transition is needed to unregister; no filter is passed.
            shellTransitions.unregisterRemote(remoteTransition.getWrapped());
         } catch (RemoteException e) {
            FLLog.w("ActivityManagerWrapper", "Failed call registerRemoteTransition");
         }
      }
   }
}

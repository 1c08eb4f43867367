/*
 * Implements the binder stub through which the system UI side sends launcher events; nearly every
 * callback is an empty no-op, and only onInitialize acts. onInitialize pulls the recent-tasks and
 * shell-transition interfaces out of the bundle and posts a DispatchTask carrying them to the main
 * thread. The death-link overrides only add logging around the stub's own behaviour.
 */
package gesture;

import android.graphics.Region;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.android.systemui.shared.recents.ILauncherProxy;
import com.android.wm.shell.recents.IRecentTasks;
import com.android.wm.shell.shared.IShellTransitions;

import logger.FLLog;

import app.actionsheet.DispatchTask;

public final class LauncherProxy extends ILauncherProxy.Stub {
    /**
     * Empty overrides like this one accept the call and discard the event.
     */
    @Override
    public final void appTransitionPending(boolean z) {
    }

    @Override
    public final void checkNavBarModes(int i) {
    }

    @Override
    public final void disable(int i, int i2, int i3, boolean z) {
    }

    @Override
    public final void enterStageSplitFromRunningApp(boolean z) {
    }

    @Override
    public final void finishBarAnimations(int i) {
    }

    @Override
    public final void linkToDeath(IBinder.DeathRecipient deathRecipient, int i) {
        FLLog.d("TouchInteractionService", "linkToDeath");
        super.linkToDeath(deathRecipient, i);
    }

    @Override
    public final void onActiveNavBarRegionChanges(Region region) {
    }

    @Override
    public final void onAssistantAvailable(boolean z, boolean z2) {
    }

    @Override
    public final void onAssistantOverrideInvoked(int i) {
    }

    @Override
    public final void onAssistantVisibilityChanged(float f) {
    }

    @Override
    public final void onDisplayAddSystemDecorations(int i) {
    }

    @Override
    public final void onDisplayRemoveSystemDecorations(int i) {
    }

    @Override
    public final void onDisplayRemoved(int i) {
    }

    @Override
    public final void onInitialize(Bundle bundle) {
        FLLog.d("TouchInteractionService", "onInitialize for sub screen " + bundle.toString());
        // Binders are looked up by their fully qualified interface names; asInterface returns null
        // for a missing key, so the logs below show null and DispatchTask receives null.
        IRecentTasks recentTasks = IRecentTasks.Stub.asInterface(bundle.getBinder("com.android.wm.shell.recents.IRecentTasks"));
        IShellTransitions shellTransitions = IShellTransitions.Stub.asInterface(bundle.getBinder("com.android.wm.shell.shared.IShellTransitions"));
        FLLog.d("TouchInteractionService", "onInitialize IRecentTasks=" + recentTasks);
        FLLog.d("TouchInteractionService", "onInitialize IShellTransitions=" + shellTransitions);
        // The work is posted to the main looper instead of running inline on the incoming binder
        // thread, keeping the bundle and both interfaces together in one task.
        new Handler(Looper.getMainLooper()).post(new DispatchTask(bundle, shellTransitions, recentTasks));
    }

    @Override
    public final void onNavButtonsDarkIntensityChanged(float f) {
    }

    @Override
    public final void onNavigationBarLumaSamplingEnabled(int i, boolean z) {
    }

    @Override
    public final void onOverviewHidden(boolean z, boolean z2) {
    }

    @Override
    public final void onOverviewShown(boolean z) {
    }

    @Override
    public final void onOverviewToggle() {
    }

    @Override
    public final void onRotationProposal(int i, boolean z) {
    }

    @Override
    public final void onSystemBarAttributesChanged(int i, int i2) {
    }

    /**
     * System UI state flags are ignored, so nothing in this class tracks them.
     */
    @Override
    public final void onSystemUiStateChanged(long j, int i) {
    }

    @Override
    public final void onTaskbarToggled() {
    }

    @Override
    public final void onTransitionModeUpdated(int i, boolean z) {
    }

    @Override
    public final void touchAutoDim(int i, boolean z) {
    }

    @Override
    public final void transitionTo(int i, int i2, boolean z) {
    }

    @Override
    public final boolean unlinkToDeath(IBinder.DeathRecipient deathRecipient, int i) {
        FLLog.d("TouchInteractionService", "unlinkToDeath");
        // Returns the stub's own result, so callers still learn whether the recipient was
        // unlinked.
        return super.unlinkToDeath(deathRecipient, i);
    }

    @Override
    public final void updateWallpaperVisibility(int i, boolean z) {
    }
}

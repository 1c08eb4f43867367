package app.widget.util;

import android.os.IBinder;

/**
 * Binder death recipient for a watched IBinder.
 * On death, posts a callback to the owner's handler.
 */
public final class BinderDeathListener implements IBinder.DeathRecipient {

    public final SubScreenAuthManager owner;

    public BinderDeathListener(SubScreenAuthManager owner) {
        this.owner = owner;
    }

    @Override
    public final void binderDied() {
        // Runs on the owner's handler thread instead of the binder thread that reports the death.
        owner.handler.post(new com.android.systemui.shared.recents.system.DeferredTask(this, 20));
    }
}

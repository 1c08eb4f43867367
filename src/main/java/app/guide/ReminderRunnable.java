/*
 * Opens the target settings page for one reminder through
 * AssistantSettingsFragment.startTargetSettings on owner.activity: kind 0 opens "travel" and any
 * other kind opens "stock", the same kind numbering that ReminderEnabledSupplier uses.
 */
package app.guide;

public final class ReminderRunnable implements Runnable {
    public final int kind;
    public final AssistantSettingsFragment owner;

    public ReminderRunnable(final AssistantSettingsFragment owner,
                            final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AssistantSettingsFragment.startTargetSettings(owner.activity, "travel");
                return;
            default:
                AssistantSettingsFragment.startTargetSettings(owner.activity, "stock");

        }
    }
}

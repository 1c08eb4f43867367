package app.device;

/**
 * Holds the process-wide settings store.
 */
public abstract class FeatureFlags {

    public static final SettingsStore store = new SettingsStore();
}

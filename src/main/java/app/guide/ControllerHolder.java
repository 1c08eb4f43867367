/*
 * Holds one SettingsAppController, created at class load and read by the settings fragment.
 */
package app.guide;

public abstract class ControllerHolder {
    /** Shared controller instance */
    public static final SettingsAppController CONTROLLER = new SettingsAppController();
}

/*
 * Holds the single process-wide SubScreenDeviceConfig, created when this class loads.
 */
package app.device;

public abstract class ConfigHolder {

    public static final SubScreenDeviceConfig config = new SubScreenDeviceConfig();
}

/*
 * Holds one process-wide HapticTarget, created when this class loads.
 */
package app.device;

import app.receiver.HapticTarget;

public abstract class StateHolder {

    public static final HapticTarget sharedState = new HapticTarget(23);
}

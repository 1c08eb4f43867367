package app.dalvanix;

import app.persistence.BroadcastDispatcher;

/**
 * Holds the shared persistence store instance.
 */
public abstract class SharedStoreHolder {
    /**
     * A single dispatcher shared by all callers, created when this class is first loaded.
     */
    public static final BroadcastDispatcher store = new BroadcastDispatcher();
}

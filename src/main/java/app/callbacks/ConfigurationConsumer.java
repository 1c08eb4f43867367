/*
 * Holds one Configuration and hands that same object to each ComponentCallbacks given to accept,
 * so one change reaches every dispatched callback unaltered.
 */
package app.callbacks;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import function.PriorityKeyFunction;

/**
 * Forwards one configuration change to each dispatched ComponentCallbacks.
 */
public final class ConfigurationConsumer implements PriorityKeyFunction {
    public final Configuration configuration;

    public ConfigurationConsumer(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * The argument must be a ComponentCallbacks; any other type throws ClassCastException.
     */
    @Override
    public final void accept(Object callbacks) {
        ((ComponentCallbacks) callbacks).onConfigurationChanged(this.configuration);
    }
}

/*
 * Consumer for dispatch that tells each ComponentCallbacks it is given that memory is low.
 */
package app.callbacks;

import android.content.ComponentCallbacks;

import function.PriorityKeyFunction;

public final class LowMemoryConsumer implements PriorityKeyFunction {
    @Override
    public final void accept(Object callbacks) {
        ((ComponentCallbacks) callbacks).onLowMemory();
    }
}

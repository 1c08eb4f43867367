package app.events;

/**
 * Acts on a broadcast it registered for; the broadcast's content does not matter to it.
 */
public interface BroadcastHandler {
    void handleBroadcast();
}

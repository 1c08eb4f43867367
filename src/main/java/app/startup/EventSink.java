/*
 * Callback contract for the objects kept in BroadcastManager.receivers.
 */
package app.startup;

public interface EventSink {

    void onScreenChanged();

    void onEvent(String event, String data);

    void onStatusChanged(int status);
}

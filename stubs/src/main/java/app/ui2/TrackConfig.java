// Stand-in for the analytics SDK's per-tracker configuration (its client and request timeout).
package app.ui2;

public final class TrackConfig {
    public Object client;
    public long timeout;
}

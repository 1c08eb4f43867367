package gesture;

/**
 * Holds the pin window's system gesture input monitor and the receiver reading its channel, so
 * both can be disposed together.
 */
public final class GestureInputMonitor {
    public Object monitor;
    public Object receiver;
}

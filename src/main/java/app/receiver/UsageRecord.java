/*
 * Plain mutable holder pairing a name and a value with a time.
 */
package app.receiver;

public final class UsageRecord {
    public long time;
    public String name;
    public String value;
}

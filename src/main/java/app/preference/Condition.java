/*
 * A single boolean check; each implementation decides what it tests.
 */
package app.preference;

public interface Condition {
    boolean check();
}

/*
 * Mutable single-field holder for a string that code can read and replace.
 */
package app.ui2;

public final class ValueHolder {
    public String value;
}

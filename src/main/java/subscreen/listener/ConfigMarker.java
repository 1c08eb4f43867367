/*
 * Declares an empty marker interface with no methods.
 */
package subscreen.listener;

public interface ConfigMarker {
}

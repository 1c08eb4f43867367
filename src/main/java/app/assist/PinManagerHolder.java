/*
 * Creates the single PinManager eagerly when this class initializes.
 */
package app.assist;

public abstract class PinManagerHolder {
    public static final PinManager manager = new PinManager();
}

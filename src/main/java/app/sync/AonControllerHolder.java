/*
 * Creates one shared AonController when this class is first initialized and exposes it as a static
 * field.
 */
package app.sync;

public abstract class AonControllerHolder {
    public static final AonController sharedController = new AonController();
}

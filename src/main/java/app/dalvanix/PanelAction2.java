/*
 * Declares an abstract action with an execute step and an integer type code for subclasses to
 * supply.
 */
package app.dalvanix;

public abstract class PanelAction2 {
    public abstract void execute();

    public abstract int getType();
}

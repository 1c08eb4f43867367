/*
 * Base for panel operations: execute does the work, and getType returns a number identifying the
 * operation's kind.
 */
package app.dalvanix;

public abstract class PanelAction {
    public abstract void execute();

    public abstract int getType();
}

/*
 * Holds the one shared DalvaNixManager, created when this class is first initialized.
 */
package app.dalvanix;

public abstract class ManagerHolder {
    public static final DalvaNixManager manager = new DalvaNixManager();
}

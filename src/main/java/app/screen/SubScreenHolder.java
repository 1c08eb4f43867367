/*
 * Holds one GameListController, created when this class is first initialized.
 */
package app.screen;

public abstract class SubScreenHolder {

    public static final GameListController controller;

    static {
        controller = new GameListController();
    }
}

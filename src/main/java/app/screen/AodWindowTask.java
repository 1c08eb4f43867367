/*
 * Runnable posted for a SubScreenAodView. Type 0 runs animateDisplay(true), and any other type
 * runs handleDreamStop, which removes the view's window only when its own conditions hold.
 */
package app.screen;

public final class AodWindowTask implements Runnable {

    public final SubScreenAodView view;
    public final int type;

    public AodWindowTask(SubScreenAodView view, int type) {
        this.view = view;
        this.type = type;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.view.animateDisplay(true);
                return;
            case 1:
                SubScreenAodView.handleDreamStop(this.view);
                return;
            default:
                SubScreenAodView.handleDreamStop(this.view);
        }
    }
}

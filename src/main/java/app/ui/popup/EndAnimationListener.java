/*
 * When a Folme transition completes, runs the superclass hook and then ends the AnchorWrapper's
 * animation controller.
 */
package app.ui.popup;

import miuix.animation.listener.TransitionListener;

public final class EndAnimationListener extends TransitionListener {
    public final AnchorWrapper holder;

    public EndAnimationListener(AnchorWrapper holder) {
        this.holder = holder;
    }

    @Override
    public final void onComplete(Object toTag) {
        super.onComplete(toTag);
        this.holder.controller.end();
    }
}

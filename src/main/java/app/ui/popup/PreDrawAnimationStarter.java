/*
 * Starts a popup's entrance animation on the first pre-draw after layout, once the frame view's
 * final bounds are known. It unregisters itself, and replaces any earlier resize listener on the
 * anchor's shared config with a new one built from those bounds and the gravity. It then fades the
 * frame in and runs the anchor's progress from 0 to the end state at 1 with that config.
 */
package app.ui.popup;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;
import miuix.animation.controller.AnimState;
import miuix.animation.property.ViewProperty;

public final class PreDrawAnimationStarter implements ViewTreeObserver.OnPreDrawListener {
    public final AnchorWrapper holder;

    public final int horizontalGravity;
    public final int verticalGravity;

    public PreDrawAnimationStarter(AnchorWrapper anchor, int horizontalGravity, int verticalGravity) {
        this.holder = anchor;
        this.horizontalGravity = horizontalGravity;
        this.verticalGravity = verticalGravity;
    }

    @Override
    public final boolean onPreDraw() {
        AnchorWrapper anchor = this.holder;
        // Removing itself first makes the listener one-shot, so a later frame does not restart the
        // animation.
        anchor.frameView.getViewTreeObserver().removeOnPreDrawListener(this);
        View frameView = anchor.frameView;
        int left = frameView.getLeft();
        int top = frameView.getTop();
        int right = frameView.getRight();
        int bottom = frameView.getBottom();
        
        PopupResizeListener existing = anchor.resizeListener;
        if (existing != null) {
            // The old listener is taken off the shared config, so only the new one receives this
            // run's updates.
            anchor.config.removeListeners(existing);
        }
        
        PopupResizeListener resizeListener = new PopupResizeListener(anchor, new Rect(left, top, right, bottom), this.horizontalGravity, this.verticalGravity);
        anchor.resizeListener = resizeListener;
        // maxDim is copied after construction because the resize listener's constructor does not
        // take it.
        resizeListener.maxDim = anchor.maxDim;
        anchor.config.addListeners(resizeListener);
        
        Folme.use(frameView).resetTo(ViewProperty.ALPHA, 0.0f).to(ViewProperty.ALPHA, 1.0f, anchor.alphaTarget);
        
        Folme.use(anchor);
        // The target AnimState is tagged end, the tag PopupResizeListener.onComplete checks before
        // snapping to the target bounds.
        anchor.controller.resetTo(new AnimState().add(AnchorWrapper.PROGRESS, 0.0)).to(new AnimState("end").add(AnchorWrapper.PROGRESS, 1.0), new AnimConfig[]{anchor.config});
        
        // Returning false cancels this draw pass, so the frame is not drawn at full size before
        // the animation's first update.
        return false;
    }
}

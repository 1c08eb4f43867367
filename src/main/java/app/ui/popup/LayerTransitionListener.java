/*
 * Hooks into Folme transitions for several animation owners, chosen by mode. Mode 0 suppresses
 * layout of an AnchorWrapper's content and gives the target a hardware layer at the start, then
 * undoes both and clears the animating flag on completion or cancel. Mode 1 runs a HandlerTask on
 * completion and unregisters from the wrapper's config. Mode 2 runs a DispatchTask on completion
 * or cancel. Any other mode removes a snapshot image on completion and clears the widget's
 * snapshot reference.
 */
package app.ui.popup;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import app.actionsheet.DispatchTask;
import app.actionsheet.HandlerTask;
import subscreen.widget2.SubScreenWidget;

import miuix.animation.listener.TransitionListener;

public final class LayerTransitionListener extends TransitionListener {
    public final Object holder;
    public final int mode;
    public final Object target;

    public LayerTransitionListener(Object holder, int mode, Object target) {
        this.mode = mode;
        this.holder = holder;
        this.target = target;
    }

    @Override
    public void onBegin(Object toTag) {
        switch (this.mode) {
            case 0: {
                AnchorWrapper anchor = (AnchorWrapper) this.holder;
                View content = anchor.contentView;
                // Only a ViewGroup content view can suppress layout; any other content view is
                // left alone and only the layer type changes.
                if (content instanceof ViewGroup) {
                    ((ViewGroup) content).suppressLayout(true);
                }
                // hardware layer while animating
                ((View) this.target).setLayerType(View.LAYER_TYPE_HARDWARE, null);
                return;
            }
            default:
                super.onBegin(toTag);
                return;
        }
    }

    @Override
    public void onCancel(Object toTag) {
        switch (this.mode) {
            case 0: {
                View target = (View) this.target;
                // Cancel undoes the same two changes as completion, so an interrupted animation
                // leaves neither the hardware layer nor suppressed layout behind.
                target.setLayerType(View.LAYER_TYPE_NONE, null);
                View content = ((AnchorWrapper) this.holder).contentView;
                if (content instanceof ViewGroup) {
                    ((ViewGroup) content).suppressLayout(false);
                }
                ((AnchorWrapper) this.holder).animating = false;
                return;
            }
            case 2: {
                View target = (View) this.target;
                // A cancelled fade could leave the view partly transparent, so alpha is forced to
                // 1 before the task runs.
                target.setAlpha(1.0f);
                ((DispatchTask) this.holder).run();
                return;
            }
            default:
                super.onCancel(toTag);
                return;
        }
    }

    @Override
    public final void onComplete(Object toTag) {
        switch (this.mode) {
            case 0: 
                AnchorWrapper anchor = (AnchorWrapper) this.holder;
                View content = anchor.contentView;
                if (content instanceof ViewGroup) {
                    ((ViewGroup) content).suppressLayout(false);
                }
                View target = (View) this.target;
                target.setLayerType(View.LAYER_TYPE_NONE, null);
                anchor.animating = false;
                return;
            case 1:
                ((HandlerTask) this.target).run();
                ((AnchorWrapper) this.holder).config.removeListeners(this);
                return;
            case 2:
                ((DispatchTask) this.holder).run();
                return;
            default:
                ImageView imgView = (ImageView) this.target;
                ViewParent parent = imgView.getParent();
                // A snapshot that was never added, or was already removed, has no parent and is
                // skipped. The widget's reference is cleared either way.
                if (parent != null) {
                    ((ViewGroup) parent).removeView(imgView);
                }
                ((SubScreenWidget) this.holder).snapshotView = null;
                return;
        }
    }
}

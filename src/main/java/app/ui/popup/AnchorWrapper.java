package app.ui.popup;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import miuix.animation.Folme;
import miuix.animation.FolmeStyle;
import miuix.animation.base.AnimConfig;

/**
 * Open-animation state of a list popup's frame: the frame grows from a corner (PROGRESS 0 to 1,
 * driven by {@link PopupResizeListener}) while it fades in and the window dim rises to maxDim.
 */
public final class AnchorWrapper {
    /**
     * The "fraction" the resize listener reads; it is kept in offsetX.
     */
    public static final FieldValueProperty PROGRESS = new FieldValueProperty("fraction");

    public final View frameView;
    public final View contentView;
    public float offsetX;
    public float offsetY;
    public WindowManager.LayoutParams windowParams;
    public final AnimConfig config;
    public final AnimConfig alphaTarget;
    public final FolmeStyle controller;
    public PopupResizeListener resizeListener;
    public float maxDim;
    public boolean animating;

    public AnchorWrapper(View frameView) {
        this.frameView = frameView;
        // The frame's first child is what gets scaled; the frame itself is resized around it.
        if (frameView instanceof ViewGroup && ((ViewGroup) frameView).getChildCount() > 0) {
            contentView = ((ViewGroup) frameView).getChildAt(0);
        } else {
            contentView = frameView;
        }
        boolean night = (frameView.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        maxDim = night ? 0.6f : 0.3f;
        config = new AnimConfig().setEase(-2, 0.9f, 0.35f);
        config.addListeners(new LayerTransitionListener(this, 0, frameView));
        alphaTarget = new AnimConfig().setEase(-2, 0.9f, 0.25f);
        alphaTarget.addListeners(new EndAnimationListener(this));
        controller = Folme.use(this);
    }
}

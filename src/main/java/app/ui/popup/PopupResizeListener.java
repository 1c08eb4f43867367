/*
 * Drives a grow animation for a popup frame, from a small corner rectangle out to its laid-out
 * bounds, fed by a Folme progress value named fraction. The constructor records the target bounds,
 * derives the start rectangle and the height-to-width ratio, and caches the root view's window
 * params on the AnchorWrapper. Each update interpolates the content parent's bounds, scales the
 * content from its top-left corner, shrinks a smooth frame's corner radius and raises the window
 * dim. On the end state the parent snaps to the exact target bounds.
 */
package app.ui.popup;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Collection;

import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;
import miuix.smooth.SmoothContainerDrawable2;
import miuix.smooth.SmoothFrameLayout2;

import app.math.Interpolation;

public final class PopupResizeListener extends TransitionListener {
    public final AnchorWrapper holder;

    /**
     * Start and target edges, in the parent's coordinates. Left and right are interpolated
     * linearly, while top and bottom are rebuilt from the current width and a ratio.
     */
    public int startLeft, startTop, startRight, startBottom;
    public int targetLeft, targetTop, targetRight, targetBottom;
    public int width;
    /**
     * Height divided by width, or 0 when the width is 0.
     */
    public float scaleRatio;
    /**
     * Holds the absolute vertical gravity bits as a float; only equality with 48 (Gravity.TOP) is
     * ever tested.
     */
    public float verticalGravity;
    public final float minScale;
    public final float startCornerRadius;
    public final float endCornerRadius;
    /**
     * Dim amount last pushed to the window, used to skip small changes. maxDim is set by the
     * caller after construction.
     */
    public float appliedDim;
    public float maxDim;
    public final View rootView;

    public PopupResizeListener(AnchorWrapper anchor, Rect targetRect, int horizontalGravity, int verticalGravity) {
        super();
        this.holder = anchor;
        
        new ArrayList<>();

        this.targetLeft = targetRect.left;
        this.targetTop = targetRect.top;
        this.targetRight = targetRect.right;
        this.targetBottom = targetRect.bottom;

        // computeStartRect also sets width and scaleRatio from the target rectangle; both are set
        // again just below from the frame view's current size.
        Rect startRect = this.computeStartRect(targetRect, horizontalGravity, verticalGravity);
        this.startLeft = startRect.left;
        this.startTop = startRect.top;
        this.startRight = startRect.right;
        this.startBottom = startRect.bottom;
        
        View frameView = anchor.frameView;
        this.width = anchor.frameView.getWidth();
        int height = frameView.getHeight();
        
        float minScale = 0.20000000298023224f;
        this.minScale = minScale;
        
        int width = this.width;
        // A zero width would divide by zero, so the ratio becomes 0 instead.
        this.scaleRatio = width == 0 ? 0.0f : ((float) height / (float) width);

        this.rootView = frameView.getRootView();

        ViewGroup.LayoutParams rootParams = this.rootView.getLayoutParams();
        // The window params are stored on the anchor only when the root view carries WindowManager
        // params. Otherwise they are cleared, and later updates then skip dimming.
        if (rootParams instanceof WindowManager.LayoutParams) {
            anchor.windowParams = (WindowManager.LayoutParams) this.rootView.getLayoutParams();
        } else {
            anchor.windowParams = null;
        }

        float density = this.rootView.getContext().getResources().getDisplayMetrics().density;
        // The corner radius goes from 16dp at the start to 4dp at the end. Example: at density 3
        // that is 48px down to 12px.
        this.endCornerRadius = density * 4.0f;
        this.startCornerRadius = density * 16.0f;
    }

    /**
     * Computes the small rectangle the popup grows from, pinned to the corner given by the gravity.
     */
    public final Rect computeStartRect(Rect targetRect, int horizontalGravity, int verticalGravity) {
        int targetWidth = targetRect.width();
        int targetHeight = targetRect.height();
        
        // The start rectangle is 15% of the target width, and one fifth of that in height.
        // Example: a 400px-wide target starts at 60 by 12.
        int startWidth = (int) (0.15000000596046448f * (float) targetWidth);
        int startHeight = startWidth / 5;
        // & 7 keeps the horizontal gravity bits, and 3 is Gravity.LEFT. Left gravity pins the
        // start to the target's left edge; any other horizontal gravity pins it to the right edge.
        // Example: with left 100 and width 400, left gravity gives startLeft 100 and startRight
        // 160.
        int absoluteH = Gravity.getAbsoluteGravity(horizontalGravity, verticalGravity) & 7;

        this.width = targetWidth;
        this.scaleRatio = targetWidth == 0 ? 0.0f : (float) targetHeight / (float) targetWidth;

        int startLeft = absoluteH == 3 ? targetRect.left : targetRect.left + (targetWidth - startWidth);
        int startRight = absoluteH == 3 ? targetRect.right - (targetWidth - startWidth) : targetRect.right;
        
        // & 112 keeps the vertical gravity bits, and 48 is Gravity.TOP. Top gravity pins the start
        // to the top edge; any other vertical gravity pins it to the bottom.
        this.verticalGravity = (float) (Gravity.getAbsoluteGravity(horizontalGravity, verticalGravity) & 112);

        int startTop = this.verticalGravity == 48.0f ? targetRect.top : targetRect.top + (targetHeight - startHeight);
        int startBottom = this.verticalGravity == 48.0f ? targetRect.bottom - (targetHeight - startHeight) : targetRect.bottom;
        
        return new Rect(startLeft, startTop, startRight, startBottom);
    }

    @Override
    public final void onComplete(Object toTag) {
        // Only a transition to the end state snaps to exact bounds, which clears any rounding left
        // by the last update.
        if ("end".equals(toTag)) {
            View contentView = this.holder.contentView;
            ((View) contentView.getParent()).setLeftTopRightBottom(this.targetLeft, this.targetTop, this.targetRight, this.targetBottom);
        }
    }

    @Override
    public final void onUpdate(Object toTag, Collection updates) {
        UpdateInfo fractionInfo = UpdateInfo.findByName(updates, "fraction");
        
        if (fractionInfo != null) {
            float fraction = fractionInfo.getFloatValue();
            // Negative progress is clamped to 0; values above 1 are not clamped.
            if (fraction < 0.0f) {
                fraction = 0.0f;
            }
            
            int interLeft = (int) ((float) (this.targetLeft - this.startLeft) * fraction + this.startLeft);
            int interRight = (int) ((float) (this.targetRight - this.startRight) * fraction + this.startRight);
            
            // The height-to-width factor comes from Interpolation using scaleRatio, minScale and
            // the fraction. The next line multiplies it by the current width and rounds to the
            // nearest pixel.
            float interpolated = Interpolation.interpolate(this.scaleRatio, this.minScale, fraction, this.minScale);
            
            int interHeight = (int) ((float) (interRight - interLeft) * interpolated + 0.5f);
            
            int interTop, interBottom;
            // With top gravity, the top edge stays at startTop and the height grows downward.
            // Otherwise the bottom edge stays at startBottom and the height grows upward.
            if (this.verticalGravity == 48.0f) {
                interTop = this.startTop;
                interBottom = interTop + interHeight;
            } else {
                interBottom = this.startBottom;
                interTop = interBottom - interHeight;
            }

            AnchorWrapper anchor = this.holder;
            View contentView = anchor.contentView;
            ViewParent parent = contentView.getParent();
            
            if (parent != null) {
                ((View) parent).setLeftTopRightBottom(interLeft, interTop, interRight, interBottom);

                // The content is scaled uniformly by current width over full width, about its
                // top-left corner, so it shrinks with the frame instead of being clipped. Example:
                // 200 of 400 px gives a scale of 0.5.
                float scaleX = (float) (interRight - interLeft) / (float) this.width;
                contentView.setPivotX(0.0f);
                contentView.setPivotY(0.0f);
                contentView.setScaleX(scaleX);
                contentView.setScaleY(scaleX);

                View frameView = anchor.frameView;
                if (frameView instanceof SmoothFrameLayout2) {
                    // The radius is interpolated between the start and end radii and truncated to
                    // whole pixels. It is then applied to both the frame and its smooth background
                    // drawable.
                    if (this.startCornerRadius != 0.0f) {
                        float radius = (int) Interpolation.interpolate(this.startCornerRadius, this.endCornerRadius, fraction, this.endCornerRadius);
                        ((SmoothFrameLayout2) frameView).setCornerRadius(radius);
                        
                        Drawable bg = frameView.getBackground();
                        if (bg instanceof SmoothContainerDrawable2) {
                            ((SmoothContainerDrawable2) bg).d(radius);
                        }
                    }
                }

                // The dim grows linearly with the fraction, up to maxDim.
                float currentDim = fraction * this.maxDim;
                
                // only push a new window layout when the dim changed noticeably
                if (Math.abs(currentDim - this.appliedDim) >= 0.02f) {
                    this.appliedDim = currentDim;

                    View rootView = this.rootView;
                    // appliedDim is recorded even when the root view is detached or has no window
                    // params, in which case no layout is pushed.
                    if (rootView != null && rootView.isAttachedToWindow()) {
                        WindowManager.LayoutParams params = anchor.windowParams;
                        if (params != null) {
                            // 0x2 is FLAG_DIM_BEHIND, which lets dimAmount take effect;
                            // updateViewLayout then applies both to the root view's window.
                            params.flags |= 0x2;
                            params.dimAmount = currentDim;

                            WindowManager wm = (WindowManager) this.rootView.getContext().getSystemService("window");
                            wm.updateViewLayout(rootView, anchor.windowParams);
                        }
                    }
                }
            }
        }
    }
}

/*
 * Builds and maintains a MaterialButton's background as a RippleDrawable. Its content is an
 * InsetDrawable wrapping a two-layer LayerDrawable: a surface stroke layer with a transparent fill
 * at index 0, under the tinted, stroked main layer at index 1. Its mask is maskDrawable. Callers
 * set the public fields and call rebuildBackground, which creates every drawable from them; the
 * update methods instead edit the existing layers in place through getBackgroundLayer. Until the
 * first rebuild there is no rippleDrawable, so the shape and stroke updates change no layer.
 */
package app.button;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import androidx.dynamicanimation.animation.SpringForce;

import com.google.android.material.button.MaterialButton;

import callback.AONServiceCallback;
import analytics.event.NotificationParser;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;
import shape.ShapeOverride;

public final class ButtonBackgroundHelper {
    /**
     * Ripple mask created by rebuildBackground and tinted opaque, so the ripple covers the
     * button's shape; null until the first rebuild.
     */
    public MaterialShapeDrawable maskDrawable;
    public final MaterialButton button;
    public ColorStateList strokeColor;
    public int strokeWidth;
    public SpringForce springForce;
    public ColorStateList rippleColor;
    public ShapeAppearanceModel shapeModel;
    public ColorStateList tintList;
    /**
     * When true, the surface layer's stroke takes a color resolved from the button's theme; when
     * false, that stroke is color 0 and cannot be seen.
     */
    public boolean useThemeColor = false;
    /**
     * While true, updateInsets stores new insets and adjusts padding without rebuilding, so
     * several fields can change before a single rebuildBackground call.
     */
    public boolean isUpdating = false;
    public boolean isCheckedState = false;
    public boolean isEnabledState = true;
    public RippleDrawable rippleDrawable;
    public ShapeOverride shapeAppearance;
    public AONServiceCallback tintCallback;
    /**
     * Inset values handed to the InsetDrawable on each rebuild; updateInsets changes only the top
     * and bottom ones.
     */
    public int insetStart;
    public int insetEnd;
    public int insetTop;
    public int insetBottom;
    public int extraSize;
    public PorterDuff.Mode tintMode;
    public boolean stateFlag;
    /**
     * Applied to the main background layer after every rebuild.
     */
    public int rippleAlpha;

    public ButtonBackgroundHelper(MaterialButton button, ShapeAppearanceModel shapeAppearanceModel) {
        this.button = button;
        this.shapeModel = shapeAppearanceModel;
    }

    /**
     * Unwraps the ripple's first layer (InsetDrawable) to its LayerDrawable and returns index 0
     * when z is true (surface stroke layer) or index 1 when false (main layer). It returns null
     * before any rebuild or when the ripple has no layers, and the casts assume the structure
     * rebuildBackground builds.
     */
    public final MaterialShapeDrawable getBackgroundLayer(boolean z) {
        RippleDrawable rippleDrawable2 = this.rippleDrawable;
        if (rippleDrawable2 != null && rippleDrawable2.getNumberOfLayers() > 0) {
            return (MaterialShapeDrawable) ((LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(!z ? 1 : 0);
        }
        return null;
    }

    /**
     * Replaces the top and bottom insets and shifts the matching padding by the same change, so
     * the content keeps its place inside the inset background. For example, paddingTop 10, old
     * insetTop 4 and new insetTop 6 give paddingTop 12.
     */
    public final void updateInsets(int i, int i2) {
        int paddingStart = this.button.getPaddingStart();
        int paddingTop = this.button.getPaddingTop();
        int paddingEnd = this.button.getPaddingEnd();
        int paddingBottom = this.button.getPaddingBottom();
        int i3 = this.insetTop;
        int i4 = this.insetBottom;
        this.insetTop = i;
        this.insetBottom = i2;
        if (!this.isUpdating) {
            rebuildBackground();
        }
        // The padding shift happens even while isUpdating holds back the rebuild.
        this.button.setPaddingRelative(paddingStart, (paddingTop + i) - i3, paddingEnd, (paddingBottom + i2) - i4);
    }

    public final void rebuildBackground() {
        // Main layer: shape, optional override, spring and callback, then the tint list, an
        // optional tint mode and the configured stroke.
        MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(this.shapeModel);
        ShapeOverride shapeOverride = this.shapeAppearance;
        if (shapeOverride != null) {
            materialShapeDrawable.setShapeOverride(shapeOverride);
        }
        SpringForce springForce2 = this.springForce;
        if (springForce2 != null) {
            materialShapeDrawable.setSpringForce(springForce2);
        }
        AONServiceCallback aONServiceCallback = this.tintCallback;
        if (aONServiceCallback != null) {
            materialShapeDrawable.callback = aONServiceCallback;
        }
        materialShapeDrawable.initializeElevationOverlay(this.button.getContext());
        ColorStateList colorStateList = this.tintList;
        materialShapeDrawable.setTintList(colorStateList);
        PorterDuff.Mode mode = this.tintMode;
        if (mode != null) {
            materialShapeDrawable.setTintMode(mode);
        }
        materialShapeDrawable.setStrokeWidth(this.strokeWidth);
        materialShapeDrawable.setStrokeColor(this.strokeColor);
        // Surface layer: the same shape filled with color 0, so only its stroke shows beneath the
        // main layer.
        MaterialShapeDrawable materialShapeDrawable2 = new MaterialShapeDrawable(this.shapeModel);
        ShapeOverride shapeOverride2 = this.shapeAppearance;
        if (shapeOverride2 != null) {
            materialShapeDrawable2.setShapeOverride(shapeOverride2);
        }
        SpringForce springForce3 = this.springForce;
        if (springForce3 != null) {
            materialShapeDrawable2.setSpringForce(springForce3);
        }
        materialShapeDrawable2.setTint(0);
        // The stroke color comes from a theme attribute when useThemeColor is set; otherwise it is
        // 0, which leaves this stroke invisible.
        int surfaceColor = this.useThemeColor ? NotificationParser.resolveViewThemeColor(this.button, 2130969089) : 0;
        materialShapeDrawable2.setStrokeWidth(this.strokeWidth);
        ColorStateList surfaceStrokeColor = ColorStateList.valueOf(surfaceColor);
        materialShapeDrawable2.setStrokeColor(surfaceStrokeColor);
        MaterialShapeDrawable materialShapeDrawable3 = new MaterialShapeDrawable(this.shapeModel);
        this.maskDrawable = materialShapeDrawable3;
        ShapeOverride shapeOverride3 = this.shapeAppearance;
        if (shapeOverride3 != null) {
            materialShapeDrawable3.setShapeOverride(shapeOverride3);
        }
        SpringForce springForce4 = this.springForce;
        if (springForce4 != null) {
            this.maskDrawable.setSpringForce(springForce4);
        }
        // Tint -1 is opaque white as an ARGB int; a ripple mask uses only alpha, so the ripple
        // reaches the whole shape.
        this.maskDrawable.setTint(-1);
        ColorStateList colorStateList2 = this.rippleColor;
        // A missing ripple color becomes a fully transparent ripple instead of no ripple drawable.
        if (colorStateList2 == null) {
            colorStateList2 = ColorStateList.valueOf(0);
        }
        MaterialShapeDrawable materialShapeDrawable4 = this.maskDrawable;
        // The surface layer is drawn first and the main layer over it; getBackgroundLayer's
        // indices 0 and 1 depend on this order.
        this.rippleDrawable = new RippleDrawable(colorStateList2, new InsetDrawable(new LayerDrawable(new Drawable[]{materialShapeDrawable2, materialShapeDrawable}), this.insetStart, this.insetTop, this.insetEnd, this.insetBottom), materialShapeDrawable4);
        this.button.setInternalBackground(this.rippleDrawable);
        // The newly installed main layer gets the ripple alpha and the button's current drawable
        // state, so pressed, checked or disabled styling shows at once instead of at the next
        // state change.
        MaterialShapeDrawable backgroundLayer = getBackgroundLayer(false);
        if (backgroundLayer != null) {
            backgroundLayer.setRippleAlpha(this.rippleAlpha);
            backgroundLayer.setState(this.button.getDrawableState());
        }
    }

    /**
     * Reapplies the shape to both inset layers, with a ShapeOverride taking precedence over
     * shapeModel, then the spring. It then does the same for the ripple's extra shape layer.
     */
    public final void updateShapeAppearance() {
        MaterialShapeDrawable backgroundLayer = getBackgroundLayer(false);
        if (backgroundLayer != null) {
            ShapeOverride shapeOverride = this.shapeAppearance;
            if (shapeOverride != null) {
                backgroundLayer.setShapeOverride(shapeOverride);
            } else {
                backgroundLayer.setShapeAppearanceModel(this.shapeModel);
            }
            SpringForce springForce2 = this.springForce;
            if (springForce2 != null) {
                backgroundLayer.setSpringForce(springForce2);
            }
        }
        MaterialShapeDrawable backgroundLayer2 = getBackgroundLayer(true);
        if (backgroundLayer2 != null) {
            ShapeOverride shapeOverride2 = this.shapeAppearance;
            if (shapeOverride2 != null) {
                backgroundLayer2.setShapeOverride(shapeOverride2);
            } else {
                backgroundLayer2.setShapeAppearanceModel(this.shapeModel);
            }
            SpringForce springForce3 = this.springForce;
            if (springForce3 != null) {
                backgroundLayer2.setSpringForce(springForce3);
            }
        }
        // Uses layer 2 when the ripple has more than two layers, otherwise layer 1; in the
        // two-layer ripple from rebuildBackground (content plus mask) that is the mask. With fewer
        // than two layers there is nothing to update.
        RippleDrawable rippleDrawable2 = this.rippleDrawable;
        Shapeable shapeDrawable = null;
        if (rippleDrawable2 != null) {
            if (rippleDrawable2.getNumberOfLayers() > 1) {
                if (this.rippleDrawable.getNumberOfLayers() > 2) {
                    shapeDrawable = (Shapeable) this.rippleDrawable.getDrawable(2);
                } else {
                    shapeDrawable = (Shapeable) this.rippleDrawable.getDrawable(1);
                }
            } else {
                shapeDrawable = null;
            }
        }
        if (shapeDrawable != null) {
            // Here the model is always set and the override is laid on top, unlike the inset
            // layers above, where they are alternatives.
            shapeDrawable.setShapeAppearanceModel(this.shapeModel);
            if (shapeDrawable instanceof MaterialShapeDrawable) {
                ShapeOverride shapeOverride3 = this.shapeAppearance;
                if (shapeOverride3 != null) {
                    ((MaterialShapeDrawable) shapeDrawable).setShapeOverride(shapeOverride3);
                }
                SpringForce springForce4 = this.springForce;
                if (springForce4 != null) {
                    ((MaterialShapeDrawable) shapeDrawable).setSpringForce(springForce4);
                }
            }
        }
    }

    /**
     * Pushes strokeWidth and strokeColor into the main layer, and the same width with the
     * theme-or-transparent color into the surface layer. The surface layer is touched only when
     * the main layer also exists, matching the pair rebuildBackground creates.
     */
    public final void updateStrokeColors() {
        MaterialShapeDrawable backgroundLayer = getBackgroundLayer(false);
        MaterialShapeDrawable backgroundLayer2 = getBackgroundLayer(true);
        if (backgroundLayer != null) {
            backgroundLayer.setStrokeWidth(this.strokeWidth);
            backgroundLayer.setStrokeColor(this.strokeColor);
            if (backgroundLayer2 != null) {
                int resolveViewThemeColor = this.useThemeColor ? NotificationParser.resolveViewThemeColor(this.button, 2130969089) : 0;
                float f = this.strokeWidth;
                backgroundLayer2.setStrokeWidth(f);
                ColorStateList valueOf = ColorStateList.valueOf(resolveViewThemeColor);
                backgroundLayer2.setStrokeColor(valueOf);
            }
        }
    }
}

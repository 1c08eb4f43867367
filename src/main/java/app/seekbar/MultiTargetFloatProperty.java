/*
 * Animatable float property whose getter and setter switch on mode to reach a different target:
 * seek bar thumb scale (0), popup arrow rotation (1), popup corner radius (2), checkbox drawable
 * field d (3), and for any other mode a CircleDotDrawable alpha expressed as 0..1. The object
 * passed in must have the type its mode expects. Mode 3 and the default mode clamp incoming values
 * to [0, 1].
 */
package app.seekbar;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import miuix.androidbasewidget.widget.SeekBar;
import miuix.animation.property.FloatProperty;
import miuix.internal.view.CheckBoxAnimatedStateListDrawable;
import miuix.smooth.SmoothContainerDrawable2;
import miuix.smooth.SmoothFrameLayout2;
import app.popup2.PopupAnimHelper;
import app.popup2.RoundedFrameLayout;
import app.checkbox.CircleDotDrawable;

public final class MultiTargetFloatProperty extends FloatProperty {
    public final int mode;

    public MultiTargetFloatProperty(String str, int i) {
        super(str);
        this.mode = i;
    }

    @Override // miuix.animation.property.FloatProperty, miuix.animation.property.ViewProperty
    public final float getValue(Object obj) {
        switch (this.mode) {
            case 0:
                return ((SeekBar) obj).getThumbScale();
            case 1:
                // The getter returns the stored angle, not the view's actual rotation, so setValue
                // records the angle before touching any view.
                return ((PopupAnimHelper) obj).arrowAngle;
            case 2:
                return ((PopupAnimHelper) obj).cornerRadius;
            case 3:
                return ((CheckBoxAnimatedStateListDrawable) obj).d;
            default:
                // Paint alpha is scaled to 0..1; for example an alpha of 128 reads as about 0.502.
                return ((CircleDotDrawable) obj).fillPaint.getAlpha() / 255.0f;
        }
    }

    @Override // miuix.animation.property.FloatProperty, miuix.animation.property.ViewProperty
    public final void setValue(Object obj, float f) {
        switch (this.mode) {
            case 0:
                ((SeekBar) obj).setThumbScale(f);
                return;
            case 1: {
                PopupAnimHelper popupAnimHelper = (PopupAnimHelper) obj;
                popupAnimHelper.arrowAngle = f;
                Reference arrowViewRef = popupAnimHelper.cachedRef;
                // The arrow view is found lazily through two nested findViewById calls, then
                // cached weakly. If the popup view itself is gone, the angle is stored but nothing
                // is rotated.
                if (arrowViewRef == null || arrowViewRef.get() == null) {
                    Reference viewRef = popupAnimHelper.viewRef;
                    if (viewRef.get() == null) {
                        return;
                    }
                    View arrowView = ((View) viewRef.get()).findViewById(2131362551).findViewById(2131361922);
                    popupAnimHelper.cachedRef = new WeakReference<>(arrowView);
                    // The pivot is centred only when the arrow is first looked up, so each later
                    // rotation turns about that centre.
                    arrowView.setPivotX(arrowView.getWidth() / 2.0f);
                    arrowView.setPivotY(arrowView.getHeight() / 2.0f);
                }
                ((View) popupAnimHelper.cachedRef.get()).setRotation(f);
                return;
            }
            case 2: {
                PopupAnimHelper popupAnimHelper = (PopupAnimHelper) obj;
                popupAnimHelper.cornerRadius = f;
                View view = (View) popupAnimHelper.viewRef.get();
                if (view == null) {
                    return;
                }
                Drawable background = view.getBackground();
                // The radius is applied to the view if it is a SmoothFrameLayout2, to its
                // background if that is a SmoothContainerDrawable2, and always to the parent,
                // which must be a RoundedFrameLayout.
                if (view instanceof SmoothFrameLayout2) {
                    ((SmoothFrameLayout2) view).setCornerRadius(popupAnimHelper.cornerRadius);
                }
                if (background instanceof SmoothContainerDrawable2) {
                    ((SmoothContainerDrawable2) background).d(popupAnimHelper.cornerRadius);
                }
                ((RoundedFrameLayout) view.getParent()).setRadius(f);
                return;
            }
            case 3:
                CheckBoxAnimatedStateListDrawable checkBoxAnimatedStateListDrawable = (CheckBoxAnimatedStateListDrawable) obj;
                if (f > 1.0f) {
                    f = 1.0f;
                }
                if (f < 0.0f) {
                    f = 0.0f;
                }
                checkBoxAnimatedStateListDrawable.d = f;
                return;
            default:
                CircleDotDrawable circleDotDrawable = (CircleDotDrawable) obj;
                if (f > 1.0f) {
                    f = 1.0f;
                }
                if (f < 0.0f) {
                    f = 0.0f;
                }
                // Truncates after scaling, so 0.5 becomes 127 rather than 128.
                circleDotDrawable.setAlpha((int) (f * 255.0f));
                return;
        }
    }
}

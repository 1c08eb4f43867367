package app.ui.popup;

import miuix.animation.property.ValueProperty;

/**
 * Animatable property backed by one of the two offset fields of an {@link AnchorWrapper}.
 */
public final class FieldValueProperty extends ValueProperty {
    // 0 animates offsetX, anything else offsetY
    public final int axis;
    /**
     * The one-argument constructor always binds the property to offsetX.
     */
    public FieldValueProperty(String name) {
        super(name);
        this.axis = 0;
    }
    /**
     * Passing a default value always binds the property to offsetY; which constructor is called
     * picks the axis.
     */
    public FieldValueProperty(String name, float defaultValue) {
        super(name, defaultValue);
        this.axis = 1;
    }
    
    @Override
    public final float getValue(Object target) {
        switch (axis) {
            case 0: return ((AnchorWrapper) target).offsetX;
            default: return ((AnchorWrapper) target).offsetY;
        }
    }
    
    @Override
    public final void setValue(Object target, float value) {
        switch (axis) {
            case 0: ((AnchorWrapper) target).offsetX = value; return;
            default: ((AnchorWrapper) target).offsetY = value; return;
        }
    }
}

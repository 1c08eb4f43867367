// Stand-in for the maker's UI library (miuix.animation.property.FloatProperty): a named float
// property of an animation target, usable wherever android.util.Property<T, Float> is.
package miuix.animation.property;

import android.util.Property;

public abstract class FloatProperty<T> extends Property<T, Float> {
    public final String mPropertyName;

    public FloatProperty(String name) {
        super(Float.class, name);
        this.mPropertyName = name;
    }

    public abstract float getValue(T target);

    public abstract void setValue(T target, float value);

    @Override
    public Float get(T target) {
        return getValue(target);
    }

    @Override
    public void set(T target, Float value) {
        setValue(target, value);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + mPropertyName + "}";
    }
}

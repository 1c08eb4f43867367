// Stand-in for the maker's UI library (miuix.animation.property.ValueProperty): a named float value
// kept per target (subclasses may bind it to a field instead).
package miuix.animation.property;

import java.util.Map;
import java.util.WeakHashMap;

public class ValueProperty extends FloatProperty<Object> {
    private final Map<Object, Float> values = new WeakHashMap<>();
    public final float defaultValue;

    public ValueProperty(String name) {
        this(name, 0.0f);
    }

    public ValueProperty(String name, float defaultValue) {
        super(name);
        this.defaultValue = defaultValue;
    }

    @Override
    public float getValue(Object target) {
        Float v = values.get(target);
        return v != null ? v : defaultValue;
    }

    @Override
    public void setValue(Object target, float value) {
        values.put(target, value);
    }
}

// Stand-in for the maker's UI library (miuix.animation.property.IntValueProperty): a named int value
// of a target; Folme animates it as a float and writes it rounded.
package miuix.animation.property;

import java.util.Map;
import java.util.WeakHashMap;

public class IntValueProperty extends FloatProperty<Object> {
    private final Map<Object, Integer> values = new WeakHashMap<>();

    public IntValueProperty(String name) {
        super(name);
    }

    public int getIntValue(Object target) {
        Integer v = values.get(target);
        return v != null ? v : 0;
    }

    public void setIntValue(Object target, int value) {
        values.put(target, value);
    }

    @Override
    public float getValue(Object target) {
        return getIntValue(target);
    }

    @Override
    public void setValue(Object target, float value) {
        setIntValue(target, Math.round(value));
    }
}

// Part of the stand-in for the maker's UI library (miuix.animation): one animated object, its
// values by name and its running transitions. Reads and writes FloatProperty values on the object,
// View properties by name, set<Name>/get<Name> methods of plain objects, or else keeps the value.
package miuix.animation;

import android.view.View;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import miuix.animation.property.FloatProperty;
import miuix.animation.property.IntValueProperty;
import miuix.animation.property.ViewProperty;

public class AnimTarget implements IAnimTarget {
    private final WeakReference<Object> ref;
    private final boolean plainKey;
    final Map<String, Float> values = new HashMap<>();
    final List<Transition> running = new ArrayList<>();

    AnimTarget(Object target) {
        this.ref = new WeakReference<>(target);
        this.plainKey = target instanceof String || target instanceof Number;
    }

    @Override
    public Object getTargetObject() {
        return ref.get();
    }

    @Override
    public boolean isAnimRunning() {
        return !running.isEmpty();
    }

    @Override
    public void cancelRunningAnim() {
        for (Transition t : new ArrayList<>(running)) {
            t.cancel();
        }
    }

    static String nameOf(Object key) {
        return key instanceof FloatProperty ? ((FloatProperty<?>) key).getName() : String.valueOf(key);
    }

    /** The FloatProperty a key stands for on this target, or null when it is a plain value. */
    private FloatProperty<Object> propertyOf(Object key, Object obj) {
        if (key instanceof FloatProperty) {
            @SuppressWarnings("unchecked")
            FloatProperty<Object> p = (FloatProperty<Object>) key;
            return p;
        }
        if (obj instanceof View && key instanceof String) {
            return ViewProperty.byName((String) key);
        }
        return null;
    }

    private Method accessor(Object obj, String prefix, String name, boolean setter) {
        if (obj == null || plainKey || name.isEmpty()) {
            return null;
        }
        String m = prefix + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method method : obj.getClass().getMethods()) {
            if (!method.getName().equals(m)) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (setter && params.length == 1 && (params[0] == float.class || params[0] == int.class)) {
                return method;
            }
            if (!setter && params.length == 0
                    && (method.getReturnType() == float.class || method.getReturnType() == int.class)) {
                return method;
            }
        }
        return null;
    }

    public float getValue(Object key) {
        Object obj = ref.get();
        FloatProperty<Object> p = propertyOf(key, obj);
        if (p != null && obj != null) {
            return p instanceof IntValueProperty ? ((IntValueProperty) p).getIntValue(obj) : p.getValue(obj);
        }
        String name = nameOf(key);
        Method getter = accessor(obj, "get", name, false);
        if (getter != null) {
            try {
                return ((Number) getter.invoke(obj)).floatValue();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        Float stored = values.get(name);
        return stored != null ? stored : 0f;
    }

    public void setValue(Object key, float value) {
        Object obj = ref.get();
        String name = nameOf(key);
        values.put(name, value);
        FloatProperty<Object> p = propertyOf(key, obj);
        if (obj == null) {
            return;
        }
        if (p != null) {
            if (p instanceof IntValueProperty) {
                ((IntValueProperty) p).setIntValue(obj, Math.round(value));
            } else {
                p.setValue(obj, value);
            }
            return;
        }
        Method setter = accessor(obj, "set", name, true);
        if (setter != null) {
            try {
                if (setter.getParameterTypes()[0] == int.class) {
                    setter.invoke(obj, Math.round(value));
                } else {
                    setter.invoke(obj, value);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Takes the keys out of running transitions (a new one drives them now). */
    void takeOver(Iterable<Object> keys) {
        for (Transition t : new ArrayList<>(running)) {
            t.remove(keys);
        }
    }
}

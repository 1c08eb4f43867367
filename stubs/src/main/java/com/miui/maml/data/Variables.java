// Stand-in for the MAML engine's variable store (com.miui.maml.data.Variables): named numbers,
// strings, objects and arrays that elements, binders and expressions share.
package com.miui.maml.data;

import java.lang.reflect.Array;
import java.util.HashMap;

public class Variables {
    private final HashMap<String, Object> mValues = new HashMap<>();

    public synchronized void put(String name, Object value) {
        mValues.put(name, value);
    }

    public synchronized void put(String name, double value) {
        mValues.put(name, value);
    }

    public synchronized Object get(String name) {
        return mValues.get(name);
    }

    // A number, or a string that reads as one; 0 otherwise.
    public synchronized double getDouble(String name) {
        Object value = mValues.get(name);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public synchronized String getString(String name) {
        Object value = mValues.get(name);
        if (value == null) {
            return null;
        }
        if (value instanceof Double && ((Double) value) == Math.rint((Double) value) && !((Double) value).isInfinite()) {
            return String.valueOf(((Double) value).longValue());
        }
        return value.toString();
    }

    // An array of size elements of type (e.g. double.class) under name.
    public synchronized void createArray(String name, int size, Class<?> type) {
        mValues.put(name, Array.newInstance(type, size));
    }
}

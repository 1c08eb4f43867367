// Stand-in for SystemUI-shared's com.android.systemui.shared.recents.utilities.ReflectUtils (not
// served): reflective calls on hidden framework methods, with looked-up methods cached by class,
// name and signature. Failures are logged and give null.
package com.android.systemui.shared.recents.utilities;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ReflectUtils {
    private static final String TAG = "ReflectUtils";
    private static final HashMap<String, Method> sMethodCache = new HashMap<>();

    /** Calls a public method of obj's class; the result, or null when the call fails. */
    public static Object callObjectMethod(Object obj, Class<?> returnType, String name, Class<?>[] paramTypes, Object... args) {
        if (obj == null) {
            return null;
        }
        return invokeObject(obj.getClass(), obj, name, returnType, paramTypes, args);
    }

    /** Calls a method of clazz on obj (null for a static one); the result, or null on failure. */
    public static Object invokeObject(Class<?> clazz, Object obj, String name, Class<?> returnType, Class<?>[] paramTypes, Object[] args) {
        Method method = getMethod(clazz, name, getMethodSignature(returnType, paramTypes), paramTypes);
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(obj, args);
        } catch (Exception e) {
            Log.w(TAG, "invoke " + name + " failed", e);
            return null;
        }
    }

    /** The method by name and parameter types, searched up the class chain; null if absent. */
    public static Method getMethod(Class<?> clazz, String name, String signature, Class<?>... paramTypes) {
        String key = clazz.getName() + "#" + name + signature;
        synchronized (sMethodCache) {
            if (sMethodCache.containsKey(key)) {
                return sMethodCache.get(key);
            }
        }
        Method method = null;
        for (Class<?> c = clazz; c != null && method == null; c = c.getSuperclass()) {
            try {
                method = c.getDeclaredMethod(name, paramTypes);
                method.setAccessible(true);
            } catch (NoSuchMethodException | SecurityException e) {
                method = null;
            }
        }
        if (method == null) {
            Log.d(TAG, "no method " + key);
        }
        synchronized (sMethodCache) {
            sMethodCache.put(key, method);
        }
        return method;
    }

    /** A JVM method descriptor, e.g. (int, String) returning void gives "(ILjava/lang/String;)V". */
    public static String getMethodSignature(Class<?> returnType, Class<?>[] paramTypes) {
        StringBuilder sb = new StringBuilder("(");
        if (paramTypes != null) {
            for (Class<?> type : paramTypes) {
                sb.append(descriptor(type));
            }
        }
        return sb.append(')').append(descriptor(returnType == null ? void.class : returnType)).toString();
    }

    private static String descriptor(Class<?> type) {
        if (type.isArray()) {
            return type.getName().replace('.', '/');
        }
        if (type == void.class) return "V";
        if (type == boolean.class) return "Z";
        if (type == byte.class) return "B";
        if (type == char.class) return "C";
        if (type == short.class) return "S";
        if (type == int.class) return "I";
        if (type == long.class) return "J";
        if (type == float.class) return "F";
        if (type == double.class) return "D";
        return "L" + type.getName().replace('.', '/') + ";";
    }
}

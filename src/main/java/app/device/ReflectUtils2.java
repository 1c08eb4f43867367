/*
 * Reflection helpers that look up public or declared methods, constructors and fields by name,
 * then invoke, create, read or write them. Every failure is logged and turned into an empty
 * Optional, a null or a silent return, so nothing is thrown to callers. invokeMethod and
 * invokeVoidMethod build a type descriptor with buildSignature and resolve the method through
 * getMethod. getFieldValue and setFieldValue resolve through getField, which keys its cache with
 * getTypeDescriptor. Both caches are static maps shared by every caller.
 */
package app.device;

import android.os.Parcelable;

import util.ErrorLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Optional;

import logger.FLLog;

public abstract class ReflectUtils2 {
    /**
     * Keyed by the class's toString, the method name and the parameter descriptor, for example
     * "class a.B/run/(IJ)".
     */
    public static final HashMap<String, Method> methodCache = new HashMap<>();
    /**
     * Same key form as methodCache, ending in the field's type descriptor. A failed search stores
     * null, which reads back as absent, so the search runs again on the next call.
     */
    public static final HashMap<String, Field> fieldCache = new HashMap<>();
    /**
     * Parallel to PRIMITIVE_CODES: index i here maps to index i there. For example, Long.TYPE at
     * index 5 maps to "J". Both arrays must keep the same order and length.
     */
    public static final Class[] PRIMITIVE_TYPES = new Class[]{Boolean.TYPE, Byte.TYPE, Character.TYPE, Short.TYPE, Integer.TYPE, Long.TYPE, Float.TYPE, Double.TYPE, Void.TYPE};
    public static final Class[] EMPTY_TYPES = new Class[0];
    public static final String[] PRIMITIVE_CODES = new String[]{"Z", "B", "C", "S", "I", "J", "F", "D", "V"};

    /**
     * Only public methods, including inherited ones, are found. The result goes through
     * ofNullable, so a void method, a null return and a failure all give an empty Optional.
     */
    public static Optional invokeMethod(Class clazz, Object obj, String str, Class[] clsArr, Object... objArr) {
        try {
            Method methodInvokeMethod = getMethod(clazz, str, buildSignature(clsArr), clsArr);
            if (methodInvokeMethod != null) {
                return Optional.ofNullable(methodInvokeMethod.invoke(obj, objArr));
            }
        } catch (Exception e) {
            FLLog.e("SubScreenReflectUtils", "callMethod", e);
        }
        return Optional.empty();
    }

    /**
     * Uses the runtime class of obj and a method with no parameters.
     */
    public static Optional invokeMethod(Object obj, String str) {
        return invokeMethod(obj.getClass(), obj, str, new Class[0]);
    }

    public static void invokeVoidMethod(Class clazz, Object obj, String str, Class[] clsArr, Object... objArr) {
        try {
            Method methodInvokeMethod = getMethod(clazz, str, buildSignature(clsArr), clsArr);
            if (methodInvokeMethod != null) {
                methodInvokeMethod.invoke(obj, objArr);
            }
        } catch (Exception e) {
            FLLog.e("SubScreenReflectUtils", "callMethod", e);
        }
    }

    /**
     * Like invokeVoidMethod, but finds the method among those the class itself declares, whatever
     * their access.
     */
    public static void callDeclaredMethod(Class clazz, Object obj, String str, Class[] clsArr, Object... objArr) {
        try {
            // getDeclaredMethod searches only this class, not its superclasses. setAccessible lets
            // the call reach private members.
            Method method = clazz.getDeclaredMethod(str, clsArr);
            method.setAccessible(true);
            method.invoke(obj, objArr);
        } catch (Exception e) {
            FLLog.e("SubScreenReflectUtils", "callDeclaredMethod", e);
        }
    }

    public static void invokeVoidMethod(Object obj, String str, Class[] clsArr, Object... objArr) {
        invokeVoidMethod(obj.getClass(), obj, str, clsArr, objArr);
    }

    public static Optional newInstance2(Class clazz, Class[] clsArr, Object... objArr) {
        try {
            // getConstructor finds only public constructors. Optional.of suits this because a
            // successful newInstance never returns null.
            return Optional.of(clazz.getConstructor(clsArr).newInstance(objArr));
        } catch (Exception e) {
            FLLog.e("SubScreenReflectUtils", "createNewInstance", e);
            return Optional.empty();
        }
    }

    /**
     * Walks from cls up through its superclasses and takes the first field with a matching name,
     * so a subclass field shadows an inherited one. The type only shapes the cache key; the
     * field's actual type is never checked against it.
     */
    public static Field getField(Class<?> cls, String str, Class<?> cls2) {
        String signature = getTypeDescriptor(cls2);
        try {
            String name = cls.toString() + "/" + str + "/" + signature;
            HashMap<String, Field> map = fieldCache;
            Field field = map.get(name);
            if (field == null) {
                Field declaredField = null;
                while (cls != null) {
                    try {
                        declaredField = cls.getDeclaredField(str);
                    } catch (Throwable unused) {
                    }
                    if (declaredField != null) {
                        declaredField.setAccessible(true);
                        break;
                    }
                    // The loop ends when it passes Object, whose superclass is null.
                    cls = cls.getSuperclass();
                }
                map.put(name, declaredField);
                return declaredField;
            }
            return field;
        } catch (Exception e) {
            FLLog.e("SubScreenReflectUtils", "getField", e);
            return null;
        }
    }

    public static Optional getFieldValue(Parcelable parcelable, String fieldName, Class<?> fieldType) {
        return getFieldValue(parcelable.getClass(), parcelable, fieldName, fieldType);
    }

    /**
     * Gives an empty Optional when the field is missing, the read fails, or the stored value is
     * null.
     */
    public static Optional getFieldValue(Class<?> cls, Parcelable parcelable, String fieldName, Class<?> fieldType) {
        Field field = getField(cls, fieldName, fieldType);
        if (field == null) {
            return Optional.empty();
        }
        try {
            return Optional.ofNullable(field.get(parcelable));
        } catch (IllegalAccessException | IllegalArgumentException e) {
            FLLog.e("SubScreenReflectUtils", "getFieldValue", e);
            return Optional.empty();
        }
    }

    /**
     * str2 is used only in the cache key; the lookup itself uses clsArr. A failed lookup is logged
     * at debug level and is not cached, so it is retried on every call.
     */
    public static Method getMethod(Class clazz, String str, String str2, Class... clsArr) {
        try {
            String name = clazz.toString() + "/" + str + "/" + str2;
            HashMap<String, Method> map = methodCache;
            Method method = (Method) map.get(name);
            if (method == null) {
                method = clazz.getMethod(str, clsArr);
                map.put(name, method);
            }
            return method;
        } catch (Exception e) {
            FLLog.d("SubScreenReflectUtils", "getMethod", e);
            return null;
        }
    }

    /**
     * Describes parameters only, with no return type. For example, (int.class, long.class) gives
     * "(IJ)".
     */
    public static String buildSignature(Class... clsArr) {
        StringBuilder sb = new StringBuilder().append("(");
        for (Class cls : clsArr) {
            sb.append(getTypeDescriptor(cls));
        }
        return sb.append(')').toString();
    }

    /**
     * First matches primitives by identity. Any other class is named through getName with dots
     * turned into slashes. Array names already start with "[" and are returned as they are, for
     * example "[I". Any other name is passed to ErrorLogger.concat between "L" and ";".
     */
    public static String getTypeDescriptor(Class<?> cls) {
        int i = 0;
        while (true) {
            Class[] clsArr = PRIMITIVE_TYPES;
            if (i < clsArr.length) {
                if (cls == clsArr[i]) {
                    return PRIMITIVE_CODES[i];
                }
                i++;
            } else {
                String name = cls.getName();
                int i2 = 0;
                while (true) {
                    Class[] clsArr2 = PRIMITIVE_TYPES;
                    if (i2 < clsArr2.length) {
                        if (clsArr2[i2].getName().equals(name)) {
                            name = PRIMITIVE_CODES[i2];
                        }
                        i2++;
                    } else {
                        String replace = name.replace(".", "/");
                        return replace.startsWith("[") ? replace : ErrorLogger.concat("L", replace, ";");
                    }
                }
            }
        }
    }

    /**
     * For a primitive type, data is cast to its wrapper class and Field.set unboxes it. A wrong
     * wrapper, such as a Long for Integer.TYPE, throws ClassCastException. A missing field leaves
     * field null, so the set throws. Both cases are caught and logged at debug level.
     */
    public static void setFieldValue(Object obj, String str, Class<?> cls, Object data) {
        try {
            Field field = getField(obj.getClass(), str, cls);
            if (cls == Integer.TYPE) {
                field.set(obj, (Integer) data);
                return;
            }
            if (cls == Float.TYPE) {
                field.set(obj, (Float) data);
                return;
            }
            if (cls == Long.TYPE) {
                field.set(obj, (Long) data);
                return;
            }
            if (cls == Boolean.TYPE) {
                field.set(obj, (Boolean) data);
                return;
            }
            if (cls == Double.TYPE) {
                field.set(obj, (Double) data);
                return;
            }
            if (cls == Character.TYPE) {
                field.set(obj, (Character) data);
                return;
            }
            if (cls == Byte.TYPE) {
                field.set(obj, (Byte) data);
            } else if (cls == Short.TYPE) {
                field.set(obj, (Short) data);
            } else {
                field.set(obj, cls.cast(data));
            }
        } catch (Exception e) {
            FLLog.d("SubScreenReflectUtils", "setValue", e);
        }
    }
}

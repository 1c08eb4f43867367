/*
 * Looks up android.os.SystemProperties by reflection once, at class load. Its get(String, String)
 * method is kept in getMethod, which is null when the class or the method cannot be found.
 */
package animation2;

import java.lang.reflect.Method;

public abstract class SystemPropertiesAccess {
    public static Class systemPropertiesClass;
    public static final Method getMethod;

    static {
        Class<?> cls;
        try {
            // Lookup failures are swallowed, so callers must check for null class and method
            // fields instead of catching exceptions.
            cls = Class.forName("android.os.SystemProperties");
        } catch (Exception unused) {
            cls = null;
        }
        systemPropertiesClass = cls;
        Method method = null;
        if (cls != null) {
            try {
                Method method2 = systemPropertiesClass.getMethod("get", String.class, String.class);
                method = method2;
                method2.setAccessible(true);
            } catch (Exception unused2) {
            }
            try {
                systemPropertiesClass.getMethod("getInt", String.class, Integer.TYPE).setAccessible(true);
            } catch (Exception unused3) {
            }
        }
        getMethod = method;
    }
}

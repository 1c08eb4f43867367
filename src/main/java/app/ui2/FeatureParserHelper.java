/*
 * Resolves once, at class load, a reflective getBoolean(String) handle on a platform class found
 * by name. The handle stays null if that class or its getString is missing, but a missing
 * getInteger, probed after the handle is assigned, leaves it set.
 */
package app.ui2;

import java.lang.reflect.Method;

public abstract class FeatureParserHelper {
    public static final Method getBooleanMethod = getFeatureMethod();

    private static Method getFeatureMethod() {
        Method method = null;
        try {
            Class<?> clazz = Class.forName("miui.util.FeatureParser");
            String methodName = "getString";
            clazz.getMethod(methodName, String.class);

            methodName = "getBoolean";
            method = clazz.getMethod(methodName, String.class);

            methodName = "getInteger";
            clazz.getMethod(methodName, String.class);
        } catch (Throwable ignored) {
        }
        return method;
    }
}

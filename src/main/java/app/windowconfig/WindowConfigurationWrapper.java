/*
 * Wraps a WindowConfiguration object obtained by reflection, next to static reflective handles for
 * its class and for its int-returning getActivityType method.
 */
package app.windowconfig;

import reflect.ReflectedClass;
import reflect.ReflectedMethod;
import reflect.ValueSegment;

public final class WindowConfigurationWrapper {

    public static final ReflectedClass windowConfigurationClass = new ReflectedClass("android.app.WindowConfiguration");
    public static final ReflectedMethod getActivityTypeMethod = new ReflectedMethod(windowConfigurationClass, "getActivityType", ValueSegment.intType);
    public final Object windowConfig;

    public WindowConfigurationWrapper(Object windowConfig) {
        this.windowConfig = windowConfig;
    }
}

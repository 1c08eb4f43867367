/*
 * Reads the windowConfiguration field of a Configuration by reflection and wraps its value in a
 * WindowConfigurationWrapper. The Field is looked up once, on the first getWindowConfiguration
 * call, under a lock on the class; it must exist and have the WindowConfiguration type, and it is
 * then made accessible. Later calls reuse the cached Field. If the first lookup fails, resolved
 * stays true with no field, so every later call also throws ReflectionException.
 */
package app.windowconfig;

import reflect.ReflectedClass;
import reflect.ReflectionException;

import android.content.res.Configuration;

import java.lang.reflect.Field;

public final class ConfigurationWindowReader {

    /**
     * Describes the windowConfiguration field: its owner is the Configuration class, and resolved
     * and field are filled in by getWindowConfiguration.
     */
    public static final ReflectedClass configurationClass;
    public final Configuration configuration;

    static {
        ReflectedClass configurationType = new ReflectedClass("android.content.res.Configuration");
        // Reading this field makes WindowConfigurationWrapper initialise first.
        ReflectedClass windowConfigurationClass = WindowConfigurationWrapper.windowConfigurationClass;
        ReflectedClass windowConfigurationField = new ReflectedClass();
        windowConfigurationField.owner = configurationType;
        configurationClass = windowConfigurationField;
    }

    public ConfigurationWindowReader(Configuration configuration) {
        this.configuration = configuration;
    }

    public final WindowConfigurationWrapper getWindowConfiguration() {
        ReflectedClass fieldRef = ConfigurationWindowReader.configurationClass;
        Configuration configuration = this.configuration;
        synchronized (ConfigurationWindowReader.class) {
        // resolved is set before the lookup, so a lookup that throws is not tried again.
        if (!fieldRef.resolved) {
            fieldRef.resolved = true;
            Field declaredField;
            try {
                declaredField = ((ReflectedClass) fieldRef.owner).toClass().getDeclaredField("windowConfiguration");
            } catch (NoSuchFieldException e) {
                throw new ReflectionException(e);
            }
            // The field's type must equal the WindowConfiguration class; on a mismatch, describe
            // reports the type that was found.
            if (!declaredField.getType().equals(WindowConfigurationWrapper.windowConfigurationClass.toClass())) {
                throw new ReflectionException(new NoSuchFieldException(fieldRef.describe(declaredField.getType())));
            }
            fieldRef.field = declaredField;
            ((Field) fieldRef.field).setAccessible(true);
        } else if ((Field) fieldRef.field == null) {
            throw new ReflectionException(new NoSuchFieldException(fieldRef.describe(null)));
        }
        }
        Object value;
        try {
            // Field.get runs outside the lock; it only reads the cached Field, which does not
            // change once it has been set.
            value = ((Field) fieldRef.field).get(configuration);
        } catch (IllegalAccessException e) {
            throw new ReflectionException(e);
        }
        return new WindowConfigurationWrapper(value);
    }
}

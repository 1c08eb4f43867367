/*
 * Obtains a ResourcesHolder for a context from a lazily created ValueHolder of kind 0, whose
 * create and initObject fill in that context's Resources.
 */
package app.context.cache;

import android.content.Context;
import android.content.res.Resources;

public final class ResourcesHolder {

    public static ValueHolder factory;

    public Resources resources;

    public static ResourcesHolder get(Context context) {
        if (factory == null) {
            factory = new ValueHolder(0);
        }
        return (ResourcesHolder) factory.get(context);
    }

}

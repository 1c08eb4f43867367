// Stand-in for the maker's UI-library pool registry: the shared pools by the class they hand out;
// builderPool hands out emptied StringBuilders.
package window;

import java.util.HashMap;

import app.context.cache.StreamBuilderPool;

public final class WindowInsetsHandler {
    public static final HashMap<Class<?>, ReusablePool> pools = new HashMap<>();
    public static final ReusablePool builderPool = new ReusablePool(new StreamBuilderPool(4), 4);

    static {
        pools.put(StringBuilder.class, builderPool);
    }

    private WindowInsetsHandler() {
    }
}

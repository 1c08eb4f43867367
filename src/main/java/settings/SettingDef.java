package settings;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base of two kinds of definitions. A setting definition (key and value type) reads one system
 * setting and names its uri. A context cache (capacity) keeps one object per context, made by
 * create and refreshed by initObject when an object is handed over to another context.
 */
public abstract class SettingDef {
    public final Object key;
    public final int valueType;
    public final int capacity;
    public final Map<Context, Object> cache;

    public SettingDef(String key, int valueType) {
        this.key = key;
        this.valueType = valueType;
        this.capacity = 0;
        this.cache = null;
    }

    public SettingDef(int capacity) {
        this.key = null;
        this.valueType = 0;
        this.capacity = capacity;
        this.cache = new WeakHashMap<>();
    }

    public Object readValue(ContentResolver contentResolver) {
        throw new UnsupportedOperationException("not a setting definition");
    }

    public Uri getUri() {
        throw new UnsupportedOperationException("not a setting definition");
    }

    public Object create(Context context) {
        throw new UnsupportedOperationException("not a context cache");
    }

    public void initObject(Object obj, Context context) {
    }

    /**
     * Returns the object kept for context. When the cache is full, the object of another context
     * is taken over and refreshed for this one; otherwise a new one is created.
     */
    public final Object get(Context context) {
        synchronized (this.cache) {
            Object obj = this.cache.get(context);
            if (obj != null) {
                return obj;
            }
            if (this.cache.size() >= this.capacity && !this.cache.isEmpty()) {
                Context other = this.cache.keySet().iterator().next();
                obj = this.cache.remove(other);
            }
            if (obj != null) {
                initObject(obj, context);
            } else {
                obj = create(context);
            }
            this.cache.put(context, obj);
            return obj;
        }
    }
}

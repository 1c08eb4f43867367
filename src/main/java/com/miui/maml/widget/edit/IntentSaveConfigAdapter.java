/*
 * Converts, for Gson, between JSON and a HashMap of IntentSaveConfig keyed by string. The class is
 * registered for Object, so both Gson entry points cast to or forward to the typed map methods.
 * Serialization picks a shape by entry count: an empty map becomes JSON null, a one-entry map
 * becomes just that config object, and a larger map becomes a JSON object keyed by map key.
 * Deserialization reverses this. Null or any non-object input gives an empty map, and an object
 * with a name member is read as one config. A one-entry map therefore comes back keyed by the
 * config's getName() value, not by its original key.
 */
package com.miui.maml.widget.edit;

import android.util.Pair;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class IntentSaveConfigAdapter implements JsonSerializer<Object>, JsonDeserializer<Object> {
    /**
     * Gson entry point; the declared type is ignored and every input is read as the config map.
     */
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return deserializeMap(json, typeOfT, context);
    }

    /**
     * Casts src to HashMap, so only maps may be routed here; any other value throws
     * ClassCastException before the typed overload runs.
     */
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        return serialize((HashMap) src, typeOfSrc, context);
    }

    public HashMap<String, IntentSaveConfig> deserializeMap(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(typeOfT, "typeOfT");
        Intrinsics.checkNotNullParameter(context, "context");
        // JsonNull, primitives and arrays each yield a fresh empty map, which matches the null
        // that serialize writes for an empty map.
        if (!(json instanceof JsonObject)) {
            if (json instanceof JsonNull) {
                return new HashMap();
            }
            return new HashMap();
        }
        JsonObject members = json.getAsJsonObject();
        // An object with a "name" member is a single config, keyed by its own name
        if (members.has("name")) {
            Pair[] pairs = new Pair[1];
            // The whole object is one config; for example {"name":"a",...} becomes a map holding a
            // -> config.
            IntentSaveConfig intentSaveConfig = (IntentSaveConfig) context.deserialize(json, IntentSaveConfig.class);
            String name = intentSaveConfig.getName();
            pairs[0] = new Pair(name, intentSaveConfig);
            HashMap single = new HashMap(MapsKt.mapCapacity(1));
            Pair pair = pairs[0];
            single.put(pair.first, pair.second);
            return single;
        }
        // Otherwise each member is a config under its member name; for example
        // {"w1":{...},"w2":{...}} yields the keys w1 and w2.
        Map<String, IntentSaveConfig> result = new HashMap();
        for (Map.Entry<String, JsonElement> entry : members.entrySet()) {
            JsonElement value = entry.getValue();

            IntentSaveConfig intentSaveConfig = (IntentSaveConfig) context.deserialize(value, IntentSaveConfig.class);
            String quickWidgetId = entry.getKey();
            Intrinsics.checkNotNullExpressionValue(quickWidgetId, "entry.key");
            Intrinsics.checkNotNullExpressionValue(intentSaveConfig, "config");
            result.put(quickWidgetId, intentSaveConfig);
        }
        return (HashMap) result;

    }

    public JsonElement serialize(HashMap<String, IntentSaveConfig> src, Type typeOfSrc, JsonSerializationContext context) {
        JsonElement element;
        Intrinsics.checkNotNullParameter(src, "src");
        Intrinsics.checkNotNullParameter(typeOfSrc, "typeOfSrc");
        Intrinsics.checkNotNullParameter(context, "context");
        // The output shape depends only on the entry count; deserializeMap tells the single-config
        // shape apart by looking for a name member.
        int size = src.size();
        if (size == 0) {
            element = JsonNull.INSTANCE;
        } else {
            // With several entries the whole map goes through the context, so keys are kept as
            // member names.
            if (size != 1) {
                Class cls = src.getClass();
                JsonElement tree = context.serialize(src, cls);
                Intrinsics.checkNotNullExpressionValue(tree, "context.serialize(src)");
                return tree;
            }
            Collection<IntentSaveConfig> collectionValues = src.values();
            Intrinsics.checkNotNullExpressionValue(collectionValues, "src.values");
            // A single null value is written as JSON null, the same as an empty map.
            Object obj = CollectionsKt.firstOrNull(collectionValues);
            if (obj == null) {
                element = JsonNull.INSTANCE;
            } else {
                Class<?> cls2 = obj.getClass();
                element = context.serialize(obj, cls2);
            }
            Intrinsics.checkNotNullExpressionValue(element, "context.serialize(src.values.first())");
        }
        return element;

    }
}

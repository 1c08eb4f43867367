package com.miui.maml.widget.edit;

import jsonadapter.ContextImpl;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import json.DeserializationContext;
import json.JsonMapper;
import json.JsonNullValue;
import json.JsonObjectValue;
import json.JsonValue;
import json.SerializationContext;

import jsoninternal.LinkedMap;

import jsontree.TreeAdapter;
import jsontree.TreeWriter;

import checks.NullChecks;

import collectionutil.CollectionHelpers;
import collectionutil.MapSizing;

import pair.ValuePair;

/**
 * Converts between JSON and a map of IntentSaveConfig keyed by quick widget id, accepting either a
 * keyed object or one bare config.
 */
public final class IntentSaveConfigAdapter {
    public Object deserialize(JsonValue json, Type typeOfT, DeserializationContext context) {
        return deserializeMap(json, typeOfT, context);
    }

    public JsonValue serialize(Object src, Type typeOfSrc, SerializationContext context) {
        // The raw HashMap cast means a non-map argument fails here with ClassCastException.
        return serialize((HashMap) src, typeOfSrc, context);
    }

    public HashMap<String, IntentSaveConfig> deserializeMap(JsonValue json, Type typeOfT, DeserializationContext context) {

        NullChecks.requireParameter(json, "json");
        NullChecks.requireParameter(typeOfT, "typeOfT");
        NullChecks.requireParameter(context, "context");
        // Any non-object input, including JSON null, yields an empty map rather than an error.
        if (!(json instanceof JsonObjectValue)) {
            if (json instanceof JsonNullValue) {
                return new HashMap();
            }
            return new HashMap();
        }
        LinkedMap<String, JsonValue> members = json.asObject().members;
        // An object with a "name" member is a single config, keyed by its own name
        if (members.containsKey("name")) {
            // A lone config becomes a one-entry map whose key is the config's own name, not a JSON
            // key.
            ValuePair[] pairs = new ValuePair[1];
            IntentSaveConfig intentSaveConfig = (IntentSaveConfig) ((ContextImpl) context).deserialize(json);
            String name = intentSaveConfig.getName();
            pairs[0] = new ValuePair(name, intentSaveConfig);
            HashMap single = new HashMap(MapSizing.capacityFor(1));
            ValuePair pair = pairs[0];
            single.put(pair.first, pair.second);
            return single;
        }
        // Otherwise every member is a config under its member name; a null key or a member that
        // decodes to null throws.
        Map<String, IntentSaveConfig> result = new HashMap();
        for (Map.Entry<String, JsonValue> entry : members.entrySet()) {
            JsonValue value = entry.getValue();

            IntentSaveConfig intentSaveConfig = (IntentSaveConfig) ((ContextImpl) context).deserialize(value);
            String quickWidgetId = entry.getKey();
            NullChecks.requireValue(quickWidgetId, "entry.key");
            NullChecks.requireValue(intentSaveConfig, "config");
            result.put(quickWidgetId, intentSaveConfig);
        }
        return (HashMap) result;

    }

    /**
     * Encoding mirrors deserializeMap: empty becomes JSON null, one entry is written bare, more
     * entries as a keyed object.
     */
    public JsonValue serialize(HashMap<String, IntentSaveConfig> src, Type typeOfSrc, SerializationContext context) {
        JsonValue element;
        NullChecks.requireParameter(src, "src");
        NullChecks.requireParameter(typeOfSrc, "typeOfSrc");
        NullChecks.requireParameter(context, "context");
        int size = src.size();
        if (size == 0) {
            element = JsonNullValue.INSTANCE;
        } else {
            // With several entries the whole map goes through the mapper, so keys are kept as
            // member names.
            if (size != 1) {
                JsonMapper mapper = ((TreeAdapter) ((ContextImpl) context).adapter).mapper;
                mapper.getClass();
                Class cls = src.getClass();
                TreeWriter writer = new TreeWriter();
                mapper.toJson(src, cls, writer);
                JsonValue tree = writer.result();
                NullChecks.requireValue(tree, "context.serialize(src)");
                return tree;
            }
            // With one entry only the value is written and the key is dropped; reading it back
            // rekeys it by getName().
            Collection<IntentSaveConfig> collectionValues = src.values();
            NullChecks.requireValue(collectionValues, "src.values");
            Object obj = CollectionHelpers.firstOrNull(collectionValues);
            JsonMapper mapper2 = ((TreeAdapter) ((ContextImpl) context).adapter).mapper;
            mapper2.getClass();
            // A single null value is written as JSON null.
            if (obj == null) {
                element = JsonNullValue.INSTANCE;
            } else {
                Class<?> cls2 = obj.getClass();
                TreeWriter writer2 = new TreeWriter();
                mapper2.toJson(obj, cls2, writer2);
                element = writer2.result();
            }
            NullChecks.requireValue(element, "context.serialize(src.values.first())");
        }
        return element;

    }
}

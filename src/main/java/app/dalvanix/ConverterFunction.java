/*
 * Maps one object to another as a java.util.Function, with the conversion chosen by taskType. Most
 * types unwrap a field, such as a holder's widget, an entry's extra or a widget id. Others call
 * methods by reflection, serialize a WidgetEntry to JSON, or build a SubScreenWidget from an
 * entry. The function keeps no state beyond its type, so one instance can be reused.
 */
package app.dalvanix;

import android.content.ComponentName;
import android.hardware.input.InputManagerGlobal;

import com.android.wm.shell.shared.GroupedTaskInfo;
import com.miui.maml.elements.VirtualAnimatedScreenElement;
import com.xiaomi.subscreencenter.DalvaNixPanel;

import java.util.ArrayList;
import java.util.function.Function;

import app.observer.AppInfoParams;
import app.device.ReflectUtils2;
import gesture.GestureInputMonitor;
import logger.FLLog;
import app.widget2.WidgetEntry;
import analytics.event.NotificationParser;

import org.json.JSONException;
import org.json.JSONObject;

import subscreen.widget2.SubScreenWidget;

public final class ConverterFunction implements Function {
    public final int taskType;

    public ConverterFunction(int taskType) {
        this.taskType = taskType;
    }

    /**
     * The monitor argument is not stored; this constructor only fixes the type to 6, the
     * reflective gesture-monitor call.
     */
    public ConverterFunction(GestureInputMonitor monitor) {
        this.taskType = 6;
    }

    @Override
    public final Object apply(Object o) {
        switch (this.taskType) {
            case 0: {
                String key = (String) o;
                // Returns a new empty list whatever the key is, so each call yields a separate
                // list.
                return new ArrayList();
            }
            case 1: {
                return ((WidgetHolder) o).widget;
            }
            case 2: {
                return ((SubScreenWidget) o).widgetId;
            }
            case 3: {
                PanelAction item = (PanelAction) o;
                int targetState = DalvaNixPanel.DEFAULT_STATE;
                return (PanelRefreshTask) item;
            }
            case 4: {
                return ((GroupedTaskInfo) o).toString();
            }
            case 5: {
                return VirtualAnimatedScreenElement.a((String) o);
            }
            case 6: {
                InputManagerGlobal inputManager = (InputManagerGlobal) o;
                // The reflective call must match the signature monitorGestureInput(String, int) on
                // the input manager's class; it is passed the name "pinAnimationMonitor" and
                // display 0.
                Class[] paramTypes = {String.class, Integer.TYPE};
                Object[] args = {"pinAnimationMonitor", 0};
                Class[] emptyTypes = ReflectUtils2.EMPTY_TYPES;
                return ReflectUtils2.invokeMethod(inputManager.getClass(), inputManager, "monitorGestureInput", paramTypes, args);
            }
            case 7: {
                return ((WidgetEntry) o).extra;
            }
            case 8: {
                return ((AppInfoParams) o).params;
            }
            case 9: {
                WidgetEntry entry = (WidgetEntry) o;
                JSONObject json = null;
                try {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("id", entry.widgetId);
                    jsonObj.put("type", entry.type);
                    // Every serialized entry is marked changed, whatever state the entry itself
                    // holds.
                    jsonObj.put("changed", true);
                    jsonObj.put("extra", NotificationParser.bundleToJson(entry.extra));
                    jsonObj.put("nfc", entry.nfc);
                    jsonObj.put("path", entry.path);
                    jsonObj.put("configPath", entry.configPath);
                    ComponentName componentName = entry.componentName;
                    // A null component name is put as null, which Android's JSONObject treats as
                    // removing the key, so the JSON then has no componentName field.
                    jsonObj.put("componentName", componentName == null ? null : componentName.flattenToString());
                    jsonObj.put("options", NotificationParser.bundleToJson(entry.options));
                    jsonObj.put("cmf", NotificationParser.bundleToJson(entry.cmfInfo));
                    json = jsonObj;
                } catch (JSONException e) {
                    FLLog.e("Widget", "Convert " + entry + " to json failed!", e);
                }
                return json;
            }
            case 10: {
                // Calls getSurfaceControl by reflection, so the input can be any object that has
                // such a method.
                return ReflectUtils2.invokeMethod(o, "getSurfaceControl");
            }
            default:
                // Any type without its own case, 11 and above included, builds a SubScreenWidget
                // from a WidgetEntry.
                return SubScreenWidget.create((WidgetEntry) o);
        }
    }
}

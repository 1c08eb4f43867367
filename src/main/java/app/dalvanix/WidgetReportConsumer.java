package app.dalvanix;

import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.subscreencenter.MainPanel;
import com.xiaomi.subscreencenter.DalvaNixPanel;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import com.google.gson.JsonParser;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import logger.FLLog;

import analytics.event.NotificationParser;

import app.observer.SceneType;
import app.observer.SubScreenTrackManager;
import subscreen.widget2.SubScreenWidget;

/**
 * When the panel expands, sends a pull-down track event listing the widgets as JSON, provided
 * reporting is enabled.
 */
public final class WidgetReportConsumer implements Consumer {
    public final boolean expanded;
    public final int serviceCount;
    public final boolean reportEnabled;

    public WidgetReportConsumer(int serviceCount, boolean expanded, boolean reportEnabled) {
        this.expanded = expanded;
        this.serviceCount = serviceCount;
        this.reportEnabled = reportEnabled;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        MainPanel mainPanel = (MainPanel) ((PanelGestureListener) obj);
        int debug = DalvaNixPanel.DEFAULT_STATE;
        boolean expanded = this.expanded;
        // The attached flag follows expanded; while expanded, the panel and its children are
        // hidden from accessibility (value 4), and set back to auto (0) otherwise.
        mainPanel.attached = expanded;
        String str = "";
        if (expanded) {
            mainPanel.setImportantForAccessibility(4);
        } else {
            mainPanel.setImportantForAccessibility(0);
        }
        if (expanded) {
            if (this.reportEnabled) {
                // The page label records whether the panel was in edit mode when it was pulled
                // down.
                SceneType sceneType = mainPanel.editingMode ? SceneType.DIAL_EDIT : SceneType.DIAL;
                List<SubScreenWidget> allWidgets = mainPanel.dalvaNixPanel.getAllWidgets();
                SubScreenTrackManager trackManager = mainPanel.foldMonitor;
                // Builds a JSON array of the widgets' data; a widget without data makes the whole text empty.
                String widgetsJson;
                collect: {
                    if (allWidgets != null && !allWidgets.isEmpty()) {
                        JsonArray array = new JsonArray();
                        for (int i = 0; i < allWidgets.size(); i++) {
                            // Widgets without extras are left out of the array without a log
                            // entry.
                            Bundle extras = allWidgets.get(i).args;
                            if (extras != null) {
                                Throwable error;
                                failed: {
                                    JsonObject widgetObject;
                                    try {
                                        String json = NotificationParser.getPinInfo(extras);
                                        // An empty JSON text from any widget stops the loop, and
                                        // the whole list is reported as an empty string.
                                        if (TextUtils.isEmpty(json)) {
                                            widgetsJson = "";
                                            break collect;
                                        }
                                        widgetObject = JsonParser.parseString(json).getAsJsonObject();
                                    } catch (Exception e) {
                                        error = e;
                                        break failed;
                                    }
                                    JsonObject members = widgetObject;
                                    String business;
                                    String packageName;
                                    try {
                                        business = extras.getString("business");
                                        packageName = extras.getString("package_name");
                                    } catch (Exception e) {
                                        error = e;
                                        break failed;
                                    }
                                    // Null business or package values are written as JSON null, so
                                    // both keys are always present.
                                    JsonElement packageNode = JsonNull.INSTANCE;
                                    put: {
                                        JsonElement sceneNode;
                                        if (business == null) {
                                            sceneNode = packageNode;
                                        } else {
                                            try {
                                                sceneNode = new JsonPrimitive(business);
                                            } catch (Exception e) {
                                                error = e;
                                                break put;
                                            }
                                        }
                                        try {
                                            members.add("scene", sceneNode);
                                            if (packageName != null) {
                                                packageNode = new JsonPrimitive(packageName);
                                            }
                                            members.add("pkg_name", packageNode);
                                            // Only a widget whose fields were all written is
                                            // added; continue skips the failure log below.
                                            array.add(widgetObject);
                                            continue;
                                        } catch (Exception e) {
                                            error = e;
                                        }
                                    }
                                }
                                // Any exception while parsing or putting drops just this widget
                                // after logging; the loop goes on with the next one.
                                FLLog.e("JsonUtils", "convertWidgetsToJsonString: fail! " + error.getMessage());
                            }
                        }
                        widgetsJson = array.toString();
                    } else {
                        FLLog.d("JsonUtils", "convertWidgetsToJsonString: subScreenWidgets is empty");
                        widgetsJson = "";
                    }
                }
                if (widgetsJson != null) {
                    str = widgetsJson;
                }
                // Map.of rejects null values, which is why str starts as "" and only takes
                // widgetsJson when it is not null.
                Map params = Map.of("tip", "1878.1.2.1.45521", "current_pg", sceneType.label, "service_cnt", Integer.valueOf(this.serviceCount), "service_list_text", str);
                trackManager.sendTrack(params, "pull_down");
            }
            // In edit mode, expanding also queues a pause op.
            if (mainPanel.editingMode) {
                mainPanel.enqueuePauseOp(true);
            }
        }
    }
}

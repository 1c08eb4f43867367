package app.dalvanix;

import android.os.Bundle;
import android.os.Handler;

import com.xiaomi.subscreencenter.MainPanel;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import logger.FLLog;

import gesture.GestureHandler;
import subscreen.widget2.SubScreenWidget;
import subscreen.widget2.DescriptionManagerHolder;

/**
 * One Consumer doing a different cleanup or report step per kind; the default kind runs its
 * argument as a Runnable.
 */
public final class ActionConsumer implements Consumer {
    public final int kind;

    public ActionConsumer(int kind) {
        this.kind = kind;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                WidgetOverlay overlay = (WidgetOverlay) obj;
                int debug = MainPanel.DEFAULT_INDEX;
                // Value 2 hides the overlay container from accessibility.
                overlay.container.setImportantForAccessibility(2);
                return;
            }
            case 1: {
                SubScreenWidget widget = (SubScreenWidget) obj;
                // The listener is dropped and the widget's cached description taken out before
                // release, so a later widget with the same id loads its own.
                if (widget.listener != null) {
                    widget.listener = null;
                }
                ((ConcurrentHashMap) DescriptionManagerHolder.instance.cache).remove(Integer.valueOf(widget.widgetId));
                widget.release();
                return;
            }
            case 2:
                ((WidgetOverlay) obj).clearWidget();
                return;
            case 3:
                ((WidgetHolder) obj).recycle();
                return;
            case 4:
                ((PanelGestureListener) obj).onReset();
                return;
            case 5:
                ((GestureHandler) obj).onReset();
                return;
            case 6:
                ((GestureHandler) obj).setState(0);
                return;
            case 7:
                ((Bundle) obj).putBoolean("should_popup", false);
                return;
            case 8:
                Boolean bool = (Boolean) obj;
                FLLog.d("SettingsAppController", "TravelAssistantStateChange: " + bool);
                Handler handler = DalvaNixManager.mainHandler;
                // Kinds 8 and 9 log the new state and report it as the "travel" or "stock"
                // personal assistant.
                ManagerHolder.manager.reportPersonalAssistant("travel", bool);
                return;
            case 9:
                Boolean bool2 = (Boolean) obj;
                FLLog.d("SettingsAppController", "StockAssistantStateChange: " + bool2);
                Handler handler2 = DalvaNixManager.mainHandler;
                ManagerHolder.manager.reportPersonalAssistant("stock", bool2);
                return;
            default:
                ((Runnable) obj).run();
                return;
        }
    }
}

package app.dalvanix;

import com.xiaomi.subscreencenter.MainPanel;
import com.xiaomi.subscreencenter.DalvaNixPanel;
import com.xiaomi.subscreencenter.SubScreenCenterApp;

import java.util.function.Consumer;

import subscreen.widget2.SubScreenWidget;

/**
 * Applies the same fixed flag to whatever object arrives, with kind choosing how it is applied.
 */
public final class BooleanActionConsumer implements Consumer {
    public final int kind;
    public final boolean flag;

    public BooleanActionConsumer(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        boolean flag = this.flag;
        switch (this.kind) {
            case 0: {
                WidgetHolder renderer = (WidgetHolder) obj;
                int debug = DalvaNixPanel.DEFAULT_STATE;
                // A renderer may not have a widget yet, so a null widget is skipped instead of
                // failing.
                SubScreenWidget widget = renderer.widget;
                if (widget != null) {
                    widget.setAodMode(flag);
                }
                return;
            }
            case 1: {
                SubScreenWidget widget = (SubScreenWidget) obj;
                int debug = DalvaNixPanel.DEFAULT_STATE;
                widget.setRounded(flag);
                return;
            }
            case 2:
                ((PanelGestureListener) obj).onGestureStarted(flag);
                return;
            case 3: {
                // The cast to MainPanel throws if the listener is any other PanelGestureListener.
                MainPanel panel = (MainPanel) (PanelGestureListener) obj;
                panel.contentVisible = flag;
                panel.updateContentVisibility();
                return;
            }
            case 4: {
                VisibilityDispatcher listener = (VisibilityDispatcher) obj;
                SubScreenCenterApp app = SubScreenCenterApp.instance;
                listener.dispatch(flag);
                return;
            }
            // Fallback kind: the flag is passed on, boxed, to a plain Consumer.
            default:
                ((Consumer) obj).accept(flag);
                return;
        }
    }
}

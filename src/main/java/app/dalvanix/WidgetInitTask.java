/*
 * Runs one of two jobs, chosen by the constructor used. Kind 0 finishes a main panel widget
 * switch: it hides the old view if that widget is still being edited and releases it otherwise,
 * then unrounds both widgets and runs the dispatch callback. Kind 1 finishes setting up a widget's
 * markup view, but only if the widget still owns that view. It connects accessibility, initialises
 * the view from the root, applies the saved config, shows and sizes the view, then marks the
 * widget initialised.
 */
package app.dalvanix;

import android.content.Context;
import android.view.View;

import com.miui.maml.ScreenElementRoot;
import com.miui.maml.widget.edit.OneConfig;
import com.miui.maml.widget.edit.WidgetEditSave;
import com.xiaomi.subscreencenter.MainPanel;
import app.device.ElapsedTimer;
import app.actionsheet.DispatchRunnable;
import app.actionsheet.DispatchTask;
import widget.MamlAccessibilityDelegate;
import subscreen.widget2.MamlBaseWidget;
import subscreen.widget2.MamlView2;
import subscreen.widget2.SubScreenWidget;

import logger.FLLog;

public final class WidgetInitTask implements Runnable {
   /**
    * View to hide for kind 0, or the Context for kind 1; the fields are typed Object because each
    * kind stores different things.
    */
   public final Object view;
   public final Object host;
   public final Object config;
   public final Object target;
   public final Object page;
   public final int kind;

   public WidgetInitTask(MainPanel mainPanel, SubScreenWidget subScreenWidget, View view, SubScreenWidget subScreenWidget2, DispatchRunnable dispatchRunnable) {
      this.kind = 0;
      this.host = mainPanel;
      this.page = subScreenWidget;
      this.view = view;
      this.target = subScreenWidget2;
      this.config = dispatchRunnable;
   }

   public WidgetInitTask(MamlBaseWidget mamlBaseWidget, MamlView2 mamlView2, ScreenElementRoot screenElementRoot, Context context, OneConfig oneConfig) {
      this.kind = 1;
      this.host = mamlBaseWidget;
      this.page = mamlView2;
      this.target = screenElementRoot;
      this.view = context;
      this.config = oneConfig;
   }

   public final void run() {
      switch(this.kind) {
         case 0:
            SubScreenWidget editingWidget = ((MainPanel)this.host).editingWidget;
            SubScreenWidget widget = (SubScreenWidget)this.page;
            // An old widget that is still being edited is only hidden and not released.
            if (editingWidget == widget) {
               ((View)this.view).setVisibility(View.GONE);
            } else {
               widget.release();
            }

            // Undoes the rounding that PanelAnimationTask applied before the animation.
            widget.setRounded(false);
            ((SubScreenWidget)this.target).setRounded(false);
            ((DispatchRunnable)this.config).run();
            break;
         default:
            MamlBaseWidget baseWidget = (MamlBaseWidget)this.host;
            MamlView2 currentView = baseWidget.mamlView;
            MamlView2 mamlView = (MamlView2)this.page;
            // Only initialise if the widget still shows this view.
            if (currentView == mamlView) {
               // The timer starts before setup, so the log below reports how long initialisation
               // took.
               ElapsedTimer timer = new ElapsedTimer();
               ScreenElementRoot root = (ScreenElementRoot)this.target;
               root.setKeepResource(false);
               mamlView.setAccessibilityDelegate(new MamlAccessibilityDelegate(baseWidget, root, mamlView));
               mamlView.initMamlview((Context)this.view, root);
               // The widget id, converted to a string, is stored as the view's local id.
               WidgetEditSave.setLocalId(mamlView, String.valueOf(baseWidget.widgetId));
               baseWidget.mamlView.setLayer(baseWidget.layerArg, true);
               // The saved config is applied only after the view has been initialised with the
               // root.
               MamlView2.applyConfig(mamlView, (OneConfig)this.config);
               FLLog.w("MamlWidget", "Init " + baseWidget.widgetName + " spend " + timer);
               mamlView.setVisibility(View.VISIBLE);
               baseWidget.updateAccessibility();
               // The view takes its size from the widget after it has been made visible.
               mamlView.setWidth(baseWidget.width);
               mamlView.setHeight(baseWidget.height);
               baseWidget.finishInit();
               // A widget that is not yet exposed gets a DispatchTask with code 24 posted on the
               // view one second later.
               if (!baseWidget.exposed) {
                  mamlView.postDelayed(new DispatchTask(baseWidget, 24, mamlView), 1000L);
               }
            }
            break;
      }

   }
}

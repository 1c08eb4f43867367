/*
 * Starts a widget switch animation for one of two panels, chosen by the constructor used. On the
 * main panel it rounds both widgets and builds a WidgetInitTask for cleanup. It then animates by
 * mode and, for modes 2 and 3, posts the scale-back step 100 ms later. On the other panel it
 * passes everything to the panel's card switch animation, so this task only defers that call.
 */
package app.dalvanix;

import android.view.View;
import android.widget.FrameLayout;

import app.seekbar.AnimationCallbackListener;
import com.xiaomi.subscreencenter.MainPanel;
import com.xiaomi.subscreencenter.DalvaNixPanel;
import app.actionsheet.DispatchRunnable;
import app.observer.ScenarioStateRecorder;
import subscreen.widget2.AppCard;
import subscreen.widget2.SubScreenWidget;

import miuix.animation.Folme;
import miuix.animation.FolmeEase;
import miuix.animation.base.AnimConfig;
import miuix.animation.property.ViewProperty;

public final class PanelAnimationTask implements Runnable {
   /**
    * Second widget for the main panel, or an AppCard for the other panel; run casts it by kind.
    */
   public final Object extra;
   public final FrameLayout frame;
   /**
    * A DispatchRunnable for kind 0 or an ActionDispatchConsumer for kind 1, carried through to the
    * end of the animation.
    */
   public final Object callback;
   public final SubScreenWidget page;
   /**
    * Animation style; kind 0 handles 1, 2 and 3 and starts no animation for any other value.
    */
   public final int mode;
   public final View primaryView;
   public final View secondaryView;
   public final int kind;

   public PanelAnimationTask(MainPanel panel, SubScreenWidget subScreenWidget, SubScreenWidget subScreenWidget2, int i, View view, View view2, DispatchRunnable dispatchRunnable) {
      this.kind = 0;
      this.frame = panel;
      this.page = subScreenWidget;
      this.extra = subScreenWidget2;
      this.mode = i;
      this.primaryView = view;
      this.secondaryView = view2;
      this.callback = dispatchRunnable;
   }

   public PanelAnimationTask(DalvaNixPanel panel, SubScreenWidget oldWidget, int mode, View outView, View inView, AppCard appCard, ActionDispatchConsumer callback) {
      this.kind = 1;
      this.frame = panel;
      this.page = oldWidget;
      this.mode = mode;
      this.primaryView = outView;
      this.secondaryView = inView;
      this.extra = appCard;
      this.callback = callback;
   }

   public final void run() {
      SubScreenWidget subScreenWidget = this.page;
      Object extra = this.extra;
      Object callback = this.callback;
      int mode;
      View inView;
      View outView;
      FrameLayout frame = this.frame;
      switch(this.kind) {
         case 0:
            int i = MainPanel.DEFAULT_INDEX;
            MainPanel mainPanel = (MainPanel) frame;
            // Both widgets stay rounded during the animation; WidgetInitTask sets them back to
            // square afterwards.
            subScreenWidget.setRounded(true);
            ((SubScreenWidget)extra).setRounded(true);
            DispatchRunnable dispatchRunnable = (DispatchRunnable) callback;
            // The cleanup task hides or releases the old widget, unrounds both and runs the
            // dispatch callback.
            WidgetInitTask task = new WidgetInitTask(mainPanel, subScreenWidget, this.primaryView, (SubScreenWidget)extra, dispatchRunnable);
            View outView2 = this.secondaryView;
            mode = this.mode;
            // Mode 1 only fades in; modes 2 and 3 scale both views and animate the blur first.
            if (mode == 1) {
               // The fade's listener wraps the cleanup task.
               Folme.use(outView2).to(ViewProperty.ALPHA, Float.valueOf(1.0F), new AnimConfig().addListeners(new AnimationCallbackListener(task, 3)));
            } else if (mode == 2 || mode == 3) {
               // Records scenario state 1028 as false, then 423 as true for mode 2 or 424 as true
               // for mode 3.
               ScenarioStateRecorder.INSTANCE.recordScenarioState(1028L, false);
               if (mode == 2) {
                  ScenarioStateRecorder.INSTANCE.recordScenarioState(423L, true);
               } else {
                  ScenarioStateRecorder.INSTANCE.recordScenarioState(424L, true);
               }

               inView = this.primaryView;
               outView = this.secondaryView;
               // Both views shrink to the panel's dim scale while a value named blur springs from
               // 0 up to blurMaxRadius.
               Folme.use(inView).to(new Object[]{ViewProperty.SCALE_X, mainPanel.dimScale, ViewProperty.SCALE_Y, mainPanel.dimScale});
               Folme.use(outView).to(new Object[]{ViewProperty.SCALE_X, mainPanel.dimScale, ViewProperty.SCALE_Y, mainPanel.dimScale});
               Folme.useValue("nfcEnter").setFlags(1L).setTo("blur", Float.valueOf(0.0F)).to("blur", Float.valueOf(mainPanel.blurMaxRadius), (new AnimConfig()).setEase(FolmeEase.spring(1.0F, 0.2F)).addListeners(new AnimationCallbackListener(inView, 4)));
               // After 100 ms, PanelEnterAnimTask scales both views back up and receives the
               // cleanup task.
               mainPanel.handler.postDelayed(new PanelEnterAnimTask(mainPanel, inView, outView, mode, task), 100L);
            }
            break;
         default:
            ActionDispatchConsumer callback1 = (ActionDispatchConsumer) callback;
            outView = this.secondaryView;
            DalvaNixPanel.startCardSwitchAnimation((DalvaNixPanel) frame, this.page, this.mode, this.primaryView, outView, (AppCard) extra, callback1);
      }

   }
}

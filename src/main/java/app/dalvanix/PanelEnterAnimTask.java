/*
 * Performs the second half of the main panel's scaled switch. It restores both views to full scale
 * and fades the exit view to full alpha. It also attaches a tracking listener built from the mode
 * and the WidgetInitTask, so the cleanup follows this last animation.
 */
package app.dalvanix;

import android.view.View;

import com.xiaomi.subscreencenter.MainPanel;

import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;
import miuix.animation.property.ViewProperty;

public final class PanelEnterAnimTask implements Runnable {
   public final MainPanel panel;
   public final WidgetInitTask task;
   public final View view;
   public final View exitView;
   /**
    * Mode passed on from PanelAnimationTask, which is 2 or 3 when it is posted from there.
    */
   public final int level;

   public PanelEnterAnimTask(MainPanel mainPanel, View view, View view2, int i, WidgetInitTask task) {
      this.panel = mainPanel;
      this.view = view;
      this.exitView = view2;
      this.level = i;
      this.task = task;
   }

   public final void run() {
      int i = MainPanel.DEFAULT_INDEX;
      Folme.use(this.view).to(new Object[]{ViewProperty.SCALE_X, 1.0F, ViewProperty.SCALE_Y, 1.0F});
      // Only the exit view's animation carries the listener, so the follow-up work is tied to that
      // animation alone.
      Folme.use(this.exitView).to(new Object[]{ViewProperty.SCALE_X, 1.0F, ViewProperty.SCALE_Y, 1.0F, ViewProperty.ALPHA, 1.0F, (new AnimConfig()).addListeners(new AnimationTrackingListener(this.level, this.task))});
   }
}

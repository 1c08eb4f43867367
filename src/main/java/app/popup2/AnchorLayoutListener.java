/*
 * Keeps the anchor view and the helper's list scroll bar enabled only while the helper is not
 * marked shown and, when an adapter is set, its positioner accepts the height just laid out. Both
 * are recomputed together on every layout change.
 */
package app.popup2;

import android.view.View;

public final class AnchorLayoutListener implements View.OnLayoutChangeListener {
   public final View anchorView;
   public final PopupContentHelper owner;

   public AnchorLayoutListener(PopupContentHelper owner, View anchorView) {
      this.owner = owner;
      this.anchorView = anchorView;
   }

   @Override
   public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      PopupContentHelper owner = this.owner;
      boolean enabled = true;
      if (owner.adapter != null && !owner.positioner.accept(bottom - top, owner.anchorState)) {
         enabled = false;
      }

      if (!owner.shown && enabled) {
         enabled = true;
      } else {
         enabled = false;
      }

      anchorView.setEnabled(enabled);
      owner.listView.setVerticalScrollBarEnabled(enabled);
   }
}

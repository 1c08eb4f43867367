/*
 * Attach listener with two behaviours by type: type 0 requests insets on the first attach, then
 * unregisters itself; any other type stays registered and cleans the view's Folme animations
 * whenever it detaches.
 */
package viewattach;

import android.view.View;

import miuix.animation.Folme;

public final class AttachStateListener implements View.OnAttachStateChangeListener {

  public final int type;

  public AttachStateListener(int type) {
    this.type = type;
  }

  @Override
  public final void onViewAttachedToWindow(View view) {
    attachStep(view);
  }

  @Override
  public final void onViewDetachedFromWindow(View view) {
    detachStep(view);
  }

  private void attachStep(View view) {
    switch (type) {
        case 0:
          // Removed before requesting insets, so later attaches do nothing.
          view.removeOnAttachStateChangeListener(this);
          view.requestApplyInsets();
          break;
        default:
          // do nothing;
          break;
      }
  }

  private void detachStep(View view) {
    switch (type) {
        case 0:
          // do nothing;
          break;
        default:
          Folme.clean(view);
          break;
      }
  }
}

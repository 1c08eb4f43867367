/*
 * Shows a pinned text message as a sub-screen card. createView builds a PinMessageView with the
 * message and a delete callback, and hides it to match the current AOD mode; setAodState later
 * toggles the same hiding. onPause and onResume set and clear the view's isAnimated flag together
 * with its background's isActive flag. The card always reports priority -1 and a time tip, and
 * canSwipe follows ready, which PinMessageWidgetRunnable clears.
 */
package subscreen.widget2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.actionsheet.DispatchTask;
import app.assist.PinMessageView;

import com.xiaomi.subscreencenter.pin.PinMessageBackgroundView;

public final class PinMessageWidget extends SubScreenWidget implements AppCard {
  public final String message;
  public PinMessageView pinView;
  public boolean ready;

  public PinMessageWidget(String message) {
    super(4);
    this.message = message;
  }

  @Override
  public final boolean shouldPopup() {
    if (args == null) {
      return false;
    }
    return args.getBoolean("should_popup", true);
  }

  @Override
  public final boolean isShowTimeTip() {
    return true;
  }

  @Override
  public final AppCard getMediaInfo() {
    return this;
  }

  @Override
  public final boolean canSwipe() {
    return ready;
  }

  @Override
  public final Integer getPriority() {
    return -1;
  }

  @Override
  public final void setAodState(boolean inAod) {
    pinView.setHidden(inAod);
  }

  @Override
  public final View createView(Context context) {
    pinView = new PinMessageView(context);
    pinView.setText(message);
    pinView.setDeleteCallback(new DispatchTask(this, 27, context));
    // Applied at creation so that a card built while already in AOD starts hidden without waiting
    // for setAodState.
    pinView.setHidden(aodMode);
    return pinView;
  }

  @Override
  public final void onResume() {
    PinMessageView view = pinView;
    // The background flag is changed only when isAnimated actually flips.
    if (view.isAnimated) {
      view.isAnimated = false;
      PinMessageBackgroundView background = view.backgroundView;
      if (background.isActive) {
        background.isActive = false;
      }
    }
  }

  @Override
  public final void onPause() {
    PinMessageView view = pinView;
    if (!view.isAnimated) {
      view.isAnimated = true;
      PinMessageBackgroundView background = view.backgroundView;
      if (!background.isActive) {
        background.isActive = true;
      }
    }
  }
}

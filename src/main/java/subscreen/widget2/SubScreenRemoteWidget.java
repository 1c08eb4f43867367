/*
 * Shows a notification's RemoteViews inside a FrameLayout, with separate layouts for normal and
 * AOD mode taken from args. refreshViews reads both layouts, using the light one for AOD when no
 * AOD layout is given. It inflates again only when the layout for the current mode has changed and
 * the container exists. updateViews inflates the chosen layout into the container. On an AOD
 * switch the new view fades in over the old one, and the old view is passed to a transition
 * listener rather than removed at once; otherwise the old view is replaced immediately.
 */
package subscreen.widget2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import app.actionsheet.DispatchTask;
import app.ui.popup.LayerTransitionListener;
import app.widget.util.DalvaNixUtils;

import logger.FLLog;

import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;
import miuix.animation.property.ViewProperty;

public final class SubScreenRemoteWidget extends SubScreenWidget implements AppCard {
  public final boolean persistent;
  public View currentView;
  public RemoteViews lightViews, darkViews;
  public boolean showTimeTip;
  public Context context2;
  public FrameLayout container2;

  public SubScreenRemoteWidget(Bundle extra, boolean persistent, boolean showTimeTip) {
    super(3);
    this.persistent = persistent;
    this.showTimeTip = showTimeTip;
    args = extra;
    // args must be set before refreshViews reads it; container2 is still null at this point, so
    // nothing is inflated yet.
    if (args == null) {
      throw new RuntimeException("Remote view can't init, extra is null!!!");
    }
    refreshViews();
  }

  public final void refreshViews() {
    RemoteViews newLightViews = args.getParcelable("miui.rear.rv", RemoteViews.class);
    RemoteViews newDarkViews = args.getParcelable("miui.rear.rvAOD", RemoteViews.class);
    if (newDarkViews == null) {
      newDarkViews = newLightViews;
    }
    // Re-apply only when the views for the current mode have changed.
    boolean shouldUpdateViews = false;
    // Layouts are compared by reference, not by content.
    if (lightViews != newLightViews) {
      lightViews = newLightViews;
      shouldUpdateViews = !aodMode;
    }
    // Example: outside AOD, a new light layout with an unchanged dark one sets the flag; in AOD
    // only a change to the dark layout does.
    if (darkViews != newDarkViews) {
      darkViews = newDarkViews;
      shouldUpdateViews = shouldUpdateViews || aodMode;
    }
    if (container2 != null && shouldUpdateViews) {
      updateViews(false);
    }
  }

  @Override
  public final void setAodState(boolean inAod) {
    updateViews(true);
  }

  @Override
  public final View createView(Context context) {
    context2 = context;
    container2 = new FrameLayout(context);
    // -1 is MATCH_PARENT for both width and height.
    container2.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    updateViews(false);
    return container2;

  }

  public final void updateViews(boolean animate) {
    RemoteViews remoteViews = aodMode ? darkViews : lightViews;
    // With no layout for the current mode, the container keeps whatever view it already shows.
    if (remoteViews == null) {
      FLLog.w("SubScreenWidget", "updateViews: mInAod = " + aodMode
              + ", mRemoteViewsDark = " + darkViews + ", mRemoteViewsLight = " + lightViews);
      return;
    }
    View newView = remoteViews.apply(context2, container2);
    // The first view is never faded in, because there is no old view to fade from.
    animate = animate && currentView != null;
    if (animate) {
      newView.setAlpha(0F);
    }
    // The new view is added before the old one goes, so the container is not empty during the
    // swap.
    container2.addView(newView);
    if (animate) {
      Folme.use(newView).to(ViewProperty.ALPHA, 1F, new AnimConfig()
              .addListeners(
                      new LayerTransitionListener(
              new DispatchTask(this, 25, currentView), 2, newView)));
      currentView = newView;
    } else {
      if (currentView != null) {
        container2.removeView(currentView);
      }
      currentView = newView;
    }
  }

  @Override
  public final void releaseView() {
    // container2 is cleared only when a view was shown, and refreshViews will not inflate again
    // while container2 is null.
    if (currentView != null) {
      container2.removeView(currentView);
      currentView = null;
      container2 = null;
    }
  }

  @Override
  public final void onResume() {
  }

  @Override
  public final void onPause() {
  }

  @Override
  public final void onExtraChanged(Bundle extra) {
    refreshViews();
    showTimeTip = extra.getBoolean("show_time_tip", showTimeTip);
  }

  @Override
  public final boolean isForcePopup() {
    if (args == null) {
      return false;
    }
    return args.getBoolean("force_popup", false);
  }

  @Override
  public final boolean shouldPopup() {
    return !persistent;
  }

  @Override
  public final boolean isShowTimeTip() {
    return showTimeTip;
  }

  @Override
  public final AppCard getMediaInfo() {
    return this;
  }

  @Override
  public final Integer getPriority() {
    if (args == null) {
      return defaultPriority;
    }
    String packageName = args.getString("package_name");
    if (packageName == null) {
      return defaultPriority;
    }
    // The package name, not a business id, is checked against these sets, and supported packages
    // get 0 whatever the AOD mode.
    if (DalvaNixUtils.notificationBusinesses.contains(packageName)) {
      return -1;
    } else if (DalvaNixUtils.supportedBusinesses.contains(packageName)) {
      return 0;
    } else {
      return defaultPriority;
    }
  }
}

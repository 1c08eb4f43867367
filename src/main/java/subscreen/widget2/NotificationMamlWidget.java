/*
 * Shows a notification through a MAML view and answers the view's requests for pictures and
 * actions. transferParams sends notification_received, then pushes the rear, focus and media
 * values from args as view variables and signals params_transferred once they are ready. It runs
 * again from resendParams and onExtraChanged. handleCommand finds this widget's WidgetInfo in the
 * panel, searches the rear bundle and then the focus bundle for the requested key, and writes the
 * value and a status variable back into the view. Popup, time tip and priority answers come from
 * the constructor flags and args.
 */
package subscreen.widget2;

import app.dalvanix.WidgetInfo;

import android.app.Notification;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;

import app.widget.util.DalvaNixUtils;

import com.xiaomi.subscreencenter.DalvaNixPanel;

import java.util.HashMap;

import logger.FLLog;

public final class NotificationMamlWidget extends MamlBaseWidget implements AppCard {

    /**
     * When true the card does not ask to pop up, since shouldPopup returns its negation.
     */
    public final boolean persistent;

    /**
     * If this is null, handleCommand does nothing beyond the base class handling.
     */
    public DalvaNixPanel assistantPanel;

    /**
     * The constructor sets the first value, and onExtraChanged can overwrite it from the
     * show_time_tip extra.
     */
    public boolean showTimeTip;

    public NotificationMamlWidget(String path, boolean persistent, boolean showTimeTip) {
        super(path);
        this.persistent = persistent;
        this.showTimeTip = showTimeTip;
    }

    @Override
    public final void resendParams() {
        transferParams(mamlView);
    }

    @Override
    public final void handleCommand(String command, Double quality, String param) {
        // The base class handles the command first; the lookups below only add view variables.
        super.handleCommand(command, quality, param);
        DalvaNixPanel panel = assistantPanel;
        if (panel != null) {
            WidgetInfo info = (WidgetInfo) panel.assistantManager.widgetsById.get(widgetId);
            // Stays null when widgetId has no WidgetInfo, which leaves commandResult empty so
            // nothing is pushed to the view.
            Bundle result = null;
            if (info != null) {
                result = new Bundle();
                // Commands look like "<prefix><key>"; the requested item is looked up in the rear extras first.
                if (command.startsWith("sa_get_pic:")) {
                    // "sa_get_pic:" is 11 characters, so "sa_get_pic:logo" yields the picKey
                    // "logo".
                    String picKey = command.substring(11);
                    Bundle extras = info.extras;
                    FLLog.d("DalvaNixUtils", "handleGetPicCommand: picKey=%s", picKey);
                    Parcelable picture = null;
                    Bundle rearPics = extras.getBundle("miui.rear.pics");
                    if (rearPics != null) {
                        picture = DalvaNixUtils.findPicture(picKey, rearPics);
                        if (picture != null) {
                            FLLog.d("DalvaNixUtils", "Found icon in rear.pics");
                        }
                    }
                    // The focus pictures are consulted only when the rear bundle is missing or has
                    // no match.
                    if (picture == null) {
                        Bundle focusPics = extras.getBundle("miui.focus.pics");
                        if (focusPics != null) {
                            picture = DalvaNixUtils.findPicture(picKey, focusPics);
                            if (picture != null) {
                                FLLog.d("DalvaNixUtils", "Found icon in focus.pics");
                            }
                        }
                    }
                    if (picture != null) {
                        result.putParcelable("bitmap", picture);
                    }
                } else if (command.startsWith("sa_get_action:")) {
                    // "sa_get_action:" is 14 characters, so "sa_get_action:reply" yields the
                    // actionKey "reply".
                    String actionKey = command.substring(14);
                    Bundle extras = info.extras;
                    FLLog.d("DalvaNixUtils", "handleGetActionCommand: actionKey=%s", actionKey);
                    Notification.Action action = null;
                    Bundle rearActions = extras.getBundle("miui.rear.actions");
                    if (rearActions != null) {
                        action = rearActions.getParcelable(actionKey, Notification.Action.class);
                        if (action != null) {
                            FLLog.d("DalvaNixUtils", "Found action in rear.actions");
                        }
                    }
                    // As with pictures, the focus actions are a fallback used only when the rear
                    // lookup finds nothing.
                    if (action == null) {
                        Bundle focusActions = extras.getBundle("miui.focus.actions");
                        if (focusActions != null) {
                            action = focusActions.getParcelable(actionKey, Notification.Action.class);
                            if (action != null) {
                                FLLog.d("DalvaNixUtils", "Found action in focus.actions");
                            }
                        }
                    }
                    if (action != null) {
                        result.putParcelable("action", action);
                    }
                }
            }
            // For key k, a hit stores the value under k and "success" under k + "_status"; a miss
            // stores only "failed" under k + "_status". A command with neither prefix leaves this
            // map empty.
            HashMap<String, Object> commandResult = new HashMap<>();
            if (result != null) {
                if (command.startsWith("sa_get_pic:")) {
                    String picKey = command.substring(11);
                    Bitmap bitmap = result.getParcelable("bitmap");
                    if (bitmap != null) {
                        commandResult.put(picKey, bitmap);
                        commandResult.put(picKey + "_status", "success");
                    } else {
                        commandResult.put(picKey + "_status", "failed");
                    }
                } else if (command.startsWith("sa_get_action:")) {
                    String actionKey = command.substring(14);
                    Notification.Action action = result.getParcelable("action");
                    if (action != null) {
                        commandResult.put(actionKey, action);
                        commandResult.put(actionKey + "_status", "success");
                    } else {
                        commandResult.put(actionKey + "_status", "failed");
                    }
                }
            }
            MamlView2 mamlView = this.mamlView;
            if (mamlView != null) {
                // Each entry becomes a view variable; if the view has been released they are
                // simply dropped.
                commandResult.forEach(mamlView::putVariableObject);
            }
        }
    }

    public final void transferParams(MamlView2 mamlView) {
        // Nothing can be sent without args or a view, for example before the view exists or after
        // releaseView.
        if (args == null || mamlView == null) {
            return;
        }
        String rearParam = this.args.getString("miui.rear.param");
        String focusParam = this.args.getString("miui.focus.param");
        String packageName = this.args.getString("package_name");
        // notification_received goes out before any variable is set, so the view gets it even when
        // nothing else follows.
        mamlView.sendCommand("notification_received");
        Bundle mediaDataBundle = this.args.getBundle("media_data");
        // Media data is pushed even when neither the rear nor the focus param exists.
        if (mediaDataBundle != null) {
            mamlView.putVariableObject("miui.rear.param.media_data", mediaDataBundle);
            mamlView.putVariableString("miui.rare.param.media_package_name",
                    this.args.getString("creator_package"));
        }
        // With neither param, readiness is signalled only if media data was sent; otherwise the
        // view receives only notification_received.
        if (rearParam == null && focusParam == null) {
            if (mediaDataBundle != null) {
                mamlView.putVariableString("notification_ready", "true");
                mamlView.sendCommand("params_transferred");
            }
            return;
        }
        // The package name is sent only when at least one param exists.
        if (packageName != null) {
            mamlView.putVariableString("miui.rare.param.package_name", packageName);
        }
        if (rearParam != null) {
            mamlView.putVariableString("miui.rear.param", rearParam);
        }
        if (focusParam != null) {
            mamlView.putVariableString("miui.focus.param", focusParam);
        }
        // The ready flag is set before params_transferred, so the view can read it when the
        // command arrives.
        mamlView.putVariableString("notification_ready", "true");
        mamlView.sendCommand("params_transferred");
    }

    @Override
    public final boolean isForcePopup() {
        if (args == null) {
            return false;
        }
        // Forced popup is opt-in: the flag defaults to false, and a card with no args is never
        // forced.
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
    public final NotificationMamlWidget getLayer() {
        return this;
    }

    @Override
    public final String getPath() {
        return path;
    }

    @Override
    public final Integer getPriority() {
        if (args == null) {
            return defaultPriority;
        }
        String businessId = this.args.getString("business");
        if (businessId == null) {
            return defaultPriority;
        }
        // Example: a business in notificationBusinesses always gets -1; one in supportedBusinesses
        // gets 0 outside AOD and -1 in AOD; any other business, or none, keeps defaultPriority.
        if (DalvaNixUtils.notificationBusinesses.contains(businessId)) {
            return -1;
        } else if (DalvaNixUtils.supportedBusinesses.contains(businessId)) {
            return !aodMode ? 0 : -1;
        } else {
            return defaultPriority;
        }
    }

    @Override
    public final void releaseView() {
        if (mamlView == null) {
            return;
        }
        // Destroying the view and then clearing the reference makes transferParams and
        // handleCommand skip the view afterwards.
        mamlView.onDestroy();
        mamlView = null;
        FLLog.w("NotificationMamlWidget", "Send command to " + path + ", destroy");
    }

    @Override
    public final String toString() {
        return super.toString() + ", mPath = " + path;
    }

    @Override
    public final void onExtraChanged(Bundle extra) {
        FLLog.w("NotificationMamlWidget", "Send command to " + path + ", extra changed, extra = " + extra);
        // transferParams re-reads args; extra here supplies only show_time_tip and falls back to
        // the current value.
        transferParams(mamlView);
        showTimeTip = extra.getBoolean("show_time_tip", showTimeTip);
    }
}

/*
 * Routes each broadcast to one of nine branches, chosen by the type code fixed at construction,
 * and casts the stored target to the type that branch expects. The branches set log and upload
 * flags from extras and may dispatch an upload. Others forward non-replacing package broadcasts to
 * the widget in panel slot 1, switch a touch sensor with the sub screen, hide a pin animation or
 * prune app preferences. The rest run a task once after unlock, track user switches and removals,
 * or refresh a time view. Upload dispatch, user-data cleanup and listener notification go to an
 * executor or handler instead of running inside onReceive.
 */
package app.ui2;

import app.assist.PinAnimationManager;
import analytics.event.NotificationParser;
import app.device.BgThread;
import app.device.SubScreenDeviceConfig;
import app.events.BroadcastHandler;
import app.guide.AssistantSettingsFragment;
import app.receiver.DispatchTask;
import app.screen.ActionRunnable;
import app.dalvanix.ManagerTask;
import app.dalvanix.WidgetOverlay;
import app.dalvanix.UserDataCleanupTask;
import subscreen.widget2.SubScreenWidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.UserHandle;
import android.text.TextUtils;

import androidx.preference.Preference;

import com.xiaomi.subscreencenter.MainPanel;
import com.xiaomi.subscreencenter.SubScreenLauncher;
import com.xiaomi.subscreencenter.view.TimeView;

import java.util.HashSet;

import logger.FLLog;

public final class IntentReceiver extends BroadcastReceiver {
    /**
     * Branch selector: codes 0 to 7 each have their own case, and any other value reaches the
     * time-view branch.
     */
    public final int type;
    /**
     * Each branch casts this to its own expected type when it acts, so pairing a target with the
     * wrong code fails with ClassCastException on receive.
     */
    public final Object target;

    public IntentReceiver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (type) {
            case 0:
                {
                    KeyPath binderHost = (KeyPath) this.target;
                    try {
                        String host = intent.getStringExtra("host");
                        String packagename = intent.getStringExtra("packagename");
                        String projectId = intent.getStringExtra("projectId");
                        String user = intent.getStringExtra("user");
                        boolean isEnableLog = intent.getBooleanExtra("logon", false);
                        boolean isEnableUpload = intent.getBooleanExtra("quickuploadon", false);
                        String packageName = NotificationParser.packageName;
                        // Nothing happens unless the sender names a non-empty package equal to
                        // NotificationParser.packageName; null or mismatched values leave both
                        // flags untouched.
                        if (!TextUtils.isEmpty(packagename)
                                && !"".equals(packagename)
                                && packageName.equals(packagename)) {
                            // Both flags are written whenever the package matches, whatever the
                            // host turns out to be; absent extras set both to false.
                            com.bumptech.glide.d_2.a = isEnableLog;
                            com.bumptech.glide.d_2.c = isEnableUpload;
                            if (isEnableUpload) {
                                // Uploads need a non-empty host with this suffix:
                                // "eu.tracker.example" passes, while "tracker.example" fails
                                // because the leading dot is part of the suffix.
                                if (!TextUtils.isEmpty(host) && host.endsWith(".tracker.example")) {
                                    // The dispatch task runs on an executor rather than inside
                                    // onReceive.
                                    ExecutorUtils.execute(
                                            new DispatchTask(binderHost, host, projectId, user, 1));
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Failures inside the try are logged by message only and swallowed, so the
                        // broadcast completes normally; the cast above sits outside the try and is
                        // not covered.
                        com.bumptech.glide.d_2.g("e", e.getMessage());
                    }
                    return;
                }
            case 1:
                {
                    MainPanel mainPanel = (MainPanel) this.target;
                    // Broadcasts that are part of an app update carry REPLACING=true and are
                    // skipped; a missing extra counts as false.
                    if (!intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
                        Uri data = intent.getData();
                        if (data != null) {
                            // For a package URI such as package:com.example.app this yields
                            // com.example.app, which is the string the widget receives.
                            String schemeSpecificPart = data.getSchemeSpecificPart();
                            // Slot 1 of panelSlots must hold a WidgetOverlay, otherwise this cast
                            // throws.
                            WidgetOverlay slotContainer =
                                    (WidgetOverlay) mainPanel.panelSlots.get(1);
                            SubScreenWidget subScreenWidget = slotContainer.currentWidget;
                            // Only a widget whose view exists is notified; with no current widget
                            // the broadcast is dropped.
                            if (subScreenWidget != null && subScreenWidget.view != null) {
                                subScreenWidget.onStateChanged(schemeSpecificPart);
                            }
                        }
                    }
                    return;
                }
            case 2:
                {
                    SubScreenLauncher subScreenLauncher = (SubScreenLauncher) this.target;
                    String action = intent.getAction();
                    // Only the two sub-screen actions have an effect; any other action falls
                    // through to return with the sensor unchanged.
                    if ("miui.intent.action.SUB_SCREEN_ON".equals(action)) {
                        int flags = SubScreenLauncher.INITIAL_FLAGS;
                        subScreenLauncher.setLargeAreaTouchSensor(true);
                    } else if ("miui.intent.action.SUB_SCREEN_OFF".equals(action)) {
                        int flags = SubScreenLauncher.INITIAL_FLAGS;
                        subScreenLauncher.setLargeAreaTouchSensor(false);
                    }
                    return;
                }
            case 3:
                {
                    BroadcastHandler broadcastHandler = (BroadcastHandler) this.target;
                    // The intent itself is not passed on; the handler only learns that a broadcast
                    // arrived.
                    broadcastHandler.handleBroadcast();
                    return;
                }
            case 4:
                {
                    PinAnimationManager pinAnimationManager = (PinAnimationManager) this.target;
                    String action = intent.getAction();
                    // actionFlags maps each registered action to its default cancel-animation
                    // value; an unregistered action is logged as an error and nothing is hidden.
                    Boolean bool = (Boolean) pinAnimationManager.actionFlags.get(action);
                    if (bool == null) {
                        logger.FLLog.e(
                                "PinAnimationManager", "Receive " + action + " for cancel, but not register");
                    } else {
                        // The intent's extra overrides the registered default: an action
                        // registered with false but sent with the extra set to true calls
                        // hidePin(true).
                        boolean booleanValue =
                                intent.getBooleanExtra("cancel_animation", bool.booleanValue());
                        logger.FLLog.w(
                                "PinAnimationManager",
                                "Finish now, action " + action + ", cancelAnimation " + booleanValue);
                        pinAnimationManager.hidePin(booleanValue);
                    }
                    return;
                }
            case 5:
                {
                    AssistantSettingsFragment assistantSettingsFragment =
                            (AssistantSettingsFragment) this.target;
                    // -10000 marks an absent user extra; such broadcasts are logged and ignored
                    // before anything else is read.
                    int userId = intent.getIntExtra("android.intent.extra.user_handle", -10000);
                    if (userId == -10000) {
                        FLLog.w(
                                "ServiceAssistantActivity",
                                "Intent broadcast does not contain user handle: " + intent);
                        return;
                    }
                    String action = intent.getAction();
                    Uri data = intent.getData();
                    // For package broadcasts this is the package name; it is null when the intent
                    // carries no data.
                    String authority = data != null ? data.getSchemeSpecificPart() : null;
                    // Only full uninstalls act; a removal that is part of an update keeps the
                    // preferences.
                    if ("android.intent.action.PACKAGE_REMOVED".equals(action)
                            && !intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
                        for (int index = 0; index < assistantSettingsFragment.appListCategory.getPreferenceCount(); index++) {
                            Preference preference =
                                    assistantSettingsFragment.appListCategory.getPreference(index);
                            // Matching is by substring, so any key containing the package name is
                            // removed, not only an exact key.
                            if (preference.getKey().contains(authority)) {
                                assistantSettingsFragment.appListCategory.removePreference(preference);
                                FLLog.d(
                                        "ServiceAssistantActivity",
                                        "removePreference for "
                                                + authority
                                                + " for user "
                                                + userId);
                                // Removal shifts later preferences down by one, so the index steps
                                // back to revisit the same slot: after removing index 2, the
                                // former index 3 is checked next at index 2.
                                --index;
                            }
                        }
                    }
                    return;
                }
            case 6:
                // Any other action reaches this receiver without effect.
                if ("android.intent.action.USER_UNLOCKED".equals(intent.getAction())) {
                    FLLog.i(
                            "DalvaNixUtils",
                            "Received USER_UNLOCKED broadcast (first time after boot)");
                    try {
                        // Unregistering first stops later unlock broadcasts from reaching this
                        // receiver; if it fails, the error is only logged and the task below still
                        // runs.
                        context.unregisterReceiver(this);
                        FLLog.i(
                                "DalvaNixUtils",
                                "Auto-unregistered unlock receiver after first trigger");
                    } catch (Exception e) {
                        FLLog.e("DalvaNixUtils", "Failed to auto-unregister", e);
                    }
                    ManagerTask managerTask = (ManagerTask) this.target;
                    // The task runs synchronously inside onReceive, on the thread that delivered
                    // the broadcast.
                    managerTask.run();
                }
                return;
            case 7:
                {
                    String action = intent.getAction();
                    if ("android.intent.action.USER_SWITCHED".equals(action)) {
                        SubScreenDeviceConfig subScreenDeviceConfig = (SubScreenDeviceConfig) this.target;
                        // A missing user extra defaults to 0, which is compared against this
                        // process's user like any other id.
                        int newUserId = intent.getIntExtra("android.intent.extra.user_handle", 0);
                        FLLog.e(
                                "SubScreenDeviceConfig", "On user switch, newUserId = " + newUserId);
                        HashSet hashSet;
                        boolean isCurrentUser;
                        // The listeners set doubles as the lock for userRunning, so the flag
                        // update and the snapshot taken with it stay consistent.
                        synchronized (subScreenDeviceConfig.listeners) {
                            subScreenDeviceConfig.userRunning = (newUserId == UserHandle.myUserId());
                            // Listeners are copied under the lock so the posted runnable iterates
                            // its own snapshot without holding the lock, even if the set changes
                            // afterwards.
                            hashSet =
                                    new HashSet(subScreenDeviceConfig.listeners);
                            isCurrentUser = subScreenDeviceConfig.userRunning;
                        }
                        // Listeners are notified later on the handler's thread, not inside
                        // onReceive.
                        subScreenDeviceConfig.handler.post(new ActionRunnable(hashSet, isCurrentUser, 2));
                    } else if ("android.intent.action.USER_REMOVED".equals(action)) {
                        int removedUserId = intent.getIntExtra("android.intent.extra.user_handle", -1);
                        // Ids of 0 or below are skipped, which covers both the -1 default for a
                        // missing extra and user 0.
                        if (removedUserId > 0) {
                            FLLog.w(
                                    "PersistenceManager",
                                    "On user removed " + removedUserId);
                            // Cleanup for the removed user runs on the shared background executor.
                            BgThread.getExecutor()
                                    .execute(
                                            new UserDataCleanupTask(
                                                    removedUserId));
                        }
                    }
                    return;
                }
            default:
                {
                    String action = intent.getAction();
                    // A null action is ignored before the target is cast.
                    if (action != null) {
                        TimeView timeView = (TimeView) this.target;
                        switch (action) {
                            case "android.intent.action.TIME_TICK":
                                {
                                    int flags = TimeView.INITIAL_FLAGS;
                                    // A regular tick passes false, while a clock or time-zone
                                    // change passes true to updateTime.
                                    timeView.updateTime(false);
                                    break;
                                }
                            case "android.intent.action.TIME_SET":
                            case "android.intent.action.TIMEZONE_CHANGED":
                                {
                                    int flags = TimeView.INITIAL_FLAGS;
                                    timeView.updateTime(true);
                                    break;
                                }
                            default:
                                break;
                        }
                    }
                    return;
                }
        }
    }
}

/*
 * Runs one of eleven small launcher jobs, chosen by taskType, on whatever thread executes it. The
 * constructor stores three untyped objects, and run casts them to the types its branch expects.
 * Jobs include removing persisted widgets that match a filter, writing an app's enabled state to a
 * content provider, filling the panel, detaching a pin layout, loading emoji metadata, finishing
 * or starting remote animations, announcing and adding a pinned widget, setting a preference icon
 * and handling a callback timeout. Most branches change the state of the object passed as target;
 * several hand further work to a handler or to DalvaNixManager.
 */
package app.dalvanix;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.widget.RelativeLayout;

import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import com.android.systemui.shared.recents.system.RemoteAnimationTargetCompat;
import com.miui.maml.util.Utils;
import com.xiaomi.subscreencenter.R;
import com.xiaomi.subscreencenter.DalvaNixPanel;
import com.xiaomi.subscreencenter.SubScreenLauncher;
import com.xiaomi.subscreencenter.settings.SubScreenAppProvider;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Predicate;

import app.valrinor.RemoteAnimationRunner;
import app.aon.AONServiceCallback;
import app.assist.PinActionLayout;
import app.assist.PinManager;
import app.device.ConfigHolder;
import app.device.ReflectUtils2;
import app.device.SubScreenDeviceConfig;
import app.emoji.BackgroundEmojiLoader;
import app.guide.AssistantSettingsFragment;
import gesture.CloseTask;
import app.persistence.BroadcastDispatcher;
import androidx.preference.PreferenceManager;
import app.ui2.AppState;
import app.widget2.WidgetEntry;
import app.widget.util.DalvaNixUtils;
import logger.FLLog;

public final class LauncherTaskRunnable implements Runnable {
    /**
     * Each branch casts target, payload and extra to its own types. If the objects passed to the
     * constructor do not match taskType, run fails with a ClassCastException.
     */
    public final int taskType;
    public final Object target;
    public final Object payload;
    public final Object extra;

    /**
     * General constructor: what target, payload and extra hold depends on taskType, as listed in
     * run.
     */
    public LauncherTaskRunnable(Object target, Object payload, Object extra, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }


    public LauncherTaskRunnable(RemoteAnimationRunner runner, Runnable onComplete, int settleMs, RemoteAnimationTargetCompat[] appTargets, RemoteAnimationTargetCompat[] wallpaperTargets, RemoteAnimationTargetCompat[] wallpaperNoncloseTargets) {
        // Animation task: only the runner, the completion callback and the first target array are kept.
        this.taskType = 7;
        this.target = runner;
        this.payload = onComplete;
        this.extra = appTargets;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                // Removes persisted notification widgets that match the predicate.
                BroadcastDispatcher broadcastDispatcher = (BroadcastDispatcher) this.target;
                String str = (String) this.payload;
                Predicate predicate = (Predicate) this.extra;
                ArrayList arrayList;
                // The copy is made and the cache cleared inside one lock. The filtering and the
                // file write then run without holding the dispatcher's monitor.
                synchronized (broadcastDispatcher) {
                    arrayList = new ArrayList(broadcastDispatcher.getWidgets());
                    broadcastDispatcher.cachedWidgets = null;
                }
                // On this early return, cachedWidgets stays null because it was cleared above.
                if (arrayList.isEmpty()) {
                    FLLog.w("PersistenceManager", "No persistent widgets to remove for: " + str);
                    return;
                }
                int size = arrayList.size();
                arrayList.removeIf(predicate);
                // The removed count is the size before minus the size after. For example, 5
                // widgets with 2 matching the predicate leave 3, so size2 = 5 - 3 = 2.
                int size2 = size - arrayList.size();
                if (size2 > 0) {
                    // The filtered list is written first and then installed as the cache under the
                    // lock. When nothing matched, nothing is written and the cache stays null.
                    BroadcastDispatcher.persistWidgets(arrayList);
                    synchronized (broadcastDispatcher) {
                        broadcastDispatcher.cachedWidgets = arrayList;
                    }
                    FLLog.w("PersistenceManager", "Removed %d notification widget(s) for: %s", Integer.valueOf(size2), str);
                    return;
                }
                FLLog.d("PersistenceManager", "No notification widgets found for: " + str);
                return;

            case 1:
                // Records the enable/disable state of an app for the current user in the subscreen center content provider.
                DalvaNixManager dalvaNixManager = (DalvaNixManager) this.target;
                ContentResolver contentResolver = dalvaNixManager.contentResolver;
                String str2 = (String) this.payload;
                boolean value = ((Boolean) this.extra).booleanValue();

                ArrayList arrayList2 = DalvaNixUtils.supportedBusinesses;
                // Without a resolver the update is skipped and the failure is only logged.
                if (contentResolver == null) {
                    FLLog.w("DalvaNixUtils", "when updateAppStatusInDb, contentResolver is null");
                    return;
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put("pkgName", str2);
                // The boolean is stored as an integer, 1 for enabled and 0 for disabled.
                contentValues.put("enable", Integer.valueOf(value ? 1 : 0));
                // The user id column gets the hash code of the calling process's UserHandle,
                // written as a decimal string.
                contentValues.put("userId", String.valueOf(Process.myUserHandle().hashCode()));
                contentResolver.update(SubScreenAppProvider.contentUri, contentValues, null, null);
                return;

            case 2:
                // Applies the given widgets to the panel, schedules the delayed hide when the panel is empty
                // and updates the panel background.
                int i_populate = DalvaNixPanel.DEFAULT_STATE;
                DalvaNixPanel panel = (DalvaNixPanel) this.target;
                // The selection-changed notice goes to the panel before the payload list is handed
                // to the consumer.
                panel.onUserSelectedWidgetChanged(true);
                ActionConsumer consumer = new ActionConsumer(1);
                ((List) this.payload).forEach(consumer);
                Handler handler = panel.mainHandler;
                PanelActionRunnable taskRunnable = panel.delayedHideTask;
                // Any hide task already queued is cancelled first, so at most one delayed hide is
                // pending.
                handler.removeCallbacks(taskRunnable);
                if (panel.isPanelShown && panel.allWidgets.isEmpty()) {
                    // The panel hides 10000 ms (10 s) later, but only if it is shown and has no
                    // widgets left. In every other case the hide stays cancelled.
                    handler.postDelayed(taskRunnable, 10000L);
                }
                List<?> emptyList = ((List) this.extra);
                RelativeLayout relativeLayout = panel.contentLayout;
                // An empty extra list gives a transparent background (color 0). Otherwise the
                // panel's indicator color is used.
                if (emptyList.isEmpty()) {
                    relativeLayout.setBackgroundColor(0);
                } else {
                    relativeLayout.setBackgroundColor(panel.colorIndicator);
                }
                panel.updateState(0);
                return;

            case 3:
                // Removes the PinActionLayout from the launcher container, then runs the optional callback.
                ((SubScreenLauncher) this.target).blurContainer.removeView((PinActionLayout) this.payload);
                Runnable callback = (Runnable) this.extra;

                // Execute callback if present
                if (callback != null) {
                    callback.run();
                }
                return;

            case 4:
                // Loads the EmojiCompat font metadata on the given executor and reports failures to the callback.
                BackgroundEmojiLoader instanceGetter2 = (BackgroundEmojiLoader) this.target;
                EmojiCompat.MetadataRepoLoaderCallback callback3 = (EmojiCompat.MetadataRepoLoaderCallback) this.payload;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.extra;
                try {
                    // A missing EmojiCompat config is turned into an exception so it reaches
                    // onFailed like any other load error.
                    FontRequestEmojiCompatConfig emojiCompat2 = DefaultEmojiCompatConfig.create(instanceGetter2.context);
                    // DefaultEmojiCompatConfig.create returns null when no font provider is found,
                    // and that case is reported like any other failure.
                    if (emojiCompat2 == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    // The loader executor is set before loading starts, so the load runs on the
                    // given executor.
                    emojiCompat2.setLoadingExecutor(executor);
                    // Both outcomes shut the executor down once the callback has run.
                    // Left out of the build: EmojiCompat.Config.getMetadataRepoLoader() is protected and no public
                    // way reaches the default config's loader (README, "Left out").
                    // emojiCompat2.getMetadataRepoLoader().load(new EmojiCompat.MetadataRepoLoaderCallback() {
                    //     @Override
                    //     public void onLoaded(androidx.emoji2.text.MetadataRepo repo) {
                    //         try {
                    //             callback3.onLoaded(repo);
                    //         } finally {
                    //             executor.shutdown();
                    //         }
                    //     }
                    //
                    //     @Override
                    //     public void onFailed(Throwable throwable) {
                    //         try {
                    //             callback3.onFailed(throwable);
                    //         } finally {
                    //             executor.shutdown();
                    //         }
                    //     }
                    // });
                }
                catch (Throwable error2) {
                    // Every throwable in the try block reaches the caller's onFailed first; the
                    // executor is shut down after that.
                    callback3.onFailed(error2);
                    executor.shutdown();
                }
                return;

            case 5:
                // Finishes the animation if the resume callback was still pending.
                SubScreenLauncher subScreenLauncher = (SubScreenLauncher) this.target;
                CloseTask pendingTask = (CloseTask) this.payload;
                AppState callback4 = (AppState) this.extra;
                // remove returns true only while the task is still pending. This ensures finish is
                // called once, and only if the resume callback has not already run.
                if (subScreenLauncher.pendingRunnables.remove(pendingTask)) {
                    FLLog.d("G", "onCreateAnimation: remove onResumeCallback, finish animation");
                    callback4.finish();
                }
                return;

            case 6:
                Context context = (Context) this.target;
                Intent intent = (Intent) this.payload;
                Bundle bundle3 = (Bundle) this.extra;
                Utils.a(context, intent, bundle3);
                return;

            case 7:
                // Finishes the previous animation state and starts the animation for the targets with a new one.
                RemoteAnimationRunner launcher = (RemoteAnimationRunner) this.target;
                // The previous state is finished before a new one is made, so the runner never
                // holds more than one active AppState.
                AppState previousCallback = launcher.activeState;
                if (previousCallback != null) {
                    previousCallback.finish();
                    launcher.activeState = null;
                }
                AppState callback5 = new AppState();
                callback5.finished = false;
                // The new state starts unfinished, with the completion callback from the animation
                // constructor as its finish callback.
                callback5.finishCallback = (Runnable) this.payload;
                launcher.activeState = callback5;
                // extra holds the app target array, the only target array that the animation
                // constructor keeps.
                launcher.startAnimation((RemoteAnimationTargetCompat[]) this.extra, callback5);
                return;

            case 8:
                // Tells the user that the widget is being pinned (focus notification, strong toast or plain toast),
                // then adds the pinned widget through the DalvaNixManager.
                PinManager pinManager = (PinManager) this.target;
                Context context2 = pinManager.context;
                String string = context2.getResources().getString(R.string.pin_notification_toast_tips);
                // checkPermission returns 0 (PERMISSION_GRANTED) when the permission is held. So z
                // is true when the app lacks STATUS_BAR and must use NotificationManager; an app
                // that holds it uses the status bar strong toast below.
                final boolean z = context2.checkPermission("android.permission.STATUS_BAR", Process.myPid(), Process.myUid()) != 0;
                if (z) {
                    NotificationManager notificationManager = pinManager.notificationManager;
                    // Each check in this chain falls back to a plain toast with the same text:
                    // notifications off, no "pin" channel, or a channel with importance 0
                    // (IMPORTANCE_NONE).
                    if (!notificationManager.areNotificationsEnabled()) {
                        // Fallback to toast if notifications are disabled.
                        FLLog.w("PinManager", "Notifications all disabled");
                        pinManager.showToast(string);
                    } else {
                        NotificationChannel notificationChannel = notificationManager.getNotificationChannel("pin");
                        if (notificationChannel == null) {
                            FLLog.w("PinManager", "Notification channel is null");
                            pinManager.showToast(string);
                        } else if (notificationChannel.getImportance() == 0) {
                            FLLog.w("PinManager", "Notification channel is disabled");
                            pinManager.showToast(string);
                        } else {
                            Point screenSize = SubScreenDeviceConfig.screenSize;
                            // Even with a usable channel, the focus notification is used only when
                            // the device config allows it; otherwise a toast is shown.
                            if (ConfigHolder.config.canShowFocus) {
                                // The notification cancels itself after 3000 ms, the same length
                                // as the strong toast's duration in the other branch.
                                var notification = new Notification.Builder(context2, "pin")
                                        .setContentTitle(string)
                                        .setContentText(string)
                                        .setTimeoutAfter(3000L)
                                        .setSmallIcon(R.drawable.pin_click)
                                        .build();
                                // The tips text is placed straight into the JSON title. The "pic"
                                // value matches the key of the icon put into the pics bundle just
                                // below.
                                String builder = "{\n" +
                                        "  \"param_v2\": {\n" +
                                        "    \"protocol\": 1,\n" +
                                        "    \"updatable\": false,\n" +
                                        "    \"param_island\": {\n" +
                                        "      \"islandProperty\": 0,\n" +
                                        "      \"bigIslandArea\": {\n" +
                                        "        \"imageTextInfoLeft\": {\n" +
                                        "          \"type\": 1,\n" +
                                        "          \"picInfo\": {\n" +
                                        "            \"type\": 1,\n" +
                                        "            \"pic\": \"miui.focus.pin_icon\"\n" +
                                        "          }\n" +
                                        "        },\n" +
                                        "        \"imageTextInfoRight\": {\n" +
                                        "          \"type\": 2,\n" +
                                        "          \"textInfo\": {\n" +
                                        "            \"title\": \"" + string + "\"\n" +
                                        "          }\n" +
                                        "        }\n" +
                                        "      }\n" +
                                        "    }\n" +
                                        "  }\n" +
                                        "}";
                                notification.extras.putString("miui.focus.param", builder);

                                Bundle iconBundle = new Bundle();
                                iconBundle.putParcelable("miui.focus.pin_icon", Icon.createWithResource(context2, R.drawable.pin_click));
                                notification.extras.putBundle("miui.focus.pics", iconBundle);
                                // requestCounter is post-incremented, so each pin notice gets a
                                // new id and does not replace the one before.
                                notificationManager.notify(pinManager.requestCounter++, notification);
                            } else {
                                FLLog.w("PinManager", "Focus notification is disabled");
                                pinManager.showToast(string);
                            }
                        }
                    }
                } else {
                    // Permission granted, show a strong toast through the status bar service
                    var extras = new Bundle();
                    extras.putString("notifyId", "pin");
                    extras.putString("strong_toast_category", "text_bitmap");
                    extras.putParcelable("target", null);
                    extras.putString("package_name", context2.getPackageName());
                    extras.putLong("duration", 3000L);
                    String builder = "{\n" +
                            "  \"glowEffect\": {\n" +
                            "    \"enable\": true\n" +
                            "  },\n" +
                            "  \"left\": {\n" +
                            "    \"iconParams\": {\n" +
                            "      \"category\": \"drawable\",\n" +
                            "      \"iconFormat\": \"svg\",\n" +
                            "      \"iconResName\": \"pin\",\n" +
                            "      \"iconType\": 0\n" +
                            "    }\n" +
                            "  },\n" +
                            "  \"right\": {\n" +
                            "    \"textParams\": {\n" +
                            "      \"text\": \"" + string + "\"\n" +
                            "    }\n" +
                            "  }\n" +
                            "}";
                    extras.putString("island_param", builder);
                    // The parameter types must match the reflected setStatus signature (int,
                    // String, Bundle), in that order, for the call to resolve.
                    Class[] clsArr = new Class[]{Integer.TYPE, String.class, Bundle.class};
                    Object[] objArr = new Object[]{Integer.valueOf(0), "strong_toast_action", extras};
                    ReflectUtils2.invokeVoidMethod(pinManager.statusBarManager, "setStatus", clsArr, objArr);
                }

                // Add widget to container using composite key
                DalvaNixManager manager = pinManager.assistant;
                WidgetEntry pinnedWidget = (WidgetEntry) this.payload;

                // Build composite key and pin bundle
                String compositeKey = DalvaNixUtils.getCompositeKey(pinnedWidget);
                Bundle pinnedWidgetBundle = DalvaNixUtils.buildPinBundle(pinnedWidget, true);

                FLLog.i("DalvaNixManager", "Adding pin widget: %s", compositeKey);

                // Use main handler to post pin widget add
                DalvaNixManager.mainHandler.post(new ActionTask(manager, compositeKey, pinnedWidget, pinnedWidgetBundle, 0));

                // Release the icon bitmap
                Bitmap iconBitmap = (Bitmap) this.extra;
                // The icon bitmap is recycled here, so it must not be drawn after this point. A
                // null extra is allowed.
                if (iconBitmap != null) {
                    iconBitmap.recycle();
                }
                return;

            case 9:
                // Sets the loaded icon on the preference with the given key.
                Collator collator = AssistantSettingsFragment.CHINESE_COLLATOR;
                PreferenceManager assistantPreferenceManager = ((AssistantSettingsFragment) this.target).getPreferenceManager();

                Preference preference = null;
                // If the manager, the preference screen or the key lookup gives null, the icon is
                // dropped without any message.
                if (assistantPreferenceManager != null) {
                    PreferenceGroup preferenceGroup = assistantPreferenceManager.getPreferenceScreen();
                    if (preferenceGroup != null) {
                        preference = preferenceGroup.findPreference((String) this.payload);
                    }
                }

                // Set icon if preference is found
                if (preference != null) {
                    preference.setIcon((Drawable) this.extra);
                }
                return;

            default:
                // Timeout handler for the upside-down callback.
                ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.target;
                String str3 = (String) this.payload;
                AONServiceCallback callback2 = (AONServiceCallback) this.extra;
                // remove is atomic, so when the callback has already taken this entry, the result
                // is null and the timeout does nothing.
                Bundle bundle = (Bundle) concurrentHashMap.remove(str3);
                if (bundle != null) {
                    FLLog.w("DalvaNixUtils", "Timeout waiting for upside-down callback: %s", str3);
                    // The timed-out bundle is dispatched with false and the given callback, so the
                    // waiting request still gets an answer.
                    DalvaNixUtils.dispatchPending(bundle, false, callback2);
                }
        }
    }
}

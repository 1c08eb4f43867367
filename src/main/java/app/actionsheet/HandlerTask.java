package app.actionsheet;


import androidx.appcompat.widget.ListPopupWindow;
import androidx.preference.PreferenceFragmentCompat;

import subscreen.widget.SubtitleController;
import subscreen.widget.TitleTextController;
import app.monitor.ActionCallback;
import app.oaid.OneTrackClient;
import common.TextJoiner;
import app.util.AppConfigEntry;
import app.util.AppConfigRepository;
import app.util.AppConfigUpdateScheduler;
import app.util.DeviceUtil;
import app.util.UploadIntervalConfig;
import database.CallbackTask;
import database.DatabaseHelper;
import app.startup.EventSink;
import gesture.GestureModeController;
import app.ui.popup.ActivePopup;
import executor.DelayedRunnable;
import app.receiver.ConfigGate;
import app.receiver.HapticTarget;
import app.receiver.Scheduler;
import app.receiver.UploadHandler;
import app.receiver.UploadWorker;
import widget.PreloadTarget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;


import java.lang.ref.ReferenceQueue;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import logger.FLLog;

import miuix.animation.base.AnimConfig;
import miuix.animation.controller.AnimState;
import miuix.appcompat.internal.app.widget.ActionBarContainer;
import miuix.appcompat.internal.app.widget.ActionBarOverlayLayout;
import miuix.appcompat.internal.app.widget.D_2;
import miuix.appcompat.internal.app.widget.E_2;
import miuix.appcompat.internal.app.widget.y_2;
import miuix.appcompat.internal.app.widget.z_2;
import miuix.pickerwidget.widget.NumberPicker;
import miuix.preference.DropDownPreference;
import miuix.springback.view.SpringBackLayout;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs one of several unrelated jobs chosen by taskId. The target must be the type that case casts
 * to, or run throws ClassCastException. Any taskId outside 0 to 28 falls to the default branch,
 * which expects a GestureModeController.
 */
public final class HandlerTask implements Runnable {
    public final int taskId;
    public final Object target;

    public HandlerTask(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskId) {
            case 0:
                AlertController windowInsetsHandler = (AlertController) this.target;
                WindowInsets rootWindowInsets = windowInsetsHandler.window.getDecorView().getRootWindowInsets();
                // Root insets are null while the decor view is not attached, in which case nothing
                // is applied.
                if (rootWindowInsets != null) {
                    windowInsetsHandler.applyInsets(rootWindowInsets);
                    return;
                }
                return;
            case 1:
                // Priority 10 is THREAD_PRIORITY_BACKGROUND. It applies to the calling thread, so
                // it stays lowered for anything that thread runs afterwards.
                android.os.Process.setThreadPriority(10);
                ((Runnable) this.target).run();
                return;
            case 2:
                // Left out of the build (README, "Left out"): the target is Glide's ActiveResources,
                // whose reference queue and cleanup are package-private; Glide's own thread drains
                // that queue.
                // ChoreographerHolder choreographerHolder = (ChoreographerHolder) this.target;
                // // getClass() makes a null target fail here, before the loop starts.
                // choreographerHolder.getClass();
                // // Drains the reference queue forever, handing each enqueued reference to the holder.
                // while (true) {
                //     try {
                //         // remove() blocks until a reference is enqueued. Since the loop has no
                //         // exit, this task holds its thread for good.
                //         choreographerHolder.cleanup((CleanerReference) ((ReferenceQueue) choreographerHolder.referenceQueue).remove());
                //     } catch (InterruptedException e) {
                //         // This restores the interrupt status, and the loop then continues rather
                //         // than ending.
                //         Thread.currentThread().interrupt();
                //     }
                // }
                return;
            case 3:
                DatabaseHelper databaseHelper = (DatabaseHelper) ((CallbackTask) this.target).helper;
                if (databaseHelper != null) {
                    // Cleanup holds the helper's monitor so it cannot interleave with other code
                    // that synchronizes on the same helper. Any exception is logged and swallowed,
                    // and the cursor is closed either way.
                    synchronized (databaseHelper) {
                        Cursor cursor = null;
                        try {
                            SQLiteDatabase writableDatabase = ((DatabaseHelper) ((CallbackTask) this.target).helper).getWritableDatabase();
                            String[] selectionArgs = new String[1];
                            // Records older than midnight seven days ago are obsolete.
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(System.currentTimeMillis());
                            // Fields 6, 11, 12 and 13 are DAY_OF_YEAR, HOUR_OF_DAY, MINUTE and
                            // SECOND. The lenient calendar rolls a negative day into the previous
                            // year, so on day 3 the cutoff lands in December. Milliseconds keep
                            // their current value, so 14:35:20.123 becomes 00:00:00.123 seven days
                            // earlier.
                            calendar.set(6, calendar.get(6) - 7);
                            calendar.set(11, 0);
                            calendar.set(12, 0);
                            calendar.set(13, 0);
                            selectionArgs[0] = Long.toString(calendar.getTimeInMillis());
                            // The query only checks whether any rows fall before the cutoff. The
                            // delete runs only then, and its return value is the logged count.
                            cursor = writableDatabase.query("monitor", new String[]{"timestamp"}, "timestamp < ? ", selectionArgs, null, null, "timestamp ASC");
                            if (cursor.getCount() != 0) {
                                com.bumptech.glide.d_2.e("AdMonitorManager", "*** deleted obsolete ad monitor count=" + writableDatabase.delete("monitor", "timestamp < ? ", selectionArgs));
                            }
                            // The extra count query runs only when d_2.a is set.
                            if (com.bumptech.glide.d_2.a) {
                                com.bumptech.glide.d_2.e("AdMonitorManager", "after delete obsolete ad monitor record remains=" + ((CallbackTask) this.target).countRecords());
                            }
                        } catch (Exception e) {
                            com.bumptech.glide.d_2.o("AdMonitorManager", "remove obsolete ad monitor failed with " + e);
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                    return;
                }
                return;
            case 4:
                ((NumberPicker) this.target).a0 = true;
                return;
            case 5:
                if (ConfigGate.isEnabled()) {
                    OneTrackClient oneTrackClient = (OneTrackClient) ((core.ChoreographerHolder) this.target).client;
                    try {
                        HapticTarget cacheManager = HapticTarget.getInstance();
                        oneTrackClient.getClass();
                        Handler handler = (Handler) cacheManager.target;
                        // The posted DelayedRunnable runs on the cache manager's handler thread,
                        // not on the thread running this task.
                        if (handler != null && !TextUtils.isEmpty("ONETRACK_APP_ID")) {
                            handler.post(new DelayedRunnable(cacheManager, 7, "ONETRACK_APP_ID"));
                        } else {
                            com.bumptech.glide.d_2.e("SystemImpCacheManager", "trackPubSubSystemImpCache has id is null");
                        }
                        if (!TextUtils.isEmpty(null)) {
                            HapticTarget secondCacheManager = HapticTarget.getInstance();
                            Handler handler2 = (Handler) secondCacheManager.target;
                            if (handler2 != null && !TextUtils.isEmpty(null)) {
                                handler2.post(new DelayedRunnable(secondCacheManager, 7, null));
                            } else {
                                com.bumptech.glide.d_2.e("SystemImpCacheManager", "trackPubSubSystemImpCache has id is null");
                            }
                        }
                        return;
                    } catch (Exception e) {
                        com.bumptech.glide.d_2.e("OneTrackSystemImp", "trackCachedEvents: " + e.toString());
                    }
                }
                return;
            case 6:
                // Left out of the build (README, "Left out"): the target is AutoScrollHelper (its
                // scroll-animation step); its animating, reset and cancel flags, its scroller and target, and
                // shouldAnimate are package-private.
                // FlingScroller flingScroller = (FlingScroller) this.target;
                // if (flingScroller.animating) {
                //     boolean needsReset = flingScroller.needsReset;
                //     FlingSpline flingSpline = flingScroller.spline;
                //     // A reset restarts the spline clock at the current animation time, with
                //     // stopTime -1 meaning no stop yet.
                //     if (needsReset) {
                //         flingScroller.needsReset = false;
                //         long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                //         flingSpline.startTime = currentAnimationTimeMillis;
                //         flingSpline.stopTime = -1L;
                //         flingSpline.deltaTime = currentAnimationTimeMillis;
                //         flingSpline.stopValue = 0.5f;
                //     }
                //     // Animation ends once rampDownDuration has passed after a positive stopTime.
                //     if (flingSpline.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > flingSpline.stopTime + flingSpline.rampDownDuration) {
                //         flingScroller.animating = false;
                //         return;
                //     }
                //     if (!flingScroller.shouldAnimate()) {
                //         flingScroller.animating = false;
                //         return;
                //     }
                //     // Sends a single ACTION_CANCEL (action 3) so the target drops its current
                //     // gesture before the list scrolls. needsCancel is cleared first, so each
                //     // request sends only one cancel.
                //     if (flingScroller.needsCancel) {
                //         flingScroller.needsCancel = false;
                //         long uptimeMillis = SystemClock.uptimeMillis();
                //         MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                //         flingScroller.target.onTouchEvent(cancelEvent);
                //         cancelEvent.recycle();
                //     }
                //     // A deltaTime of 0 means the spline was never started, so elapsed would have
                //     // no base.
                //     if (flingSpline.deltaTime == 0) {
                //         throw new RuntimeException("Cannot compute scroll delta before calling start()");
                //     }
                //     long currentAnimationTimeMillis2 = AnimationUtils.currentAnimationTimeMillis();
                //     float value = flingSpline.getValueAt(currentAnimationTimeMillis2);
                //     long elapsed = currentAnimationTimeMillis2 - flingSpline.deltaTime;
                //     flingSpline.deltaTime = currentAnimationTimeMillis2;
                //     // The scroll step is 4v(1 - v) times elapsed ms times targetVelocity. It peaks
                //     // at v = 0.5 with a factor of 1.0 and is zero at v = 0 or 1. For example, v =
                //     // 0.25, elapsed 16 ms and velocity 2 give (int)(0.75 * 16 * 2) = 24. The int
                //     // cast truncates toward zero.
                //     flingScroller.listView.scrollListBy((int) (((value * 4.0f) + (((-4.0f) * value) * value)) * ((float) elapsed) * flingSpline.targetVelocity));
                //     WeakHashMap weakHashMap = ViewUtils.viewMap;
                //     // The task reposts itself every frame while animating stays true; setting it
                //     // to false ends the chain.
                //     flingScroller.target.postOnAnimation(this);
                //     return;
                // }
                return;
            case 7:
                JSONObject configJson = (JSONObject) this.target;
                com.bumptech.glide.d_2.e("AppConfigUpdater", "checkAppConfigVersion start");
                JSONArray configArray = configJson.optJSONArray("config");
                if (configArray != null) {
                    for (int i = 0; i < configArray.length(); i++) {
                        JSONObject item = configArray.optJSONObject(i);
                        String appId = "";
                        // A null item leaves appId empty, so it is logged and then skipped.
                        if (item != null) {
                            appId = item.optString("appId");
                        }
                        com.bumptech.glide.d_2.e("AppConfigUpdater", "appId: ".concat(appId));
                        if (!TextUtils.isEmpty(appId)) {
                            int serverVersion = 0;
                            if (item != null) {
                                serverVersion = item.optInt("version");
                            }
                            AppConfigEntry entry = AppConfigRepository.instance.query(appId);
                            JSONObject entryConfig;
                            int optInt = (entry == null || (entryConfig = entry.config) == null) ? 0 : entryConfig.optInt("version");
                            Long l = (Long) AppConfigUpdateScheduler.lastUpdateTimes.get(appId);
                            // A missing last-update time always allows an update.
                            boolean canUpdate = l == null || l.longValue() - System.currentTimeMillis() < 0 || l.longValue() - System.currentTimeMillis() > 1800000;
                            ConcurrentHashMap concurrentHashMap = AppConfigUpdateScheduler.scheduling;
                            boolean isScheduling = concurrentHashMap.containsKey(appId) && ((Boolean) concurrentHashMap.get(appId)).booleanValue();
                            com.bumptech.glide.d_2.e("AppConfigUpdater", TextJoiner.join("local version: ", optInt, ", server version: ", serverVersion, ", canUpdate: ").append(canUpdate).append(", isScheduling: ").append(isScheduling).toString());
                            // An update is scheduled only when all of these hold: the server
                            // version is positive and above the local one, canUpdate is true, and
                            // no update for this appId is already queued. A missing entry or
                            // config counts as local version 0.
                            if ((serverVersion > 0 && serverVersion > optInt && canUpdate && !isScheduling) == true) {
                                Message message = Message.obtain();
                                message.what = 0;
                                message.obj = appId;
                                // Spread update requests randomly over the next 30 minutes.
                                long random = (long) (Math.random() * 1800000.0d);
                                com.bumptech.glide.d_2.e("AppConfigUpdater", "the message will be handled after " + random + " ms");
                                // The delay lies in [0, 1800000) ms; a Math.random() result of 0.5
                                // gives 900000 ms.
                                AppConfigUpdateScheduler.handler.sendMessageDelayed(message, random);
                                // Marking the appId as scheduling blocks duplicate messages until
                                // the entry is put back to FALSE, as taskId 8 does after update.
                                concurrentHashMap.put(appId, Boolean.TRUE);
                            }
                        }
                    }
                    return;
                }
                return;
            case 8:
                String pendingAppId = (String) this.target;
                AppConfigUpdateScheduler.update(Arrays.asList(pendingAppId));
                // The flag is cleared only after update returns. An exception from update leaves
                // the appId marked as scheduling.
                AppConfigUpdateScheduler.scheduling.put(pendingAppId, Boolean.FALSE);
                return;
            case 9:
                String action = ((Intent) this.target).getAction();
                // getAction() must be non-null here, because equals on null throws. SCREEN_ON
                // passes 0 and SCREEN_OFF passes 2 to schedule; all other actions are ignored.
                if (action.equals("android.intent.action.SCREEN_OFF") || action.equals("android.intent.action.SCREEN_ON")) {
                    com.bumptech.glide.d_2.e("EventManager", "screen on/off");
                    UploadWorker.uploadQueue.trigger(action.equals("android.intent.action.SCREEN_ON") ? 0 : 2, false);
                    ActionCallback.getInstance().scheduleUploadCheck();
                    return;
                }
                return;
            case 10:
                Scheduler scheduler = (Scheduler) this.target;
                DatabaseHelper databaseHelper2 = scheduler.databaseHelper;
                if (databaseHelper2 != null) {
                    synchronized (databaseHelper2) {
                        Cursor cursor2 = null;
                        try {
                            SQLiteDatabase writableDatabase2 = ((Scheduler) this.target).databaseHelper.getWritableDatabase();
                            String[] selectionArgs2 = new String[1];
                            Calendar calendar2 = Calendar.getInstance();
                            calendar2.setTimeInMillis(System.currentTimeMillis());
                            // This is the same seven-day cutoff, applied to the events table.
                            calendar2.set(6, calendar2.get(6) - 7);
                            calendar2.set(11, 0);
                            calendar2.set(12, 0);
                            calendar2.set(13, 0);
                            selectionArgs2[0] = Long.toString(calendar2.getTimeInMillis());
                            cursor2 = writableDatabase2.query("events", new String[]{"timestamp"}, "timestamp < ? ", selectionArgs2, null, null, "timestamp ASC");
                            if (cursor2.getCount() != 0) {
                                com.bumptech.glide.d_2.e("EventManager", "*** deleted obsolete item count=" + writableDatabase2.delete("events", "timestamp < ? ", selectionArgs2));
                            }
                            // noEvents reflects the count after deletion. If any earlier step
                            // throws, noEvents keeps its previous value.
                            long remaining = Scheduler.getInstance().countRecords();
                            boolean isEmpty = remaining == 0;
                            synchronized (DeviceUtil.class) {
                                DeviceUtil.noEvents = isEmpty;
                            }
                            com.bumptech.glide.d_2.e("EventManager", "after delete obsolete record remains=" + remaining);
                        } catch (Exception e) {
                            com.bumptech.glide.d_2.o("EventManager", "remove obsolete events failed with " + e);
                        } finally {
                            if (cursor2 != null) {
                                cursor2.close();
                            }
                        }
                    }
                    return;
                }
                return;
            case 11:
                try {
                    List cachedEvents = ConfigGate.readCachedEvents();
                    if (cachedEvents != null && cachedEvents.size() > 0) {
                        com.bumptech.glide.d_2.e("NetworkAccessManager", "cache file has " + cachedEvents.size() + " events, start to upload");
                        Iterator it = cachedEvents.iterator();
                        while (it.hasNext()) {
                            JSONObject event = (JSONObject) it.next();
                            String eventName = event.optString("eventName");
                            String data = event.optString("data");
                            ((EventSink) this.target).onEvent(eventName, data);
                        }
                    }
                    // The cache is cleared only after every event has reached the sink. An
                    // exception inside the loop leaves the cached file in place.
                    ConfigGate.clearCachedEvents(true);
                } catch (Exception e) {
                    com.bumptech.glide.d_2.g("NetworkAccessManager", "cta event error: " + e.getMessage());
                }
                // uploading is reset on both the success and failure paths, so an error never
                // leaves it stuck at true.
                ConfigGate.uploading = false;
                return;
            case 12:
                DatabaseHelper databaseHelper3 = (DatabaseHelper) ((HapticTarget) this.target).databaseHelper;
                if (databaseHelper3 != null) {
                    synchronized (databaseHelper3) {
                        Cursor cursor3 = null;
                        try {
                            SQLiteDatabase writableDatabase3 = ((DatabaseHelper) ((HapticTarget) this.target).databaseHelper).getWritableDatabase();
                            Calendar calendar3 = Calendar.getInstance();
                            calendar3.setTimeInMillis(System.currentTimeMillis());
                            // This is the same seven-day cutoff again; selectionArgs3 is shared by
                            // the query and the delete, so both use one cutoff.
                            calendar3.set(6, calendar3.get(6) - 7);
                            calendar3.set(11, 0);
                            calendar3.set(12, 0);
                            calendar3.set(13, 0);
                            String[] selectionArgs3 = {Long.toString(calendar3.getTimeInMillis())};
                            cursor3 = writableDatabase3.query("events", new String[]{"timestamp"}, "timestamp < ? ", selectionArgs3, null, null, "timestamp ASC");
                            if (cursor3.getCount() != 0) {
                                com.bumptech.glide.d_2.e("SystemImpCacheManager", "*** deleted obsolete item count=" + writableDatabase3.delete("events", "timestamp < ? ", selectionArgs3));
                            }
                            com.bumptech.glide.d_2.e("SystemImpCacheManager", "after delete obsolete record remains=" + ((HapticTarget) this.target).countRecords());
                        } catch (Exception e) {
                            com.bumptech.glide.d_2.o("SystemImpCacheManager", "remove obsolete messages failed with " + e);
                        } finally {
                            if (cursor3 != null) {
                                try {
                                    cursor3.close();
                                } catch (Exception e) {
                                    // Failures while closing the cursor are ignored.
                                }
                            }
                        }
                    }
                    return;
                }
                return;
            case 13:
                UploadHandler uploadHandler = (UploadHandler) this.target;
                // The first run only sets running; every later run also reloads the upload
                // interval config.
                if (uploadHandler.running.get()) {
                    UploadIntervalConfig.reload();
                }
                uploadHandler.running.set(true);
                return;
            case 14:
                ActivePopup.refresh((ActivePopup) this.target);
                return;
            case 15:
                ((DropDownPreference) this.target).Y.notifyDataSetChanged();
                return;
            case 16:
                // Left out of the build (README, "Left out"): the target is
                // EditTextPreferenceDialogFragmentCompat (its show-soft-input step); its edit text, request
                // time and show-soft-input runnable are private.
                // EditTextFocusHelper editTextFocusHelper = (EditTextFocusHelper) this.target;
                // long requestTime = editTextFocusHelper.showRequestTime;
                // // A showRequestTime of -1 means no pending request. Retries stop once 1000 ms of
                // // SystemClock.currentThreadTimeMillis have passed since the request, or once the
                // // field loses focus.
                // if (requestTime != -1 && requestTime + 1000 > SystemClock.currentThreadTimeMillis()) {
                //     EditText editText = editTextFocusHelper.editText;
                //     if (editText == null || !editText.isFocused()) {
                //         editTextFocusHelper.showRequestTime = -1L;
                //         return;
                //     } else if (((InputMethodManager) editTextFocusHelper.editText.getContext().getSystemService("input_method")).showSoftInput(editTextFocusHelper.editText, 0)) {
                //         editTextFocusHelper.showRequestTime = -1L;
                //         return;
                //     } else {
                //         // Retry shortly until the keyboard can be shown.
                //         editTextFocusHelper.editText.removeCallbacks(editTextFocusHelper.showSoftInputRunnable);
                //         editTextFocusHelper.editText.postDelayed(editTextFocusHelper.showSoftInputRunnable, 50L);
                //         return;
                //     }
                // }
                return;
            case 17:
                ViewGroup viewGroup = ((PreferenceFragmentCompat) this.target).getListView();
                viewGroup.focusableViewAvailable(viewGroup);
                return;
            case 18:
                clearPreferences();
                return;
            case 19:
                ((ListPopupWindow) this.target).clearListSelection();
                return;
            case 20:
                preloadClasses();
                return;
            case 21:
                // Left out of the build (README, "Left out"): ComponentActivity's accessor for
                // super.onBackPressed() (the back dispatcher's fallback) is package-private.
                // try {
                //     androidx.activity.k_2.r((androidx.activity.k_2) this.target);
                //     return;
                // } catch (IllegalStateException e) {
                //     // Only these two exact messages are swallowed. Any other IllegalStateException
                //     // or NullPointerException is rethrown.
                //     if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                //         throw e;
                //     }
                //     return;
                // } catch (NullPointerException e) {
                //     if (!TextUtils.equals(e.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                //         throw e;
                //     }
                //     return;
                // }
                return;
            case 22:
                // Left out of the build (README, "Left out"): ViewDragHelper.setDragState is package-private.
                // ((androidx.customview.widget.g) this.target).n(0);
                return;
            case 23:
                // Left out of the build (README, "Left out"): the target is DefaultSpecialEffectsController's
                // animation-end step; its container, view and animation info are package-private.
                // androidx.fragment.app.e_2 animationEnd = (androidx.fragment.app.e_2) this.target;
                // animationEnd.b.endViewTransition(animationEnd.c);
                // animationEnd.d.d();
                return;
            case 24:
                DialogFragment dialogFragment = (DialogFragment) this.target;
                // The fragment is told only while it still holds its dialog.
                if (dialogFragment.getDialog() != null) {
                    dialogFragment.onDismiss(dialogFragment.getDialog());
                }
                return;
            case 25:
                ((FragmentManager) this.target).executePendingTransactions();
                return;
            case 26:
                animateToZero();
                return;
            case 27:
                // Left out of the build (README, "Left out"): StaggeredGridLayoutManager.checkForGaps is
                // package-private.
                // ((StaggeredGridLayoutManager) this.target).D0();
                return;
            case 28:
                // Left out of the build (README, "Left out"): the target is BottomSheetBehavior's
                // state-settling tracker (a private class); the behavior's drag helper, state and
                // setStateInternal are package-private.
                // AnimationTargetsHolder animationTargetsHolder = (AnimationTargetsHolder) this.target;
                // // The flag is cleared first, so while this step runs the holder counts as having
                // // no post outstanding.
                // animationTargetsHolder.settlingPosted = false;
                // BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) animationTargetsHolder.behavior;
                // androidx.customview.widget.g dragHelper = bottomSheetBehavior.O;
                // // When there is no drag helper, or it has stopped settling, the sheet goes to
                // // targetState only if N is 2. Otherwise another settling step runs.
                // if (dragHelper == null || !dragHelper.f()) {
                //     if (bottomSheetBehavior.N == 2) {
                //         bottomSheetBehavior.C(animationTargetsHolder.targetState);
                //     }
                //     return;
                // }
                // animationTargetsHolder.continueSettling(animationTargetsHolder.targetState);
                return;
            default:
                GestureModeController gestureModeController = (GestureModeController) this.target;
                int pendingAction = gestureModeController.pendingType;
                // A pendingAction of -1 means nothing is pending. It is reset after performing, so
                // each pending action runs once. hasWaited is set if the app is not ready
                // right after the action.
                if (pendingAction != -1) {
                    gestureModeController.onActionUp(pendingAction);
                    if (!gestureModeController.isGestureAnimationStarted()) {
                        gestureModeController.hasWaited = true;
                        FLLog.e("GestureModeApp", "performActionUpIfUpBeforeRecentsAnimStart: is app wait time out");
                    }
                    gestureModeController.pendingType = -1;
                    return;
                }
                return;
        }
    }

    /**
     * When A is 1, the running animation is cancelled. When A is 2, the animation resumes from its
     * current value. Any other value returns without change. Both handled states switch A to 3 and
     * animate to 0 over 500 ms. The Float cast requires the animator to hold float values.
     */
    private final void animateToZero() {
        // Left out of the build (README, "Left out"): the target is RecyclerView's FastScroller, a
        // package-private class.
        // androidx.recyclerview.widget.l_2 scroller = (androidx.recyclerview.widget.l_2) this.target;
        // int state = scroller.A;
        // ValueAnimator valueAnimator = scroller.z;
        // if (state == 1) {
        //     valueAnimator.cancel();
        // } else if (state != 2) {
        //     return;
        // }
        // scroller.A = 3;
        // valueAnimator.setFloatValues(((Float) valueAnimator.getAnimatedValue()).floatValue(), 0.0f);
        // valueAnimator.setDuration(500L);
        // valueAnimator.start();
    }

    /**
     * initialize = true runs each class's static initializers now. The two try blocks keep a
     * missing class in the first group from skipping the second group. Within a group, the first
     * missing class skips the rest of that group.
     */
    private final void preloadClasses() {
        try {
            ClassLoader classLoader = ((Context) this.target).getClassLoader();
            Class.forName(FrameLayout.class.getName(), true, classLoader);
            Class.forName(LinearLayout.class.getName(), true, classLoader);
            Class.forName(ImageView.class.getName(), true, classLoader);
            Class.forName(TextView.class.getName(), true, classLoader);
            Class.forName(Button.class.getName(), true, classLoader);
            Class.forName(SpringBackLayout.class.getName(), true, classLoader);
            Class.forName(TypedArray.class.getName(), true, classLoader);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            ClassLoader classLoader2 = ((Context) this.target).getClassLoader();
            Class.forName(ActionBarOverlayLayout.class.getName(), true, classLoader2);
            Class.forName(ActionBarContainer.class.getName(), true, classLoader2);
            Class.forName(PreloadTarget.class.getName(), true, classLoader2);
            Class.forName(AnimState.class.getName(), true, classLoader2);
            Class.forName(AnimConfig.class.getName(), true, classLoader2);
            Class.forName(TitleTextController.class.getName(), true, classLoader2);
            Class.forName(SubtitleController.class.getName(), true, classLoader2);
            Class.forName(y_2.class.getName(), true, classLoader2);
            Class.forName(z_2.class.getName(), true, classLoader2);
            Class.forName(D_2.class.getName(), true, classLoader2);
            Class.forName(E_2.class.getName(), true, classLoader2);
        } catch (ClassNotFoundException e2) {
            e2.printStackTrace();
        }
    }

    private final void clearPreferences() {
        synchronized (this) {
            // Left out of the build (README, "Left out"): PreferenceGroup's id recycle cache is
            // package-private.
            // ((PreferenceGroup) this.target).U.clear();
        }
    }
}

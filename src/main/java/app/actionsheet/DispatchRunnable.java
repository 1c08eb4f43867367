package app.actionsheet;

import app.dalvanix.PanelAction;
import app.dalvanix.DalvaNixGesture;
import app.dalvanix.PreCameraViewHolder;
import app.dalvanix.ActionConsumer;

import android.app.ActivityTaskManager;
import android.app.Application;
import android.app.TaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Trace;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import common.AnimationCallback;
import app.persistence.BroadcastDispatcher;

import app.device.FileUtils;
import app.device.ReflectUtils2;
import app.ui2.ViewHelper;
import app.screen.GameListController;
import app.sync.AonServiceConnection;
import app.ui2.AppState;
import gesture.EdgeGestureDispatcher;
import gesture.GestureHandler;
import gesture.GestureManager;
import gesture.GestureModeController;
import gesture.GestureState;
import telritro.TelriTroHelper;
import subscreen.widget2.SubScreenWidget;

import com.xiaomi.subscreencenter.SubScreenCenterApp;

import java.io.File;
import java.nio.MappedByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import logger.FLLog;

/**
 * Runs one of many small deferred actions; type selects the action and target must be of the type
 * that case casts it to, or run throws ClassCastException.
 */
public final class DispatchRunnable implements Runnable{
    
    
    public final int type;
    
    
    public final Object target;
    
    
    public DispatchRunnable(Object target , int type){
        this.type = type;
        this.target = target ;
    }

    @Override
    public final void run() {
        switch ( type ){
            case 0 :{
                // Spring back is only enabled when the visible rows do not fill the list.
                AlertController controller = ( AlertController ) target ;
                int first = controller.listView.getFirstVisiblePosition() ;
                // Number of rows reported visible, e.g. first 2 and last 6 gives 5.
                int count = controller.listView.getLastVisiblePosition() - first + 1 ;
                ListView listView = controller.listView ;
                int cumulative;
                if (listView != null && count > 0) {
                    cumulative = 0;
                    // Only children both attached and counted as visible are summed; a null child
                    // adds nothing.
                    for (int i = 0; i < Math.min(listView.getChildCount(), count); i++) {
                        View child = listView.getChildAt(i);
                        if (child != null) {
                            cumulative += child.getHeight();
                        }
                    }
                } else {
                    cumulative = 0;
                }
                // Spring back is turned off exactly when the summed row heights equal the list
                // height.
                boolean isEarlyScrollBounce = cumulative == controller.listView.getHeight() ;
                controller.springBack.setSpringBackEnable(!isEarlyScrollBounce);
                break ;
            }

            case 1 :{
                miuix.appcompat.app.p_2 dialog = ( miuix.appcompat.app.p_2 ) target ;
                dialog.dismiss() ;
                break ;
            }

            case 2 :{
                ActionSheetDialog dialog = ( ActionSheetDialog ) target ;
                dialog.controller.show(dialog.anchorView) ;
                break ;
            }

            case 3 :{
                // Nothing to run for the filter tab view.
                break ;
            }

            case 4 :{
                RecyclerView recyclerView = ( RecyclerView ) target ;
                RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
                if ( itemAnimator != null )
                    itemAnimator.runPendingAnimations();
                break ;
            }

            case 5 :{
                AnimatedVectorDrawable drawable = ( AnimatedVectorDrawable ) target ;
                drawable.stop() ;
                break ;
            }

            case 6 :{
                TelriTroHelper helper = ( TelriTroHelper ) target ;
                helper.running = false ;
                break ;
            }

            case 7 :{
                PreCameraViewHolder holder = ( PreCameraViewHolder ) target ;
                FLLog.d("CameraController", "Force remove camera preview");
                holder.removeCameraView() ;
                break ;
            }

            case 8 :{
                List actions = ( List ) target ;
                actions.forEach(new ActionConsumer(1));
                break ;
            }

            case 9 :{
                Runnable action = ( Runnable ) target ;
                // A null target is skipped instead of throwing.
                Optional.ofNullable(action).ifPresent(Runnable::run);
                break ;
            }

            case 10 :{
                PanelAction action = ( PanelAction ) target ;
                action.execute();
                break ;
            }

            case 11 :{
                SubScreenWidget widget = ( SubScreenWidget ) target;
                widget.release() ;
                break ;
            }

            case 12 :{
                // Restore the preset smart assistant files from the bundled assets.
                BroadcastDispatcher dispatcher = ( BroadcastDispatcher ) target;
                // Deleting and copying files is blocking work, so running it on the main looper is
                // refused.
                if (Looper.myLooper() == Looper.getMainLooper())
                    throw (new RuntimeException("releasePresetData should not called on main thread!"));

                // Preset data is marked not ready before the old files are removed.
                dispatcher.setPresetDataReady(false);

                try {
                    // Existing user files are deleted first, so the asset copy replaces the folder
                    // contents rather than merging with them.
                    String user_smart_assistant_path = FileUtils.getUserFilePath("/data/system/theme_magic/users/$user_id/subscreencenter/smart_assistant/");
                    FileUtils.deleteAll(user_smart_assistant_path);
                    String[] assets = SubScreenCenterApp.instance.getApplicationContext().getAssets().list("smart_assistant");
                    for (String filename : assets) {
                        FileUtils.copyAssetsFile("smart_assistant" + File.separator + filename, user_smart_assistant_path + File.separator + filename);
                    }
                    dispatcher.setPresetDataReady(true);
                } catch (Exception e) {
                    // Any failure is rethrown unchecked, which leaves the ready flag false.
                    throw (new RuntimeException(e));
                }
                break ;
            }

            case 13 :{
                PanelAction action = ( PanelAction ) target ;
                action.execute() ;
                break ;
            }

            case 14 :{
                AnimationCallback callback = ( AnimationCallback ) target ;
                // Only forces the end while an animation is still counted as running.
                if(callback.runningCount > 0) {
                    FLLog.e("DalvaNixPanel", "Pag animation not end ");
                    callback.endAnimation();
                }
                break ;
            }

            case 15 :{
                DalvaNixGesture gesture =  ( DalvaNixGesture ) target ;
                gesture.panel.requestHidePanel("back");
                break ;
            }

            case 16 :{
                // Wake the device and send it back to sleep once the sub screen has restarted.
                Application application = ( SubScreenCenterApp ) target ;
                {
                    // The wake and sleep calls happen only when this secure setting is 1; it
                    // defaults to 0 when absent.
                    if (Settings.Secure.getInt(application.getContentResolver(), "sub_screen_restart_nap_after_start", 0) == 1) {
                        FLLog.w( "SubScreenCenterApp" , "Sub screen restarting sleep state");
                        PowerManager powerManager = (PowerManager) application.getSystemService("power");
                        // Both power calls go through reflection, so their signatures are given as
                        // explicit parameter type arrays.
                        ReflectUtils2.invokeVoidMethod( powerManager , "wakeUp", new Class[]{Long.TYPE, Integer.TYPE, String.class, Integer.TYPE}, new Object[]{SystemClock.uptimeMillis(), 2, "SubScreenRestartDozeListener", 1});
                        ReflectUtils2.invokeVoidMethod( powerManager.getClass() , powerManager , "goToSleep", new Class[]{Integer.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE}, new Object[]{1, SystemClock.uptimeMillis(), 0, 0});
                    }

                }
                break ;
            }

            case 17:{
                AonServiceConnection connection = ( AonServiceConnection ) target ;
                connection.controller.aonService = null;
                break ;
            }

            case 18 :{
                FragmentActivity activity = ( FragmentActivity ) target ;
                activity.invalidateOptionsMenu() ;
                break ;
            }

            case 19 :{
                // Left out of the build (README, "Left out"): the target is ComponentActivity's fully-drawn
                // report executor, a package-private class with a package-private runnable field.
                // androidx.activity.j_2 activity = ( androidx.activity.j_2 ) target ;
                // // The stored runnable is cleared after running, so it runs at most once.
                // Runnable act =activity.b ;
                // if (act != null) {
                //     act.run() ;
                //     activity.b = null;
                // }
                break ;
            }

            case 20 :{
                // Left out of the build (README, "Left out"): the target is FullyDrawnReporter; its report
                // step (the body of its report runnable) is private.
                // androidx.activity.l_2 activity = ( androidx.activity.l_2 ) target ;
                // androidx.activity.l_2.a(activity);
                break ;
            }

            case 21 :{
                // Left out of the build (README, "Left out"): the target is FontRequestEmojiCompatConfig's
                // font-request metadata loader, a package-private class with private fields and steps.
                // androidx.emoji2.text.n_2 activity = ( androidx.emoji2.text.n_2 ) target ;
                // // If no callback is registered under the lock, the fetch is skipped entirely.
                // synchronized(activity.d) {
                //     if (activity.h == null) {
                //         return;
                //     }
                // }
                //
                // try {
                //     FontFetchResult fonts = activity.c();
                //     int resultCode = fonts.resultCode;
                //     // This branch takes the lock and does nothing inside it.
                //     if (resultCode == 2) {
                //         synchronized(activity.d) {
                //
                //         }
                //     }
                //
                //     // Any result other than 0, including 2, is reported as a failure.
                //     if (resultCode != 0) {
                //         throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                //     }
                //
                //     TypefaceMetadata createdObject;
                //     try {
                //         // The begin and end trace sections are nested, and each finally closes one
                //         // of them, so they stay balanced when an exception is thrown.
                //         Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                //         Context context = activity.a;
                //         Typeface typeface = TypefaceFactory.create(context, new FontFetchResult[]{fonts}, 0);
                //         MappedByteBuffer buffer = ViewHelper.mapUriToBuffer(activity.a, fonts.uri);
                //         // A missing buffer or typeface is turned into a failure passed to
                //         // onFailed.
                //         if (buffer==null||typeface==null)
                //             throw  new RuntimeException("Unable to open file.");
                //         else {
                //             try {
                //                 Trace.beginSection("EmojiCompat.MetadataRepo.create");
                //                 createdObject = new TypefaceMetadata(typeface, MetadataReader.read(buffer));
                //             } finally {
                //                 Trace.endSection();
                //             }
                //         }
                //     } finally {
                //         Trace.endSection();
                //     }
                //     synchronized(activity.d) {
                //         // The callback is read again under the lock because it may have been
                //         // cleared while fonts were loading.
                //         MetadataLoadCallback callback = activity.h;
                //         if (callback != null) {
                //             callback.onLoaded(createdObject);
                //         }
                //     }
                //     activity.b();
                // } catch (Throwable error) {
                //     synchronized (activity.d) {
                //         MetadataLoadCallback callback = activity.h;
                //         if (callback != null) {
                //             callback.onFailed(error);
                //         }
                //     }
                //     activity.b();
                // }
                break ;
            }

            case 22 :{
                // Left out of the build (README, "Left out"): the target is ProcessLifecycleOwner; its
                // started and resumed counters, sent flags and registry field are private (its dispatch steps
                // internal).
                // // Dispatch the delayed pause and stop events.
                // B_2 owner = ( B_2 ) target ;
                // int counter = owner.b;
                // t_2 registry = owner.f;
                // // Pause is dispatched only when that counter is zero, and c records that it
                // // happened.
                // if (counter == 0) {
                //     owner.c = true;
                //     registry.d(androidx.lifecycle.l_2.ON_PAUSE);
                // }
                //
                // // Stop follows only after a pause, and only when the other counter is zero as
                // // well.
                // if (owner.a == 0 && owner.c) {
                //     registry.d(androidx.lifecycle.l_2.ON_STOP);
                //     owner.d = true;
                // }
                break ;
            }

            case 23 :{
                GameListController controller = ( GameListController ) target ;
                controller.loadGames();
                ActivityTaskManager taskManager = GameListController.activityTaskManager;
                // An empty list is used when the reflective call yields nothing, leaving
                // packageName null.
                List activityTaskList = (List) ReflectUtils2.invokeMethod( taskManager.getClass() , taskManager, "getTasks", new Class[]{Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Integer.TYPE}, new Object[]{1, false, false, 1}).orElse(Collections.EMPTY_LIST);
                String packageName = null;
                // Only the first task is checked; any null step along the way leaves packageName
                // null.
                if (!activityTaskList.isEmpty()) {
                    TaskInfo info = (TaskInfo) activityTaskList.get(0);
                    if (info != null) {
                        ComponentName topActivity = info.topActivity;
                        if (topActivity != null) {
                            packageName = topActivity.getPackageName();
                        }
                    }
                }
                controller.updateForegroundGame(packageName);
                break ;
            }

            case 24 :{
                // Left out of the build (README, "Left out"): MaterialButton's static step a(button) is
                // private (a lambda body of the library) and has no public counterpart.
                // MaterialButton button = ( MaterialButton ) target;
                // MaterialButton.a(button);
                break ;
            }

            case 25 : {
                GestureManager manager = ( GestureManager ) target;
                FLLog.w("SubScreenGestureManager", "Apply the transaction");
                Trace.beginSection("applyTransition");
                // The transaction is applied while holding the manager lock.
                synchronized (manager) {
                    manager.transaction.apply();
                }
                Trace.endSection();
                break ;
            }

            case 26 : {
                GestureState state = ( GestureState ) target ;
                // The flag is cleared before the lock is taken; only updateBackWindow runs under
                // the lock.
                state.owner.backSuppressed = false;
                synchronized (state.owner) {
                    state.owner.updateBackWindow();
                }
                break ;
            }

            case 27 : {
                GestureModeController controller = ( GestureModeController ) target ;
                controller.waitingForRecents = false;
                FLLog.d("GestureModeApp", "mStartRecentsWaitCallback, time out");
                break ;
            }

            case 28 : {
                EdgeGestureDispatcher helper = ( EdgeGestureDispatcher ) target ;
                GestureHandler handler = helper.active;
                // Acts only while the handler is in state 0, moving it to state 2 afterwards.
                if (handler != null && handler.state == 0) {
                    helper.cancelActive();
                    helper.active.setState(2);
                }
                break ;
            }

            default : {
                // Every type not listed above (29: the remote animation's animators ended) finishes
                // an AppState.
                AppState state = ( AppState ) target ;
                state.finish() ;
                break;
            }
        }
    }
}

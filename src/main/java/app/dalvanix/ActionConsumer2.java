/*
 * Holds one of fourteen unrelated behaviours, chosen by the kind fixed at construction. Each
 * behaviour casts the stored consumer object and the accepted argument to the types it expects.
 * The behaviours cover queuing widget refreshes, clearing clock widgets on a user switch, merging
 * widget change flags, user-switch updates for gestures and touch handling, restarting a task
 * through reflection, driving pin animation frames, filling a settings cursor row and appending to
 * a JSON array. Any kind outside 0 to 13 swaps the roles: the argument becomes the consumer and
 * receives the stored object. Kind 3 builds a kind 2 instance internally, so the two work together
 * to merge flags.
 */
package app.dalvanix;

import android.app.ActivityOptions;
import android.app.IActivityTaskManager;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.MotionEvent;

import com.xiaomi.subscreencenter.MainPanel;
import com.xiaomi.subscreencenter.DalvaNixPanel;
import com.xiaomi.subscreencenter.SubScreenCenterApp;
import com.xiaomi.subscreencenter.SubScreenLauncher;
import com.xiaomi.subscreencenter.gesture.TouchInteractionService;
import com.xiaomi.subscreencenter.settings.SettingsSearchProvider;

import common.ViewRunnable;
import app.device.HandlerExecutor;
import app.device.ReflectUtils2;
import gesture.GestureDispatcher;
import gesture.GestureManager;
import app.assist.PinAnimationManager;
import app.assist.PinAnimationSurfaceView;
import render.ChoreographerCallback;
import app.screen.GameListController;
import app.guide.AppConfig;
import subscreen.widget2.SubScreenWidget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import logger.FLLog;

import org.json.JSONArray;
import org.json.JSONObject;

// Each kind selects one of several unrelated consumers that share this class.
public final class ActionConsumer2 implements Consumer {
   /**
    * Object the selected branch acts on; its runtime type must match the cast in the case for
    * kind, or accept throws ClassCastException.
    */
   public final Object consumer;
   /**
    * Selects the branch in accept; 0 to 13 have their own cases and every other value falls to the
    * default branch.
    */
   public final int kind;

   public ActionConsumer2(Object obj, int i) {
      this.kind = i;
      this.consumer = obj;
   }

   public final void accept(Object obj) {
      // Reused as the removal counter in case 1 and as the frame index in case 11.
      int count = 0;
      switch(this.kind) {
         case 0:
            Boolean value = (Boolean)obj;
            int index = MainPanel.DEFAULT_INDEX;
            MainPanel mainPanel = (MainPanel)this.consumer;
            // Queues a widget refresh tagged HighTextContrastChanged on the panel; the Boolean
            // argument is cast but its value does not affect what is queued.
            mainPanel.enqueueOp(new RefreshWidgetAction(mainPanel, "HighTextContrastChanged"));
            break;
         case 1:
            DalvaNixManager manager = (DalvaNixManager)this.consumer;
            boolean isCurrentUser = (Boolean)obj;
            // A false argument does nothing here.
            if (isCurrentUser) {
               FLLog.i("DalvaNixManager", "User switched to current user, clearing music widget");
               manager.clearMusicWidget();
               // The lock on the widget collection covers both the scan and the removals, so no
               // other writer synchronized on it can change the collection in between.
               synchronized(manager.widgets) {
                  // Keys are collected first and removed in a second pass, because removing while
                  // iterating over widgets could invalidate the iterator.
                  List keys = new ArrayList();
                  Iterator iterator = manager.widgets.iterator();

                  while(true) {
                     if (!iterator.hasNext()) {
                        iterator = keys.iterator();

                        while(iterator.hasNext()) {
                           // count only rises for keys that removeWidgetByKey reports as removed,
                           // so the UI refresh is skipped when none of the removals succeed.
                           if (manager.removeWidgetByKey((String)iterator.next())) {
                              ++count;
                           }
                        }

                        if (count > 0) {
                           manager.postUiRefresh();
                           FLLog.i("DalvaNixManager", "Deskclock widgets cleared: removed %d widgets", keys.size());
                        }
                        break;
                     }

                     WidgetInfo info = (WidgetInfo)iterator.next();
                     String packageName = info.getPackageName();
                     // business is used only in the debug log and falls back to "default" when the
                     // extras lack it.
                     String business = info.extras.getString("business", "default");
                     if ("com.android.deskclock".equals(packageName)) {
                        keys.add(info.key);
                        FLLog.d("DalvaNixManager", "Marking deskclock widget for removal: %s, business: %s", info.key, business);
                     }
                  }
               }
            }
            break;
         case 2:
            SubScreenWidget widget = (SubScreenWidget)obj;
            int state = DalvaNixPanel.DEFAULT_STATE;
            int flags = widget.changedFlags;
            SubScreenWidget target = (SubScreenWidget)this.consumer;
            // ORs the argument's flags into the target and keeps the target's earlier flags; for
            // example, target 0b01 and argument 0b10 give 0b11.
            target.changedFlags = flags | target.changedFlags;
            break;
         case 3:
            SubScreenWidget changed = (SubScreenWidget)obj;
            int panelState = DalvaNixPanel.DEFAULT_STATE;
            ((PanelRefreshTask)this.consumer).pages.stream().filter(new TaggedFilter(changed, 2)).findAny().ifPresent(new ActionConsumer2(changed, 2));
            break;
         case 4:
            obj = (PanelGestureListener)obj;
            ((PanelGestureListener)obj).onStateChanged(((DalvaNixGesture)this.consumer).panel.isPanelShown);
            break;
         case 5:
            TaggedValue tagged = (TaggedValue)obj;
            SubScreenCenterApp app = SubScreenCenterApp.instance;
            String foregroundPackage = (String)this.consumer;
            // A type 0 value is a launcher that gets a gesture cookie update scheduled; any other
            // type is treated as a game list controller and is given the foreground package.
            switch(tagged.type) {
               case 0:
                  int launcherFlags = SubScreenLauncher.INITIAL_FLAGS;
                  ((SubScreenLauncher)tagged.value).scheduleGestureCookieUpdate();
                  break;
               default:
                  ((GameListController)tagged.value).updateForegroundGame(foregroundPackage);
            }
            break;
         case 6:
            IActivityTaskManager taskManager = (IActivityTaskManager)obj;
            // Calls startActivityFromRecents through reflection with the launcher's task id and
            // the options converted to a Bundle, whose parameter types are given as int and
            // Bundle.
            ReflectUtils2.invokeVoidMethod(taskManager, "startActivityFromRecents", new Class[]{Integer.TYPE, Bundle.class}, SubScreenCenterApp.instance.launcher.getTaskId(), ((ActivityOptions)this.consumer).toBundle());
            break;
         case 7:
            GestureManager gestureManager = (GestureManager)this.consumer;
            boolean userIdIsCurrentId = (Boolean)obj;
            // Only a real change updates the flag and the back and home windows; repeating the
            // same value does nothing.
            if (gestureManager.enabled != userIdIsCurrentId) {
               gestureManager.enabled = userIdIsCurrentId;
               // The enabled flag is written before the lock is taken; only the log and the window
               // updates run under it.
               synchronized(gestureManager) {
                  FLLog.w( "SubScreenGestureManager", "onUserSwitched userIdIsCurrentId=" + userIdIsCurrentId);
                  gestureManager.updateBackWindow();
                  gestureManager.updateHomeWindow();
               }
            }
            break;
         case 8:
            Boolean switched = (Boolean)obj;
            HandlerExecutor executor = TouchInteractionService.handler;
            TouchInteractionService service = (TouchInteractionService)this.consumer;
            FLLog.d( "TouchInteractionService", "User switched, userIdIsCurrentId = " + switched);
            service.userIdIsCurrent = switched;
            break;
         case 9:
            boolean hide = (Boolean)obj;
            ((PinAnimationManager)this.consumer).hidePin(hide);
            break;
         case 10:
            ((GestureDispatcher)this.consumer).dispatchTouch((MotionEvent)obj);
            break;
         case 11:
            // Element 0 carries the frame index, and the whole array is also stored as the
            // animated state.
            float[] animatedState = (float[])obj;
            PinAnimationSurfaceView surfaceView = (PinAnimationSurfaceView)this.consumer;
            // After the view has finished, further frames are ignored and only a warning is
            // logged.
            if (surfaceView.finished) {
               FLLog.w( "PinAnimationSurfaceView", "already finished");
            } else {
               // A destroyed engine skips the frame index and the posted view task, but the
               // animated state and the frame callback below still update.
               if (!surfaceView.engineDestroyed) {
                  // The cast truncates toward zero, so 7.9 gives frame 7.
                  count = (int)animatedState[0];
                  surfaceView.frameIndex = count;
                  surfaceView.post(new ViewRunnable(surfaceView, count, 3));
               }

               surfaceView.setAnimatedState(animatedState);
               ChoreographerCallback frameCallback = surfaceView.frameCallback;
               // Removing before posting keeps at most one pending frame callback, so several
               // updates within one frame lead to a single callback.
               surfaceView.choreographer.removeFrameCallback(frameCallback);
               surfaceView.choreographer.postFrameCallback(frameCallback);
            }
            break;
         case 12:
            AppConfig entry = (AppConfig)obj;
            int defaultValue = SettingsSearchProvider.defaultValue;
            // Adds one row per entry and fills columns by name; summaryOn and extras stay unset
            // when the entry's fields are null.
            MatrixCursor.RowBuilder row = ((MatrixCursor)this.consumer).newRow();
            row.add("title", entry.appName);
            if (entry.pkgName != null) {
               row.add("summaryOn", entry.pkgName);
            }

            row.add("iconResId", 2131230945);
            row.add("intentTargetPackage", entry.label);
            row.add("intentTargetClass", entry.iconName);
            if (entry.summary != null) {
               row.add("extras", entry.summary);
            }
            break;
         case 13:
            ((JSONArray)this.consumer).put((JSONObject)obj);
            break;
         default:
            ((Consumer)obj).accept(this.consumer);
      }

   }
}

/*
 * Runnable whose kind selects one of several unrelated system jobs. The jobs are seeding the
 * shared widget host registry, releasing or acquiring the rear AOD sleep token, scheduling kind 5
 * on the background executor, triggering a GC, or injecting a back key press on display 1. Kind 3
 * creates MiscTask(5), which no case matches, so the back key injection runs on the background
 * executor. Reflection is used for the sleep token, display id and input manager calls.
 */
package app.dalvanix;

import android.hardware.input.InputManagerGlobal;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.WindowManagerGlobal;

import app.device.BgThread;
import app.device.ReflectUtils2;
import app.device.TouchCoords;

import com.miui.maml.util.Utils;
import com.xiaomi.subscreencenter.SubScreenCenterApp;

import java.util.Arrays;

import logger.FLLog;

import subscreen.widget2.WidgetDefaults;

public final class MiscTask implements Runnable {
    public final int kind;

    public MiscTask(int i) {
        kind = i;
    }

    @Override
    public final void run() {
        // int.class is the parameter type for every reflective call below that takes one int
        // argument. That argument is the display id 1 in each case.
        Class<Integer> cls = int.class;
        switch (kind) {
            case 0:
                SubScreenCenterApp subScreenCenterApp = SubScreenCenterApp.instance;
                subscreen.widget2.WidgetHostRegistry holder = WidgetDefaults.SHARED;
                // First submits the entries from PinViewTask.getEntries(false) with arguments 4
                // and 0, then two fixed WidgetEntry objects with arguments 3 and 0.
                holder.submitEntries(pinview.PinViewTask.getEntries(false), 4, 0);
                holder.submitEntries(Arrays.asList(new app.widget2.WidgetEntry(0, 6, 0, null, false, null, null, null, null, null, true, false, 2131230913), new app.widget2.WidgetEntry(1, 6, 0, null, false, null, null, null, null, null, true, true, 2131230914)), 3, 0);
                return;
            case 1:
                try {
                    FLLog.d("SleepTokenHelper", "second screen release sleepToken");
                    // Reflection failures are caught and logged, so they never propagate out of
                    // run().
                    ReflectUtils2.invokeVoidMethod(WindowManagerGlobal.getWindowManagerService(), "releaseRearAodSleepToken", new Class[]{cls}, 1);
                    return;
                } catch (Exception e2) {
                    FLLog.d("SleepTokenHelper", "acquire sleep token fail : " + e2.getMessage());
                    return;
                }
            case 2:
                try {
                    FLLog.d("SleepTokenHelper", "second screen acquire sleepToken");
                    ReflectUtils2.invokeVoidMethod(WindowManagerGlobal.getWindowManagerService(), "acquireRearAodSleepToken", new Class[]{cls}, 1);
                    return;
                } catch (Exception e3) {
                    FLLog.d("SleepTokenHelper", "acquire sleep token fail : " + e3.getMessage());
                    return;
                }
            case 3:
                ThreadLocal threadLocal = TouchCoords.cache;
                // Kind 5 is not a case, so the new task reaches the default branch.
                BgThread.getExecutor().execute(new MiscTask(5));
                return;
            case 4:
                Utils.triggerGC();
                return;
            default:
                // Back key down/up events targeted at display 1, handed to the input manager
                long uptimeMillis = SystemClock.uptimeMillis();
                // Both events share the same uptime. Action 0 is ACTION_DOWN, action 1 is
                // ACTION_UP, and key code 4 is KEYCODE_BACK.
                KeyEvent keyEvent = new KeyEvent(uptimeMillis, uptimeMillis, 0, 4, 0, 0, -1, 0, 8, 257);
                KeyEvent keyEvent2 = new KeyEvent(uptimeMillis, uptimeMillis, 1, 4, 0, 0, -1, 0, 8, 257);
                Class[] emptyTypes = ReflectUtils2.EMPTY_TYPES;
                // setDisplayId is called reflectively to route each event to display 1.
                ReflectUtils2.invokeVoidMethod(keyEvent.getClass(), keyEvent, "setDisplayId", new Class[]{cls}, new Object[]{1});
                ReflectUtils2.invokeVoidMethod(keyEvent2.getClass(), keyEvent2, "setDisplayId", new Class[]{cls}, new Object[]{1});
                // getInstance is invoked statically with a null receiver. When it yields an
                // instance, ActionDispatchConsumer receives it with both events; when it yields
                // nothing, no events are sent.
                ReflectUtils2.invokeMethod(InputManagerGlobal.class, null, "getInstance", new Class[0]).ifPresent(new ActionDispatchConsumer(keyEvent, 1, keyEvent2));
                return;
        }
    }
}

package com.xiaomi.subscreencenter.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.WindowConfiguration;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.RemoteAnimationTarget;
import android.view.View;
import android.window.IWindowContainerToken;
import android.window.WindowContainerToken;

import com.android.systemui.shared.recents.ILauncherProxy;
import com.android.wm.shell.recents.IRecentTasks;
import com.android.wm.shell.recents.IRecentsAnimationController;
import com.android.wm.shell.recents.IRecentsAnimationRunner;
import com.android.wm.shell.shared.IShellTransitions;
import com.xiaomi.subscreencenter.DalvaNixPanel;
import com.xiaomi.subscreencenter.R;
import com.xiaomi.subscreencenter.SubScreenCenterApp;

import gesture.GestureManager;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.RearDisplayHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

/** SystemUI binds the launcher proxy; the edge windows' swipes go back and home through the shell. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// The same sandbox as the start (host.Start): the Application's statics stay out of the other tests' sandbox.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouchInteractionServiceTest {

    /** An app of another package, the top task on the rear display. */
    private static final int APP_TASK = 42;

    /** Calls the shell receives, by method name ("finish:" and the home flag for the recents finish). */
    private final List<String> shellCalls = new ArrayList<>();

    /** A shell binder whose interface records each call by name and answers null. */
    private <T extends IInterface> Binder shellBinder(Class<T> type, String descriptor) {
        Binder binder = new Binder();
        Object iface = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == args[0]
                        : m.getName().equals("hashCode") ? (Object) System.identityHashCode(p) : descriptor;
            }
            if (m.getName().equals("asBinder")) {
                return binder;
            }
            shellCalls.add(m.getName().equals("finish") ? "finish:" + args[0] : m.getName());
            if (m.getName().equals("startRecentsTransition")) {
                // The shell answers later, from its own thread: the recents animation starts with the
                // app's window as the closing target.
                IBinder runner = ((IRecentsAnimationRunner) args[4]).asBinder();
                new Handler(Looper.getMainLooper()).post(() -> startRecentsAnimation(runner));
            }
            return null;
        });
        binder.attachInterface((IInterface) iface, descriptor);
        return binder;
    }

    private void startRecentsAnimation(IBinder runner) {
        GestureManager edges = SubScreenCenterApp.instance.gameModeManager;
        Rect bounds = new Rect(0, 0, edges.screenWidth, edges.screenHeight);
        WindowConfiguration window = new WindowConfiguration();
        window.setBounds(bounds);
        RemoteAnimationTarget app = new RemoteAnimationTarget(APP_TASK, RemoteAnimationTarget.MODE_CLOSING, null,
                false, bounds, new Rect(), 0, new Point(), bounds, bounds, window, false, null, bounds,
                appTask(), false);
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(IRecentsAnimationRunner.DESCRIPTOR);
        data.writeStrongBinder(shellBinder(IRecentsAnimationController.class, IRecentsAnimationController.DESCRIPTOR));
        data.writeTypedArray(new RemoteAnimationTarget[] {app}, 0);
        data.writeTypedArray(new RemoteAnimationTarget[0], 0);
        data.writeInt(0);
        data.writeInt(0);
        try {
            runner.transact(IBinder.FIRST_CALL_TRANSACTION + 2, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            throw new AssertionError(e);
        }
    }

    private static ActivityManager.RunningTaskInfo appTask() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.taskId = APP_TASK;
        task.token = new WindowContainerToken(IWindowContainerToken.Stub.asInterface(new Binder()));
        task.baseActivity = task.topActivity = new ComponentName("com.example.notes", "com.example.notes.Main");
        return task;
    }

    /** Starts the app and its rear home screen, then SystemUI binds the proxy and hands over the shell. */
    private Activity startAndBindProxy() throws Exception {
        Activity launcher = RearDisplayHost.launchRearHome(RearDisplayHost.start());
        IBinder proxy = Robolectric.buildService(TouchInteractionService.class).create().get()
                .onBind(new Intent("android.intent.action.QUICKSTEP_SERVICE"));
        Bundle params = new Bundle();
        params.putBinder(IRecentTasks.DESCRIPTOR, shellBinder(IRecentTasks.class, IRecentTasks.DESCRIPTOR));
        params.putBinder(IShellTransitions.DESCRIPTOR, shellBinder(IShellTransitions.class, IShellTransitions.DESCRIPTOR));
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(ILauncherProxy.DESCRIPTOR);
        data.writeTypedObject(params, 0);
        proxy.transact(IBinder.FIRST_CALL_TRANSACTION + 12, data, null, IBinder.FLAG_ONEWAY);
        idle();
        return launcher;
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * One stroke from (x0, y0) to (x1, y1) in five moves over the given time, sent to the view; the
     * main thread runs what is posted between the events.
     */
    private static void swipe(View view, float x0, float y0, float x1, float y1, long millis) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 5; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + millis * i / 5, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    @Test
    public void launcherProxyInitialisesAndBackSwipeRunsTheTopCallback() throws Exception {
        Activity launcher = startAndBindProxy();
        // The launcher's three remote transitions (camera close, game open, game close) are registered.
        assertEquals(List.of("registerRemote", "registerRemote", "registerRemote"), shellCalls);

        // With the assistant panel pulled down, a back swipe from the right edge hides it.
        View root = launcher.getWindow().getDecorView();
        DalvaNixPanel panel = launcher.findViewById(R.id.dalvanix_panel);
        swipe(root, root.getWidth() / 2f, 5, root.getWidth() / 2f, root.getHeight() * 0.8f, 60);
        assertTrue(panel.isPanelShown);
        GestureManager edges = SubScreenCenterApp.instance.gameModeManager;
        // A short, slow swipe is let go of without going back.
        swipe(edges.backView, edges.screenWidth - 5, 300, edges.screenWidth - 105, 300, 500);
        assertTrue(panel.isPanelShown);
        swipe(edges.backView, edges.screenWidth - 5, 300, edges.screenWidth - 300, 300, 100);
        assertFalse(panel.isPanelShown);
    }

    @Test
    public void homeSwipeUpFinishesHomeOrSpringsBack() throws Exception {
        Activity launcher = startAndBindProxy();
        // An app comes to the top of the rear display; the home screen loses the focus.
        Shadows.shadowOf(SubScreenCenterApp.instance.getSystemService(ActivityManager.class))
                .setTasks(List.of(appTask()));
        ((ShadowViewRootImpl) Shadow.extract(launcher.getWindow().getDecorView().getViewRootImpl()))
                .callWindowFocusChanged(false);
        idle();
        GestureManager edges = SubScreenCenterApp.instance.gameModeManager;
        float x = edges.screenWidth / 2f;
        float bottom = edges.screenHeight - 2;
        shellCalls.clear();

        // A fast fling up from the bottom edge takes the app home.
        swipe(edges.homeView, x, bottom, x, bottom - 400, 100);
        assertEquals(List.of("startRecentsTransition", "finish:true"), shellCalls);

        // A short, slow pull springs the app back.
        shellCalls.clear();
        swipe(edges.homeView, x, bottom, x, bottom - 30, 600);
        assertEquals(List.of("startRecentsTransition", "finish:false"), shellCalls);
    }
}

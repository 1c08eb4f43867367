package com.xiaomi.subscreencenter.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.systemui.shared.recents.ILauncherProxy;
import com.android.wm.shell.recents.IRecentTasks;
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

/** SystemUI binds the launcher proxy; the edge windows' swipes go back and home through the shell. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// The same sandbox as the start (host.Start): the Application's statics stay out of the other tests' sandbox.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouchInteractionServiceTest {

    /** Calls the shell receives, "method" per call. */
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
            shellCalls.add(m.getName());
            return null;
        });
        binder.attachInterface((IInterface) iface, descriptor);
        return binder;
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** One stroke from (x0, y0) to (x1, y1) in five moves over the given time, sent to the view. */
    private static void swipe(View view, float x0, float y0, float x1, float y1, long millis) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + millis * i / 5, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    @Test
    public void launcherProxyInitialisesAndBackSwipeRunsTheTopCallback() throws Exception {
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
        // The launcher's three remote transitions (camera close, game open, game close) are registered.
        assertEquals(List.of("registerRemote", "registerRemote", "registerRemote"), shellCalls);

        // With the assistant panel pulled down, a back swipe from the right edge hides it.
        View root = launcher.getWindow().getDecorView();
        DalvaNixPanel panel = launcher.findViewById(R.id.dalvanix_panel);
        swipe(root, root.getWidth() / 2f, 5, root.getWidth() / 2f, root.getHeight() * 0.8f, 60);
        assertTrue(panel.isPanelShown);
        GestureManager edges = SubScreenCenterApp.instance.gameModeManager;
        swipe(edges.backView, edges.screenWidth - 5, 300, edges.screenWidth - 300, 300, 100);
        assertFalse(panel.isPanelShown);
    }
}

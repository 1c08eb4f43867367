/*
 * These tests drive the rear home launcher with synthetic touch events. They check when a
 * horizontal slide opens the camera and when it pages between cards. The slide helper plays a
 * down, four moves and an up, then runs the main looper. It reports whether the next activity
 * started is the camera. The test uses it on a three-card panel: first for paging, then for the
 * camera from the first card, which also checks the tracker's events. Last, it checks that edit
 * mode blocks the camera and that an open assistant panel does not.
 */
package com.xiaomi.subscreencenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.observer.ScenarioHolder;
import app.observer.SceneType;
import app.recents.RecentsTaskUtil;
import app.widget2.WidgetEntry;
import core.ChoreographerHolder;
import host.RearDisplayHost;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import startup.LocalTracker;

/** A slide to the right from the left half of the rear home screen opens the camera. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraSlideTest {

    /** A finger across the middle of the screen (held holdMs before the lift); true if it started the camera. */
    private static boolean slide(Activity launcher, float x0, float x1, long holdMs) {
        // Every event of one slide uses the same down time t, so they form one gesture.
        long t = SystemClock.uptimeMillis();
        float y = launcher.getWindow().getDecorView().getHeight() / 2f;
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        // The moves go in quarter steps. From 0.1w to 0.9w they land at 0.3w, 0.5w, 0.7w and 0.9w,
        // with 10 ms of looper time before each.
        for (int i = 1; i <= 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            launcher.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y, 0));
        }
        // A hold of the long-press timeout plus 100 ms, with no movement, turns the slide into a
        // long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y, 0));
        // Stops right at a start: the pre-camera view goes 1.5 s later.
        for (int i = 0; i < 60 && shadowOf(launcher).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // getNextStartedActivity also takes the intent off the queue, so the next slide sees only
        // its own starts.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        return started != null && RecentsTaskUtil.CAMERA_ACTIVITY.equals(started.getComponent());
    }

    @Test
    public void rightSlideOnTheFirstCardOpensTheCamera() throws Exception {
        Activity launcher = RearDisplayHost.launchRearHome(RearDisplayHost.start());
        while (shadowOf(launcher).getNextStartedActivity() != null) { } // the guide of a first start
        MainPanel panel = launcher.findViewById(R.id.main_panel);
        View root = launcher.getWindow().getDecorView();
        // The three text cards go to the main panel (source 1), so the first card has a next page
        // but no page before it.
        RearDisplayHost.sendCards(1, List.of(WidgetEntry.ofText(8200, "one", null), WidgetEntry.ofText(8201, "two", null),
                WidgetEntry.ofText(8202, "three", null)));
        assertEquals(3, panel.widgets.size());
        float w = root.getWidth();

        // Between cards the slides page, whichever half they start in.
        assertFalse(slide(launcher, w * 0.9f, w * 0.1f, 0));
        // From the first card, a leftward slide starting in the right half moves to page 1. The
        // rightward slide back from the left half moves to page 0 and does not open the camera.
        assertEquals(1, panel.currentIndex);
        assertFalse(slide(launcher, w * 0.1f, w * 0.9f, 0));
        assertEquals(0, panel.currentIndex);

        // before marks where this slide's events start in the shared event list, so earlier events
        // are left out.
        List<String> events = ((LocalTracker) ((ChoreographerHolder) ScenarioHolder.recognizer.tracker.delegate).eventSink).events;
        int before = events.size();
        // The same rightward slide, now made on the first card where there is no earlier page,
        // opens the camera instead.
        assertTrue(slide(launcher, w * 0.1f, w * 0.9f, 0));
        RearDisplayHost.picture(root, "camera-slide");
        String sent = "";
        for (int i = 0; i < 100 && !sent.contains("right_slide"); i++) {
            Thread.sleep(20); // the tracker hands events to its sink on its own executor
            // The sink appends from another thread, so the list is read under its own lock. The
            // new part is copied into a string while the lock is held.
            synchronized (events) {
                sent = events.subList(before, events.size()).toString();
            }
        }
        // sent is used as the failure message, so a failed run shows the events that were
        // recorded.
        assertTrue(sent, sent.contains("right_slide") && sent.contains(SceneType.DIAL.label));
        assertEquals(0, panel.currentIndex);
        // Two seconds of looper time let the camera start's delayed work end before the next
        // gesture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        slide(launcher, w / 2, w / 2, ViewConfiguration.getLongPressTimeout() + 100);
        assertTrue(panel.editingMode);
        // In edit mode the camera slide does not open the camera. The tap after it leaves edit
        // mode.
        assertFalse(slide(launcher, w * 0.1f, w * 0.9f, 0));
        slide(launcher, w / 2, w / 2, 0);
        assertFalse(panel.editingMode);

        // A pull down from y = 5 (the top edge) to 80% of the height opens the assistant panel.
        // With the panel open, the slide still opens the camera.
        RearDisplayHost.swipe(root, w / 2, 5, root.getHeight() * 0.8f);
        assertTrue(((DalvaNixPanel) launcher.findViewById(R.id.dalvanix_panel)).isPanelShown);
        assertTrue(slide(launcher, w * 0.1f, w * 0.9f, 0));
    }
}

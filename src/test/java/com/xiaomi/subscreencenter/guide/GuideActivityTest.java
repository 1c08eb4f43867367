package com.xiaomi.subscreencenter.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.dalvanix.SharedStoreHolder;
import app.device.FileUtils;
import app.persistence.BroadcastDispatcher;
import host.RearDisplayHost;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The first start opens the guide with the app's own cards; the user's gestures alone walk its
 * stages and the end is recorded.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GuideActivityTest {

    @Test
    public void guideRunsThroughItsStagesAndRecordsCompletion() throws Exception {
        // A first start: no user prefs stored yet (the host keeps the app's files under /data across
        // runs, and the store caches what it read).
        new File(FileUtils.getUserFilePath(BroadcastDispatcher.PREF_PATH)).delete();
        SharedStoreHolder.store.prefs = null;
        Application app = RearDisplayHost.start();
        Activity launcher = RearDisplayHost.launchRearHome(app);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class, started,
                ActivityOptions.makeBasic().setLaunchDisplayId(1).toBundle()).setup();
        GuideActivity guide = controller.get();
        GuidePanel panel = guide.guidePanel;
        float w = panel.getWidth(), h = panel.getHeight();
        assertEquals(0, panel.currentStage);
        swipe(guide, 2, h / 2, w * 0.8f, h / 2);          // back: in from the side
        assertEquals(4, panel.currentStage);
        swipe(guide, w / 2, 2, w / 2, h * 0.9f);          // down from the top: the assistant opens
        assertEquals(5, panel.currentStage);
        swipe(guide, w / 2, h * 0.8f, w / 2, h * 0.1f);   // up inside it: next card
        assertEquals(6, panel.currentStage);
        swipe(guide, w / 2, h - 2, w / 2, h * 0.1f);      // up from the bottom: the assistant closes
        assertEquals(2, panel.currentStage);
        press(guide, w / 2, h / 2, 1500);                 // long press on the guide's card: edit mode
        assertTrue(panel.editingMode);
        press(guide, w / 2, h / 2, 50);                   // tap: edit mode left
        assertEquals(7, panel.currentStage);
        controller.pause();                               // screen off: the last stage follows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(8, panel.currentStage);
        controller.resume().pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Boolean.TRUE, SharedStoreHolder.store.getValue(boolean.class, false, "guide_completed"));
        assertTrue(guide.isFinishing());
        // Once completed, the next start of the rear home opens no guide.
        assertNull(shadowOf(RearDisplayHost.launchRearHome(app)).getNextStartedActivity());
    }

    private static void press(Activity activity, float x, float y, long ms) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void swipe(Activity activity, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}

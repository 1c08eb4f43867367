package com.xiaomi.subscreencenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.dalvanix.WidgetOverlay;
import app.widget2.WidgetEntry;

import host.RearDisplayHost;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import subscreen.widget2.WidgetDefaults;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainPanelTest {

    private static void touch(Activity launcher, int action, float x, long down) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, 360, 0);
        launcher.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger from x0 to x1 (or a press held for holdMs) on the rear screen, then settling. */
    private static void gesture(Activity launcher, float x0, float x1, long holdMs) {
        long down = SystemClock.uptimeMillis();
        touch(launcher, MotionEvent.ACTION_DOWN, x0, down);
        for (int i = 1; i <= 4; i++) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            touch(launcher, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, down);
        }
        ShadowLooper.idleMainLooper(holdMs, java.util.concurrent.TimeUnit.MILLISECONDS);
        touch(launcher, MotionEvent.ACTION_UP, x1, down);
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void swipePagesBetweenCardsAndLongPressEntersEditMode() throws Exception {
        Activity launcher = RearDisplayHost.launchRearHome(RearDisplayHost.start());
        MainPanel panel = launcher.findViewById(R.id.main_panel);
        // Three cards for the main panel (source 1), handed on as the binder's updateWidgets does.
        ArrayList entries = new ArrayList();
        for (int i = 0; i < 3; i++) {
            Bundle extra = new Bundle();
            extra.putString("__PIN_CONTENT_TEXT__", "card " + i);
            entries.add(new WidgetEntry(8100 + i, 4, 0, extra, false, null, null, null, null, null, true, false, 0));
        }
        WidgetDefaults.SHARED.updateWidgets(entries, 1, -1);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(3, panel.widgets.size());
        assertEquals(0, panel.currentIndex);

        gesture(launcher, 600, 40, 0);
        assertEquals(1, panel.currentIndex);
        assertEquals(8101, ((WidgetOverlay) panel.panelSlots.get(1)).currentWidget.request.widgetId);
        gesture(launcher, 40, 600, 0);
        assertEquals(0, panel.currentIndex);
        gesture(launcher, 40, 600, 0); // no page before the first
        assertEquals(0, panel.currentIndex);
        assertEquals(8100, ((WidgetOverlay) panel.panelSlots.get(1)).currentWidget.request.widgetId);

        gesture(launcher, 320, 320, ViewConfiguration.getLongPressTimeout() + 100);
        assertTrue(panel.editingMode);
        gesture(launcher, 320, 320, 0);
        assertFalse(panel.editingMode);
        assertEquals(0, panel.state);
    }
}

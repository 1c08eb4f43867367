/*
 * These tests check paging and edit mode on the rear home's main panel, using touch events sent
 * through the launcher. Three text cards reach the panel through the host's sendCards. The test
 * checks that the card area fills the panel. Horizontal swipes change currentIndex, and slot 1
 * shows the current card. A long press in the middle enters edit mode, and a tap leaves it.
 * Pictures of the home and edit screens are drawn along the way.
 */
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

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // draws the pictures
public class MainPanelTest {

    private static void touch(Activity launcher, int action, float x, float y, long down) {
        // The down time stays fixed for the whole gesture, and each event's time is the current
        // uptime.
        launcher.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** A finger from x0 to x1 at mid-height (or a press held for holdMs) on the panel, then settling. */
    private static void gesture(Activity launcher, MainPanel panel, float x0, float x1, long holdMs) {
        long down = SystemClock.uptimeMillis();
        float y = panel.getHeight() / 2f;
        touch(launcher, MotionEvent.ACTION_DOWN, x0, y, down);
        // Four moves in quarter steps. From 0.95w to 0.05w they land at 0.725w, 0.5w, 0.275w and
        // 0.05w, with 10 ms of looper time before each.
        for (int i = 1; i <= 4; i++) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            touch(launcher, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y, down);
        }
        ShadowLooper.idleMainLooper(holdMs, java.util.concurrent.TimeUnit.MILLISECONDS);
        touch(launcher, MotionEvent.ACTION_UP, x1, y, down);
        // Three seconds of looper time let the page change finish before the assertions read
        // currentIndex and the slots.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void swipePagesBetweenCardsAndLongPressEntersEditMode() throws Exception {
        Activity launcher = RearDisplayHost.launchRearHome(RearDisplayHost.start());
        MainPanel panel = launcher.findViewById(R.id.main_panel);
        // Three text cards for the main panel (source 1) through the service's binder, code 1.
        ArrayList<WidgetEntry> entries = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Bundle extra = new Bundle();
            extra.putString("__PIN_CONTENT_TEXT__", "card " + i);
            // Type 4 with text under the pin-content key makes a text card. The ids are 8100, 8101
            // and 8102.
            entries.add(new WidgetEntry(8100 + i, 4, 0, extra, false, null, null, null, null, null, true, false, 0));
        }
        RearDisplayHost.sendCards(1, entries);
        assertEquals(3, panel.widgets.size());
        assertEquals(0, panel.currentIndex);
        // The cards take the whole panel (the camera strip at its left overlaps them).
        assertEquals(panel.getWidth(), panel.slotContainer.getWidth());
        assertEquals(panel.getHeight(), panel.slotContainer.getHeight());
        RearDisplayHost.picture(panel.getRootView(), "rear-home");

        float w = panel.getWidth();
        // A swipe from right to left advances one page. Slot 1 then holds card 8101, the one now
        // shown.
        gesture(launcher, panel, w * 0.95f, w * 0.05f, 0);
        assertEquals(1, panel.currentIndex);
        assertEquals(8101, ((WidgetOverlay) panel.panelSlots.get(1)).currentWidget.request.widgetId);

        gesture(launcher, panel, w * 0.05f, w * 0.95f, 0);
        assertEquals(0, panel.currentIndex);
        // At page 0 a rightward swipe has no page to go to, so the index stays 0 and slot 1 keeps
        // 8100.
        gesture(launcher, panel, w * 0.05f, w * 0.95f, 0); // no page before the first
        assertEquals(0, panel.currentIndex);
        assertEquals(8100, ((WidgetOverlay) panel.panelSlots.get(1)).currentWidget.request.widgetId);

        // Edit mode: the next card's edge shows beside the first.
        gesture(launcher, panel, w / 2, w / 2, ViewConfiguration.getLongPressTimeout() + 100);
        assertTrue(panel.editingMode);
        RearDisplayHost.picture(panel.getRootView(), "rear-edit");
        // A plain tap leaves edit mode, and state returns to 0.
        gesture(launcher, panel, w / 2, w / 2, 0);
        assertFalse(panel.editingMode);
        assertEquals(0, panel.state);
    }
}

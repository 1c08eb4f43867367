package com.xiaomi.subscreencenter.track;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import app.dalvanix.SharedStoreHolder;
import app.observer.ScenarioHolder;
import app.widget2.WidgetEntry;

import core.ChoreographerHolder;

import host.RearDisplayHost;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import startup.LocalTracker;

import subscreen.widget2.WidgetDefaults;

/** The daily-track alarm's broadcast, with the rear home screen up. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DailyTrackReceiverTest {

    @Test
    public void dailyTrackSendsTheMainPanelAndDueWeeklyReportsAndStoresTheNextAlarm() throws Exception {
        Application app = RearDisplayHost.start();
        RearDisplayHost.launchRearHome(app);
        // One card on the main panel (source 1), handed on as the binder's updateWidgets does.
        Bundle extra = new Bundle();
        extra.putString("__PIN_CONTENT_TEXT__", "card");
        ArrayList entries = new ArrayList();
        entries.add(new WidgetEntry(8200, 4, 0, extra, false, null, null, null, null, null, true, false, 0));
        WidgetDefaults.SHARED.updateWidgets(entries, 1, -1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<String> events = ((LocalTracker) ((ChoreographerHolder) ScenarioHolder.recognizer.tracker.delegate).eventSink).events;
        int before = events.size();
        // The weekly assistant report has come due.
        SharedStoreHolder.store.put(System.currentTimeMillis() - 1, "next_week_time");

        app.sendBroadcast(new Intent("com.xiaomi.subscreencenter.track.DAILY_TRACK").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        // The report is handed to the tracker on its own executor.
        for (int i = 0; i < 100 && events.size() < before + 2; i++) {
            Thread.sleep(20);
        }
        List<String> sent = new ArrayList<>(events.subList(before, events.size()));
        // The main panel's state report (its current card), then the weekly assistant report.
        assertTrue(sent.toString(), sent.stream().anyMatch(e -> e.contains("\"action\":\"status\"")
                && e.contains("1878.1.2.1.45528") && e.contains("\"res_id\":8200")));
        assertTrue(sent.toString(), sent.stream().anyMatch(e -> e.contains("\"action\":\"status\"")
                && e.contains("1878.1.1.1.45519")));
        long next = (Long) SharedStoreHolder.store.read(long.class, -1L, "next_alarm_time");
        assertTrue(next > System.currentTimeMillis());
    }
}

package com.xiaomi.subscreencenter.track;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.dalvanix.SharedStoreHolder;
import app.observer.ScenarioHolder;

import core.ChoreographerHolder;

import host.RearDisplayHost;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import startup.LocalTracker;

/** The daily-track alarm's broadcast. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DailyTrackReceiverTest {

    @Test
    public void dailyTrackSendsTheDueWeeklyReportAndStoresTheNextAlarm() throws Exception {
        Application app = RearDisplayHost.start();
        List<String> events = ((LocalTracker) ((ChoreographerHolder) ScenarioHolder.recognizer.tracker.delegate).eventSink).events;
        int before = events.size();
        // The weekly assistant report has come due.
        SharedStoreHolder.store.put(System.currentTimeMillis() - 1, "next_week_time");

        app.sendBroadcast(new Intent("com.xiaomi.subscreencenter.track.DAILY_TRACK").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        // The report is handed to the tracker on its own executor.
        for (int i = 0; i < 100 && events.size() == before; i++) {
            Thread.sleep(20);
        }
        assertTrue(events.subList(before, events.size()).toString(), events.subList(before, events.size()).stream()
                .anyMatch(e -> e.contains("\"action\":\"status\"") && e.contains("1878.1.1.1.45519")));
        long next = (Long) SharedStoreHolder.store.read(long.class, -1L, "next_alarm_time");
        assertTrue(next > System.currentTimeMillis());
    }
}

package com.xiaomi.subscreencenter.track;

import app.observer.ScenarioHolder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logger.FLLog;

/**
 * Target of the exact daily alarm that SubScreenTrackManager.scheduleDailyTrack sets: runs the
 * daily (and, when due, weekly) report, which also arms the alarm for the next day.
 */
public class DailyTrackReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!"com.xiaomi.subscreencenter.track.DAILY_TRACK".equals(intent.getAction())) {
            return;
        }
        FLLog.d("DailyTrackReceiver", "Daily track alarm received");
        ScenarioHolder.recognizer.trackDaily();
    }
}

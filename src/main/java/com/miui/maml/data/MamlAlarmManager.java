/*
 * Drives a once-per-minute tick. startAlarm registers a receiver for a private broadcast action
 * and calls nextAlarm, which schedules an exact alarm just past the next minute boundary and
 * notifies the listener. Each broadcast that arrives while the resumed flag is set calls nextAlarm
 * again, so the alarm re-arms itself. pause cancels the pending alarm but keeps the receiver,
 * while stop also unregisters it and drops the listener. nextAlarm and roundToNextMinute both
 * write the shared mCalendar.
 */
package com.miui.maml.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.miui.maml.util.MamlLog;

import java.util.Calendar;

public class MamlAlarmManager {
    private static final String TAG = "MamlAlarmManager";
    private static final String TIME_ACTION = "com.maml.AlarmManager.TIME_TICK";
    private static final int TIME_SECOND = 1000;
    /**
     * Starts true, so broadcasts re-arm the alarm from the first one onward unless
     * setResumed(false) is called.
     */
    private boolean isResumed = true;
    private AlarmManager mAlarmManager;
    private MamlTimeUpdateListener mListener;
    private PendingIntent mPendingIntent;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MamlLog.i(MamlAlarmManager.TAG, "onReceive " + intent.getAction() + ",isResumed:" + MamlAlarmManager.this.isResumed());
            // Broadcasts that arrive while not resumed are ignored, so the self-rescheduling chain
            // ends until nextAlarm is called again.
            if (MamlAlarmManager.TIME_ACTION.equals(intent.getAction()) && MamlAlarmManager.this.isResumed()) {
                // The lock is taken with a 1000 ms timeout around the rescheduling, and the
                // finally block releases it even if nextAlarm throws.
                MamlAlarmManager.this.mWakeLock.acquire(1000L);
                try {
                    MamlAlarmManager.this.nextAlarm();
                } finally {
                    MamlAlarmManager.this.mWakeLock.release();
                }
            }
        }
    };
    private WakeLock mWakeLock;
    protected Calendar mCalendar;
    private Context mContext;

    public interface MamlTimeUpdateListener {
        void onTimeUpdate();
    }

    public MamlAlarmManager(Context contex) {
        this.mContext = contex;
        this.mCalendar = Calendar.getInstance();
        this.mAlarmManager = (AlarmManager) contex.getSystemService("alarm");
        this.mWakeLock = new WakeLock(this.mContext);
    }

    private void notifyTimeUpdate() {
        if (this.mListener != null) {
            this.mListener.onTimeUpdate();
        }
    }

    /**
     * Clears milliseconds and seconds, adds one minute, then adds 1 ms; for example, 10:15:42.300
     * becomes 10:16:00.001, and an exact 10:16:00.000 becomes 10:17:00.001.
     */
    private long roundToNextMinute(long time) {
        this.mCalendar.setTimeInMillis(time);
        this.mCalendar.set(14, 0);
        this.mCalendar.set(13, 0);
        this.mCalendar.add(12, 1);
        return this.mCalendar.getTimeInMillis() + 1;
    }

    public boolean isResumed() {
        return this.isResumed;
    }

    public void nextAlarm() {
        if (this.mContext != null && this.mAlarmManager != null) {
            long curTime = System.currentTimeMillis();
            // Overwritten straight away inside roundToNextMinute.
            this.mCalendar.setTimeInMillis(curTime);
            long nextTime = roundToNextMinute(curTime);
            Intent rIntent = new Intent(TIME_ACTION);
            // Cancelling the previous alarm and intent first keeps at most one alarm scheduled
            // through this manager.
            if (this.mPendingIntent != null) {
                this.mAlarmManager.cancel(this.mPendingIntent);
                this.mPendingIntent.cancel();
            }
            this.mPendingIntent = PendingIntent.getBroadcast(this.mContext, 10001, rIntent, 1140850688);
            this.mAlarmManager.setExactAndAllowWhileIdle(0, nextTime, this.mPendingIntent);
            // Fires on every scheduling, including the first call from startAlarm, not only when
            // an alarm is delivered.
            notifyTimeUpdate();
        }
    }

    public void pause() {
        // The receiver stays registered and mPendingIntent is kept, so a later nextAlarm cancels
        // it again harmlessly.
        if (!(this.mAlarmManager == null || this.mPendingIntent == null)) {
            this.mAlarmManager.cancel(this.mPendingIntent);
        }
        if (this.mWakeLock != null) {
            this.mWakeLock.release();
        }
    }

    public void setMamlTimeUpdateListener(MamlTimeUpdateListener listener) {
        this.mListener = listener;
    }

    public void setResumed(boolean isResumed) {
        this.isResumed = isResumed;
    }

    public void startAlarm() {
        try {
            Log.e(TAG, "startAlarm registerReceiver");
            IntentFilter filter = new IntentFilter();
            filter.addAction(TIME_ACTION);
            this.mContext.registerReceiver(this.mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            nextAlarm();
        } catch (Exception e) {
            MamlLog.e(TAG, "startAlarm failed", e);
        }
    }

    public void stop() {
        // Cancels the alarm before unregistering; unregistering a receiver that was never
        // registered throws, which the catch only logs.
        pause();
        try {
            if (this.mContext != null) {
                this.mContext.unregisterReceiver(this.mReceiver);
            }
        } catch (Exception e) {
            MamlLog.e(TAG, "stop failed", e);
        }
        // After this, a later nextAlarm call still schedules an alarm but notifies no one.
        this.mListener = null;
        MamlLog.w(TAG, "unregisterReceiver");
    }
}

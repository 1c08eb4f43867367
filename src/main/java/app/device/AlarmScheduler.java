/*
 * schedule cancels any alarm this object has pending, then sets an exact wakeup alarm delayMillis
 * from now with itself as the system's listener. The scheduled flag tracks whether one is pending
 * and is cleared by cancel or when the alarm fires, before the call is forwarded to the wrapped
 * listener.
 */
package app.device;

import android.app.AlarmManager;
import android.os.Handler;
import android.os.SystemClock;

/**
 * One exact alarm on the elapsed-realtime clock that wakes the device and calls its listener on
 * the handler's thread. Scheduling again replaces the pending alarm.
 */
public final class AlarmScheduler implements AlarmManager.OnAlarmListener {
    public final AlarmManager alarmManager;
    public final AlarmManager.OnAlarmListener listener;
    public final String tag;
    public final Handler handler;
    public boolean scheduled;

    public AlarmScheduler(AlarmManager alarmManager, AlarmManager.OnAlarmListener listener, String tag, Handler handler) {
        this.alarmManager = alarmManager;
        this.listener = listener;
        this.tag = tag;
        this.handler = handler;
    }

    public final void schedule(long delayMillis) {
        if (this.scheduled) {
            this.alarmManager.cancel(this);
        }
        this.alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMillis, this.tag, this, this.handler);
        this.scheduled = true;
    }

    /**
     * Does nothing when no alarm is pending.
     */
    public final void cancel() {
        if (this.scheduled) {
            this.alarmManager.cancel(this);
            this.scheduled = false;
        }
    }

    @Override
    public final void onAlarm() {
        // Cleared before forwarding, so a listener that schedules again leaves the flag true.
        this.scheduled = false;
        this.listener.onAlarm();
    }
}

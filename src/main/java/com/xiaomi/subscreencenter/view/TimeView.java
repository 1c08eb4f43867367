package com.xiaomi.subscreencenter.view;

import android.content.Context;
import android.content.IntentFilter;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

import app.device.ConfigHolder;
import app.device.SubScreenDeviceConfig;
import app.ui2.IntentReceiver;

/**
 * Clock text on the assistant panel. While enabled it is one of the device config's time tick
 * listeners, so it refreshes at each minute; clock and zone changes arrive through its receiver.
 */
public class TimeView extends TextView {
    public static final int INITIAL_FLAGS = 0;
    public final IntentReceiver timeReceiver = new IntentReceiver(this, 8);
    public final Runnable tickListener = new Runnable() {
        @Override
        public void run() {
            updateTime(false);
        }
    };
    public Calendar calendar = Calendar.getInstance();
    public boolean timeTickEnabled;

    public TimeView(Context context) {
        this(context, null);
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateTime(true);
    }

    /** Shows the current time; timeChanged reloads the zone after a clock or zone change. */
    public final void updateTime(boolean timeChanged) {
        if (timeChanged) {
            calendar = Calendar.getInstance(TimeZone.getDefault());
        }
        calendar.setTimeInMillis(System.currentTimeMillis());
        setText(DateFormat.format(DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "h:mm", calendar));
    }

    /** Joins or leaves the minute ticks of the device config; joining starts the tick alarm. */
    public final void setTimeTickEnable(boolean enable) {
        if (enable == timeTickEnabled) {
            return;
        }
        timeTickEnabled = enable;
        SubScreenDeviceConfig config = ConfigHolder.config;
        if (enable) {
            updateTime(false);
            config.timeTickListeners.add(tickListener);
            config.scheduleTimeTick();
        } else {
            config.timeTickListeners.remove(tickListener);
            if (config.timeTickListeners.isEmpty() && config.timeTickScheduler != null) {
                config.timeTickScheduler.cancel();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.TIME_SET");
        filter.addAction("android.intent.action.TIMEZONE_CHANGED");
        getContext().registerReceiver(timeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        updateTime(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(timeReceiver);
    }
}

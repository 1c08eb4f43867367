/*
 * Alarm callback whose type picks the owner. Type 0 marks a DozeService as in low light and moves
 * it to screen state 1, which the log reports as turning the screen off. Any other type
 * reschedules the time tick on a SubScreenDeviceConfig.
 */
package app.screen;

import android.app.AlarmManager;

import app.device.SubScreenDeviceConfig;
import com.xiaomi.subscreencenter.doze.DozeService;

import logger.FLLog;

public final class DozeAlarmListener implements AlarmManager.OnAlarmListener {

    public final Object owner;
    public final int type;

    public DozeAlarmListener(Object obj, int i) {
        this.type = i;
        this.owner = obj;
    }

    @Override
    public final void onAlarm() {
        switch (this.type) {
            case 0:
                DozeService dozeService = (DozeService) this.owner;
                dozeService.lowLight = true;
                dozeService.setDozeScreenState(1);
                FLLog.w("SubScreenDozeService", "light sensor update -> low always 5 min so screen turn off");
                return;
            default:
                ((SubScreenDeviceConfig) this.owner).scheduleTimeTick();
        }
    }
}

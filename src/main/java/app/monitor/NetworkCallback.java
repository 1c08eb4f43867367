/*
 * Handles messages on the looper it was built with, and the fixed handlerType decides the work.
 * Type 0 runs an upload pass for each message. The pass stops when the device is not provisioned,
 * there is no network or the store is empty. Otherwise it pulls up to 21 batches from the
 * CallbackTask store, pings each record's url and marks its id as uploaded or failed. Any other
 * type treats a message 0 carrying a String as an app id and runs a HandlerTask for it on the
 * executor. scheduleCheck keeps at most one pending message 0 by replacing any earlier one.
 */
package app.monitor;

import ad.monitor.AdMonitorInfo;

import app.actionsheet.HandlerTask;

import database.CallbackTask;

import app.ui2.ConfigChecker;
import app.ui2.ExecutorUtils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bumptech.glide.d_2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Handler whose work depends on {@link #handlerType}: 0 uploads pending ad monitor records,
 * any other value schedules an app config update.
 */
public final class NetworkCallback extends Handler {
    public NetworkCallback(Looper looper, int type) {
        super(looper);
        handlerType =type;
    }


    /**
     * Any pending message 0 is removed first, so the new delay replaces the old timer rather than
     * adding a second one.
     */
    public void scheduleCheck(long delay) {
        removeMessages(0);
        d_2.e("AdMonitorUploadTimer", "will post msg, prio=" + 0 + ", delay=" + delay);
        sendEmptyMessageDelayed(0, delay);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch(handlerType) {
            case 0:
                super.handleMessage(msg);
                d_2.e("AdMonitorUploadTimer", "AdMonitorUploadTimer.handleMessage, msg.what=" + msg.what);
                // One catch covers the whole pass, so a failure in the store or a ping is only
                // logged. The handler posts nothing itself afterwards, so another pass needs
                // another scheduleCheck.
                try {
                    if(ConfigChecker.isNotProvisioned("AdMonitorUploader")) {
                        d_2.e("AdMonitorUploader", "the device is not provisioned, stop poll!");
                    } else if(!d_2.i()) {
                        d_2.e("AdMonitorUploader", "network is unconnected, stop poll!");
                    } else {
                        if(CallbackTask.getInstance().countRecords() != 0L) {
                            d_2.e("AdMonitorUploader", "\u5373\u5c06\u8bfb\u53d6\u6570\u636e\u5e93\u5e76\u4e0a\u4f20\u6570\u636e");
                            int round = 0;
                            // `round` runs from 0 to 20, so one pass handles at most 21 batches.
                            while(round <= 20) {
                                // The store is refreshed before every batch request, so each round
                                // sees the marks made in the round before.
                                CallbackTask.getInstance().refresh();
                                MonitorBatch batch = CallbackTask.getInstance().nextBatch();
                                if(batch == null || batch.records == null || batch.records.size() <= 0) {
                                    d_2.e("AdMonitorUploader", "\u6ee1\u8db3\u6761\u4ef6\u7684adMonitor\u8bb0\u5f55\u4e3a\u7a7a\uff0c\u5373\u5c06\u8fd4\u56de");
                                    break;
                                }

                                ArrayList ids = batch.records;
                                ArrayList deSucIds = new ArrayList();
                                ArrayList failIds = new ArrayList();
                                Iterator iterator = ids.iterator();

                                // Records are split by the ping of their url. Ids go to deSucIds
                                // when it succeeds and to failIds otherwise.
                                while(iterator.hasNext()) {
                                    AdMonitorInfo item = (AdMonitorInfo)iterator.next();
                                    if(com.bumptech.glide.AppStatics.pingMonitor(item.url)) {
                                        deSucIds.add(Integer.valueOf(item.id));
                                    } else {
                                        failIds.add(Integer.valueOf(item.id));
                                    }
                                }

                                // The store is called only for non-empty id lists.
                                if(deSucIds.size() > 0) {
                                    CallbackTask.getInstance().markUploaded(deSucIds);
                                }

                                if(failIds.size() > 0) {
                                    CallbackTask.getInstance().markFailed(failIds);
                                }

                                // A batch with hasMore set ends the pass. Otherwise the loop goes
                                // on until an empty batch or the round limit.
                                if(batch.hasMore) {
                                    d_2.e("AdMonitorUploader", "No more ad monitor records");
                                    break;
                                }

                                ++round;
                            }
                        } else {
                            d_2.e("AdMonitorUploader", "no data remain in db, stop poll!");
                        }
                    }
                } catch (Throwable e) {
                    d_2.e("AdMonitorUploader", "uploadData Throwable:" + e.getMessage());
                }

                break;
            default:
        d_2.e("AppConfigUpdater", "ScheduleCloudHandler.handleMessage, msg.what=" + msg.what);
        // Only message 0 is acted on. A non-String obj throws a ClassCastException, which the
        // catch logs.
        if(msg.what == 0) {
            if(msg.obj != null) {
                try {
                    String e = (String)msg.obj;
                    d_2.e("AppConfigUpdater", "ScheduleCloudHandler.handleMessage, appId: " + e);
                    ExecutorUtils.execute(new HandlerTask(e,8));
                }catch (Exception exception)
                {
                    d_2.g("AppConfigUpdater", "handleMessage error: " + exception.getMessage());
                }
            } else {
                d_2.e("AppConfigUpdater", "ScheduleCloudHandler.handleMessage, msg.obj is null");
            }
        }
        break;}
    }

    /**
     * Fixed at construction; handleMessage switches on it for every message.
     */
    public final int handlerType;

}

/*
 * Packs four unrelated jobs into one Runnable, chosen by taskType, with target cast to the
 * matching type: repeating a picker's long-press step, sending a saved page-end event, starting
 * upload work and scheduling timed upload messages, or passing a connectivity change to a network
 * callback. flag carries each job's boolean input. Any taskType other than 0, 1 or 2 takes the
 * network branch.
 */
package widget.picker;

import android.net.ConnectivityManager;
import android.text.TextUtils;

import app.actionsheet.HandlerTask;
import app.receiver.UploadHandler;
import app.startup.EventSink;
import app.ui2.ExecutorUtils;
import app.ui2.ViewHelper;
import app.util.DeviceUtil;

import app.util.ErrorLogger;
import core.ChoreographerHolder;

import com.bumptech.glide.d_2;
import com.bumptech.glide.util.Util;

import miuix.pickerwidget.widget.NumberPicker;

import org.json.JSONObject;

public final class TaskRunnable implements Runnable {
    public final int taskType;
    public final Object target;
    public boolean flag;

    public TaskRunnable(Object target, boolean flag, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.flag = flag;
    }
    /**
     * Builds a long-press stepper; flag keeps its default of false until set.
     */
    public TaskRunnable(NumberPicker numberPicker) {
        this.taskType = 0;
        this.target = numberPicker;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0: {
                // flag is read on every run and is not final, so the value passed to
                // changeValueByOne can change between posts.
                boolean cancelDivideByTen = this.flag;
                NumberPicker picker = (NumberPicker) target;

                picker.changeValueByOne(cancelDivideByTen);
                // Reposts itself, so the value keeps stepping once per interval until the callback
                // is removed from the picker's queue.
                picker.postDelayed(this, picker.mLongPressUpdateInterval);
                return;
            }
            case 1: {
                ChoreographerHolder holder = (ChoreographerHolder) target;
                try {
                    // Nothing happens when no page-end record is saved. If the JSON has no object
                    // under "B", optJSONObject returns null, and the put throws into the catch
                    // below.
                    String pageEnd = ViewHelper.getPrefString("page_end");
                    if (!TextUtils.isEmpty(pageEnd)) {
                        JSONObject pageEndJson = new JSONObject(pageEnd);
                        pageEndJson.optJSONObject("B").put("app_end", this.flag);
                        ((EventSink) holder.eventSink).onEvent("onetrack_pa", pageEndJson.toString());
                        if (d_2.a) {
                            d_2.e("BaseOneTrackImp", "trackPageEndAuto");
                        }

                        // Cleared only after a successful send, so a record that failed stays
                        // saved.
                        ViewHelper.putPrefString("page_end", "");
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e, new StringBuilder("trackPageEndAuto error:"), "BaseOneTrackImp");
                }

                return;
            }
            case 2: {
                UploadHandler uploadHandler = (UploadHandler) target;
                // The upload work is queued before flag is checked, so it runs on every call.
                HandlerTask handlerTask = new HandlerTask(uploadHandler, 13);
                ExecutorUtils.execute(handlerTask);
                try {
                    if (this.flag) {
                        // For each message type 0, 1 and 2, schedules an empty message after that
                        // type's interval, but only if none is pending, so repeated runs do not
                        // stack duplicates.
                        int[] messageTypes = new int[]{0, 1, 2};
                        int index = 0;
                        while (index < 3) {
                            int messageType = messageTypes[index];
                            long delay = ((long)DeviceUtil.getUploadInterval(messageType));
                            if (!uploadHandler.hasMessages(messageType)) {
                                uploadHandler.sendEmptyMessageDelayed(messageType, delay);
                            }

                            ++index;
                        }
                    }
                } catch (Exception e) {
                    d_2.e("UploadTimer", "netReceiver error: " + e);
                }

                return;
            }
            default: {
                boolean connected = this.flag;
                // The target is Glide's network callback. Its own monitor keeps the connected
                // state: handed the new value through the callback, it updates it on the main
                // thread and tells its listener only when the value actually changes.
                ConnectivityManager.NetworkCallback networkCallback = (ConnectivityManager.NetworkCallback) target;

                // Throws when not on the main thread, before the callback is touched.
                Util.assertMainThread();

                // The callback receives a null network; only the choice between onAvailable and
                // onLost carries the new state.
                if (connected) {
                    networkCallback.onAvailable(null);
                } else {
                    networkCallback.onLost(null);
                }
            }
        }
    }
}

/*
 * A single Handler class serves several unrelated owners: kind is fixed at construction and picks
 * the branch of handleMessage that runs, and target holds the owner object that branch casts it
 * to. Kind 0 serves BroadcastManager screen and network messages, 1 manages an ActivityListener's
 * service binding, 2 shows a toast, 3 rebuilds a preference list, 4 drives SubScreenAodView, 5
 * dispatches dialog button clicks, 6 plays haptics, and every other kind appends decoded animation
 * frames. Each branch acts on msg.what and does nothing for codes it does not handle. If target
 * does not match the kind, the cast throws ClassCastException.
 */
package app.startup;


import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceScreen;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import logger.FLLog;

import miui.util.HapticFeedbackUtil;

import app.monitor.ActionCallback;
import app.monitor.NetworkCallback;
import app.tracking.CallbackTask;
import app.dispatch.Dispatcher;
import app.util.ErrorLogger;
import app.receiver.HapticTarget;
import app.receiver.UploadHandler;
import app.receiver.UploadWorker;
import app.screen.SubScreenAodView;
import app.ui2.KeyPath;
import app.util.DeviceUtil;
import v3.AnimFrame;
import v3.FrameDecodeInfo;
import v3.FrameDecodeTask;
import v3.FrameDecoder;
import v3.FrameState;
import widget.picker.TaskRunnable;

public final class TaskHandler extends Handler {
    /**
     * Final, so one instance serves a single owner type for its whole lifetime.
     */
    public final int kind;
    public Object target;

    /**
     * Handler's no-argument constructor binds to the calling thread's Looper; for kind 5, target
     * must then be assigned separately, as a WeakReference to the dialog.
     */
    public TaskHandler() {
        this.kind = 5;
    }

    public TaskHandler(Object owner, Looper loop, int kind) {
        super(loop);
        this.kind = kind;
        target = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (kind) {

            case 0: {
                if (msg == null) {
                    break;
                }

                int m = msg.what;
                // target must be the BroadcastManager that created this handler.
                final BroadcastManager mgr = (BroadcastManager) target;

                // Codes 100 and 101 both notify every registered EventSink through
                // onScreenChanged; the copy-on-write list is unaffected by sinks added or removed
                // during the loop, but an exception from one sink stops the loop for the rest and
                // is only logged.
                if (m == 100 || m == 101) {
                    try {
                        CopyOnWriteArrayList<EventSink> list = (CopyOnWriteArrayList) mgr.receivers;
                        for (EventSink r : list) {
                            if (m == 100) {
                                r.onScreenChanged();
                            } else if (m == 101) {
                                r.onScreenChanged();
                            }
                        }
                    } catch (Exception e) {
                        com.bumptech.glide.d_2.f("BroadcastManager", "screenReceiver exception: ", e);
                    }
                }

                // Network messages are acted on only when netPending is already true, and the flag
                // is set afterwards in every case; for example, the first code 10 after
                // construction is skipped and sets the flag, and the second and later ones are
                // processed.
                if (msg.what == 10) {


                    if (((AtomicBoolean) mgr.netPending).get()) {
                        try {
                            Intent intent = (Intent) msg.obj;
                            // DeviceUtil.enabled is overwritten with d_2.i(), and the log reports
                            // that result as the connection state; everything below runs only when
                            // it is true.
                            DeviceUtil.enabled = com.bumptech.glide.d_2.i();

                            com.bumptech.glide.d_2.e("BroadcastManager",
                                    "Only one of allowed NetworkInfo :false ,network status changed, isNetworkConnected: "
                                            + DeviceUtil.enabled);

                            if (DeviceUtil.enabled) {
                                // With netEnabled set, the NetworkCallback delegate, if one is
                                // present, is asked to check again after 1000 ms.
                                if (mgr.netEnabled) {
                                    ActionCallback fallback = ActionCallback.getInstance();
                                    if (DeviceUtil.enabled) {
                                        NetworkCallback cb = (NetworkCallback) fallback.delegate;
                                        if (cb != null) {
                                            cb.scheduleCheck(1000L);
                                        }
                                    } else {
                                        fallback.getClass();
                                    }
                                }

                                // With uploadEnabled set, a kind 2 TaskRunnable carrying the
                                // upload handler and the connected flag is handed to Dispatcher; a
                                // missing handler is only logged.
                                if (mgr.uploadEnabled) {
                                    CallbackTask flow = UploadWorker.uploadQueue;
                                    boolean connected = DeviceUtil.enabled;
                                    UploadHandler h = (UploadHandler) flow.handler;
                                    if (h != null) {
                                        Dispatcher.execute(new TaskRunnable(h, connected, 2));
                                    } else {
                                        com.bumptech.glide.d_2.g("UploaderEngine",
                                                "*** " + "impossible" + ", upload" + " " + "timer should not be null");
                                    }
                                }
                            }
                        } catch (Throwable t) {
                            // Any failure in this branch is logged and does not propagate out of
                            // handleMessage.
                            ErrorLogger.log(t,
                                    new StringBuilder("MESSAGE_BROADCAST_NET_RECEIVER throwable:"),
                                    "BroadcastManager");
                        }
                    }
                    ((AtomicBoolean) mgr.netPending).set(true);
                }
            }
            break;
            case 1: {
                super.handleMessage(msg);
                int what = msg.what;
                final ActivityListener listener = (ActivityListener) target;
                if (what == 2) {
                    // Binding starts only if no bind is in progress, none has succeeded and no
                    // analytics object is held; otherwise only the state is logged, so repeated
                    // code 2 messages do not bind twice.
                    if (!listener.connecting.get() && !listener.bindSuccess.get() &&
                            listener.analytics == null) {
                        final AtomicBoolean isBindSuccess = listener.bindSuccess;
                        final PriorityKeyFunction connection = listener.connection;
                        final Context context = listener.context;

                        // connecting is raised before bindService and lowered after both the
                        // success and failure paths, so other readers of the flag see the bind in
                        // progress.
                        listener.connecting.set(true);
                        boolean result = false;
                        try {
                            Intent intent = new Intent();
                            // The intent names an explicit component by package and class.
                            intent.setClassName("com.miui.analytics",
                                    "com.miui.analytics.onetrack.OneTrackService");
                            result = context.bindService(intent, connection,
                                    Context.BIND_AUTO_CREATE);
                            // Even when bindService returns false, the connection is unbound right
                            // away, and any failure of that unbind is only logged.
                            if (!result) {
                                isBindSuccess.set(false);
                                try {
                                    context.unbindService(connection);
                                } catch (Throwable t) {
                                    Log.d("ServiceConnectManager",
                                            "unbindService e1: " + t.getMessage());
                                }
                            } else {
                                isBindSuccess.set(true);
                            }
                            com.bumptech.glide.d_2.e("ServiceConnectManager",
                                    "bindService: "
                                            + " mConnecting: " + listener.connecting + " bindResult:" + result);
                        } catch (Throwable e) {
                            // On an exception, the flags are reset and the connection is unbound
                            // before the cause is logged.
                            try {
                                isBindSuccess.set(false);
                                listener.connecting.set(false);
                                context.unbindService(connection);
                            } catch (Throwable t) {
                                Log.d("ServiceConnectManager",
                                        "bindService e1: " + t.getMessage());
                            }
                            ErrorLogger.log(e, new StringBuilder("bindService e: "),
                                    "ServiceConnectManager");
                        }
                        listener.connecting.set(false);
                        break;
                    } else {
                        com.bumptech.glide.d_2.e("ServiceConnectManager", "ensureService" +
                                " mConnecting: " + listener.connecting.get() + " mIsBindSuccess:" + listener.bindSuccess.get() + " " +
                                "mAnalytics: " + (listener.analytics == null ? 0 : 1));
                        break;
                    }
                } else if (what == 1) {
                    listener.disconnect();
                }

            }
            break;
            case 2: {
                int msgWhat = msg.what;
                if (msgWhat == 100) {
                    // Code 100 shows the Bundle's hint string as a long toast, using the context
                    // held by KeyPath.
                    String message = msg.getData().getString("hint");
                    Toast.makeText((Context) ((KeyPath) target).context, message, Toast.LENGTH_LONG).show();
                    break;
                }


            }
            break;
            case 3: {
                if (msg.what == 1) {
                    // Code 1 attaches a fresh PreferenceGroupAdapter for the current screen and
                    // then calls onAttached; nothing happens while no screen is set.
                    final PreferenceFragmentCompat host = (PreferenceFragmentCompat) target;
                    PreferenceScreen screen = host.getPreferenceScreen();
                    if (screen != null) {
                        // The fragment's own adapter factory is protected; this is its default.
                        host.getListView().setAdapter(new PreferenceGroupAdapter(screen));
                        screen.onAttached();
                    }
                }
            }
            break;
            case 4: {
                int what = msg.what;
                final SubScreenAodView cast = (SubScreenAodView) target;
                // Code 1 starts the dream display through the static helper; code 2 logs with the
                // view's hash code and calls animateDisplay(false).
                if (what == 1) {
                    SubScreenAodView.handleDreamStart(cast);
                } else if (what == 2) {
                    FLLog.w("SubScreenAodController", "SubScreen aod onDreamingStopped! " + cast.hashCode());
                    cast.animateDisplay(false);
                }


            }
            break;

            case 5: {
                int w = msg.what;
                // Only what values -3 to -1 are forwarded, matching DialogInterface's
                // BUTTON_NEUTRAL, BUTTON_NEGATIVE and BUTTON_POSITIVE; the listener travels in
                // msg.obj, and the dialog comes from the weak reference, which yields null once
                // the dialog is collected. Code 1 instead dismisses the DialogInterface carried in
                // msg.obj.
                if (w < 0 && w >= -3) {
                    android.content.DialogInterface.OnClickListener cb = (android.content.DialogInterface.OnClickListener) msg.obj;
                    WeakReference dlg = (WeakReference) target;
                    cb.onClick((DialogInterface) dlg.get(), msg.what);
                } else if (w == 1) {
                    ((DialogInterface) msg.obj).dismiss();
                }

            }
            break;
            case 6: {
                int param = msg.what;
                HapticTarget app = (HapticTarget) target;
                // Codes 2 and 3 play effect 0, code 1 plays 0xd8, and code 4 plays whatever effect
                // id the sender put in arg1; other codes are ignored.
                if (param == 2 || param == 3) {
                    ((HapticFeedbackUtil) app.feedbackUtil).performExtHapticFeedback(0);
                } else if (param == 1) {
                    ((HapticFeedbackUtil) app.feedbackUtil).performExtHapticFeedback(0xd8);
                } else if (param == 4) {
                    int realWhat = msg.arg1;
                    ((HapticFeedbackUtil) app.feedbackUtil).performExtHapticFeedback(realWhat);
                }
            }
            break;
            default: {
                // Code 1 consumes the decode result left in state.pendingInfo, which must already
                // be stored; clearing the field first means each result is handled at most once.
                if (msg.what == 1) {
                    final FrameDecodeTask task = (FrameDecodeTask) target;
                    final FrameState state = task.state;
                    final FrameDecodeInfo info = state.pendingInfo;
                    state.pendingInfo = null;

                    if (info.success) {
                        final FrameDecoder decoder = info.decoder;

                        if (decoder != null) {
                            // The log reports the thread id, decoded count, success flag and the
                            // frame count as it was before the update below.
                            Log.d("dumpFrameIndex", String.format("Thread#%d: decoded %d frames [%s] [%d]",
                                    Long.valueOf(Thread.currentThread().getId()),
                                    Integer.valueOf(info.decoder.getDecodedCount()),
                                    Boolean.valueOf(info.success),
                                    Integer.valueOf(task.frameCount)));

                            // Once the decoder reports finished, frameCount takes its totalFrames,
                            // which turns on the index wrap-around below.
                            if (decoder.finished) {
                                // Update frame count
                                task.frameCount = decoder.finished ? decoder.totalFrames : 0;
                            }
                            int count = decoder.getDecodedCount();

                            if (count > 0) {
                                final ArrayList<AnimFrame> frames = task.frames;
                                // New frames continue numbering after the last stored frame, so
                                // frames must already hold at least one entry; for example, last
                                // index 8, three decoded frames and frameCount 10 give indices 9,
                                // 0 and 1, while with frameCount 0 they stay 9, 10 and 11.
                                int k = frames.get(frames.size() - 1).index;

                                for (int i = 0; i < count; ++i) {
                                    Bitmap bitmap = decoder.getFrame(i);
                                    int delay = decoder.getDelay(i);

                                    int index = k + 1 + i;
                                    int n = task.frameCount;

                                    if (n != 0) {
                                        index = index % n;
                                    }

                                    AnimFrame frame = new AnimFrame(bitmap, delay, index);
                                    frames.add(frame);
                                }
                            }
                            // Called whenever a decoder was present, even if it produced no
                            // frames.
                            task.onFramesDecoded();
                        }
                    }
                }
            }
            break;
        }
    }
}

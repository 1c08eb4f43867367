package quavetor;

import android.graphics.Bitmap;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import miuix.appcompat.app.floatingactivity.multiapp.IFloatingService;
import miuix.appcompat.app.floatingactivity.multiapp.IServiceNotify;

/**
 * Keeps the floating activities of each task (groups, by task id) and talks to the floating
 * service: closing snapshots and slide messages go to it once it is bound.
 */
public final class MultiAppManager {
    public static MultiAppManager INSTANCE;
    /** Requests to the floating service. */
    public static final int MSG_ADD_RECORD = 1;
    public static final int MSG_REMOVE_RECORD = 2;
    public static final int MSG_SNAPSHOT = 3;
    /** Syncs and stack checks closer together than this (ms) are skipped. */
    public static final long THROTTLE_MS = 100;

    public final SparseArray<ArrayList<LayoutConfig>> groups = new SparseArray<>();
    public IFloatingService service;
    /** The snapshot view shown over the previous activity while this one closes. */
    public WeakReference snapshotRef;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The connection the floating service was bound with (unbound on the service's request). */
    public ServiceConnection connection;
    public boolean bound;
    public long lastSyncTime;
    public long lastCheckTime;

    public static boolean isThrottled(long lastTime) {
        return System.currentTimeMillis() - lastTime < THROTTLE_MS;
    }

    /** Drops the records whose activity is gone and renumbers each task's stack. */
    public static void refreshState(MultiAppManager manager) {
        if (manager == null) {
            return;
        }
        for (int i = 0; i < manager.groups.size(); i++) {
            ArrayList<LayoutConfig> group = manager.groups.valueAt(i);
            for (int j = group.size() - 1; j >= 0; j--) {
                LayoutConfig config = group.get(j);
                if (config.activity == null || config.activity.isDestroyed()) {
                    config.detached = true;
                    group.remove(j);
                }
            }
            for (int j = 0; j < group.size(); j++) {
                group.get(j).index = j;
            }
        }
    }

    /** Adds the record on top of its task's stack (if new) and registers it with the service. */
    public void addRecord(LayoutConfig config) {
        ArrayList<LayoutConfig> group = groups.get(config.taskId);
        if (group == null) {
            group = new ArrayList<>();
            groups.put(config.taskId, group);
        }
        if (!group.contains(config)) {
            config.index = group.size();
            group.add(config);
        }
        IFloatingService floatingService = service;
        if (floatingService != null && config.task instanceof IServiceNotify) {
            try {
                floatingService.registerNotifier((IServiceNotify) config.task, config.token);
            } catch (RemoteException e) {
                Log.w("MFloatingSwitcher", "registerNotifier failed", e);
            }
        }
    }

    /** Tells the service that the record is live in the task. */
    public void notifyRecord(int taskId, String token) {
        sendMessage(MSG_ADD_RECORD, recordBundle(taskId, token));
    }

    /** Tells the service that the record is gone. */
    public void notifyRemoved(int taskId, String token) {
        sendMessage(MSG_REMOVE_RECORD, recordBundle(taskId, token));
    }

    private static Bundle recordBundle(int taskId, String token) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_task_id", taskId);
        bundle.putString("key_request_identity", token);
        return bundle;
    }

    /** How many floating activities the task's stack holds. */
    public int getStackIndex(int taskId) {
        ArrayList<LayoutConfig> group = groups.get(taskId);
        return group == null ? 0 : group.size();
    }

    /** Floating activities of the task that are not finishing. */
    public int countTasks(int taskId) {
        ArrayList<LayoutConfig> group = groups.get(taskId);
        int count = 0;
        if (group != null) {
            for (LayoutConfig config : group) {
                if (!config.finished && config.activity != null && !config.activity.isFinishing()) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Floating activities of the task that still have a live activity, finishing or not. */
    public int countRunningTasks(int taskId) {
        ArrayList<LayoutConfig> group = groups.get(taskId);
        int count = 0;
        if (group != null) {
            for (LayoutConfig config : group) {
                if (config.activity != null && !config.activity.isDestroyed()) {
                    count++;
                }
            }
        }
        return count;
    }

    public LayoutConfig findLayout(int taskId, String identity) {
        ArrayList<LayoutConfig> group = groups.get(taskId);
        if (group != null) {
            for (LayoutConfig config : group) {
                if (identity != null && identity.equals(config.token)) {
                    return config;
                }
            }
        }
        return null;
    }

    /** Marks the activity closing, so the counts no longer take it as live. */
    public void markClosing(int taskId, String identity) {
        LayoutConfig config = findLayout(taskId, identity);
        if (config != null) {
            config.finished = true;
        }
    }

    /** Hands the closing activity's snapshot to the floating service. */
    public void saveSnapshot(Bitmap bitmap, int taskId, String identity) {
        if (bitmap == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("key_task_id", taskId);
        bundle.putString("key_request_identity", identity);
        bundle.putParcelable("key_snapshot", bitmap);
        sendMessage(MSG_SNAPSHOT, bundle);
    }

    /** Sends a request to the floating service; returns its answer, or null when not bound. */
    public Bundle sendMessage(int cmd, Bundle args) {
        IFloatingService floatingService = service;
        if (floatingService == null) {
            return null;
        }
        try {
            return floatingService.requestBundle(cmd, args);
        } catch (RemoteException e) {
            Log.w("MFloatingSwitcher", "request " + cmd + " failed", e);
            return null;
        }
    }
}

package app.receiver;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import quavetor.ServiceConnectionHandler;

import app.monitor.MonitorBatch;
import database.DatabaseHelper;

/**
 * One class serving several roles; kind picks the role:
 * 0 the analytics SDK's event cache manager (getInstance; its events table is drained through
 * target, the handler of its own thread), 5 the BitmapDrawable encoder's pool and bitmap encoder,
 * 9 a preference dialog fragment's miuix dialog builder, 23 the process-wide state holder whose
 * handler and feedbackUtil the startup code sets, 11 and 12 a vendor advertising-id service
 * binding (Huawei, Samsung): connection hands the binder to queue, a one-slot queue the caller
 * polls. lock guards the frame checker role.
 */
public final class HapticTarget {
    private static volatile HapticTarget instance;

    public final int kind;
    public final Object lock = new Object();
    public Object target;
    public Object handler;
    public Object feedbackUtil;
    public Object databaseHelper;
    public Object queue;
    public Object connection;
    public final Object first;
    public final Object second;
    public final boolean flag;

    public HapticTarget(int kind) {
        this(kind, null, null, false);
    }

    public HapticTarget(int kind, Object first, Object second, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flag = flag;
        if (kind == 11 || kind == 12) {
            this.queue = new LinkedBlockingQueue(1);
            this.connection = new ServiceConnectionHandler(this, kind == 11 ? 2 : 7);
        }
    }

    public static HapticTarget getInstance() {
        if (instance == null) {
            synchronized (HapticTarget.class) {
                if (instance == null) {
                    instance = new HapticTarget(0);
                }
            }
        }
        return instance;
    }

    /** Opens the event cache and starts the thread its drains run on; later calls do nothing. */
    public synchronized void init() {
        if (this.target != null) {
            return;
        }
        Context context = android.app.ActivityThread.currentApplication();
        this.databaseHelper = new DatabaseHelper(context, "onetrack_sys_imp.db", null, 1, 5);
        HandlerThread thread = new HandlerThread("SystemImpCacheManager");
        thread.start();
        this.target = new Handler(thread.getLooper());
    }

    public int countRecords() {
        DatabaseHelper helper = (DatabaseHelper) this.databaseHelper;
        if (helper == null) {
            return 0;
        }
        synchronized (helper) {
            Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM events", null);
            try {
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } finally {
                cursor.close();
            }
        }
    }

    /** The oldest stored events of appId, 50 at a time; hasMore is set when no more are left. */
    public MonitorBatch fetchBatch(String appId) {
        DatabaseHelper helper = (DatabaseHelper) this.databaseHelper;
        MonitorBatch batch = new MonitorBatch();
        batch.records = new ArrayList();
        if (helper == null || appId == null) {
            batch.hasMore = true;
            return batch;
        }
        synchronized (helper) {
            Cursor cursor = helper.getReadableDatabase().query("events",
                    new String[]{"event_name", "data", "timestamp"}, "appid = ?", new String[]{appId},
                    null, null, "timestamp ASC", "51");
            try {
                while (cursor.moveToNext() && batch.records.size() < 50) {
                    UsageRecord record = new UsageRecord();
                    record.name = cursor.getString(0);
                    record.value = cursor.getString(1);
                    record.time = cursor.getLong(2);
                    batch.records.add(record);
                }
                batch.hasMore = cursor.getCount() <= 50;
            } finally {
                cursor.close();
            }
        }
        return batch;
    }

    /** Deletes the events whose timestamps are listed; returns the rows deleted. */
    public int deleteEvents(List ids) {
        DatabaseHelper helper = (DatabaseHelper) this.databaseHelper;
        if (helper == null || ids == null || ids.isEmpty()) {
            return 0;
        }
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();
            int deleted = 0;
            for (Object id : ids) {
                deleted += db.delete("events", "timestamp = ?", new String[]{String.valueOf(id)});
            }
            return deleted;
        }
    }

    /** Kind 9: builds the dialog of the fragment held in second with the miuix builder. */
    public Dialog createDialog() {
        androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) this.second;
        return new miuix.appcompat.app.k_2(fragment.requireContext()).a();
    }
}

package app.ui2;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import org.json.JSONObject;

import java.util.concurrent.LinkedBlockingQueue;

import app.startup.TaskHandler;
import quavetor.ServiceConnectionHandler;

/**
 * One class serving several roles; kind picks the role:
 * 0 the tracking SDK's device registration processor (the single instance; context and handler,
 * whose kind 2 shows the registration hint), 6 the animated-image decoder's parsers and array pool
 * (first, second), 1 the edit text an ActionCallback works on (first), 10-12 a vendor
 * advertising-id service binding (ASUS, Lenovo, ZTE): connection hands the binder to queue, a
 * one-slot queue the caller polls. inner and transform are the wrapped source and mapping a
 * ReadOnlyIterator walks. Drawing code also passes it as a content key path.
 */
public final class KeyPath {
    public static volatile KeyPath instance;

    public final int kind;
    public Object context;
    public Object handler;
    public Object queue;
    public Object connection;
    public Object inner;
    public Object transform;
    public final Object first;
    public final Object second;

    public KeyPath(int kind) {
        this(null, kind, null);
        if (kind == 0) {
            this.context = android.app.ActivityThread.currentApplication();
            this.handler = new TaskHandler(this, Looper.getMainLooper(), 2);
        } else if (kind >= 10 && kind <= 12) {
            this.queue = new LinkedBlockingQueue(1);
            this.connection = new ServiceConnectionHandler(this, kind == 10 ? 1 : kind == 11 ? 4 : 8);
        }
    }

    public KeyPath(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public KeyPath(android.widget.EditText editText) {
        this(editText, 1, null);
    }

    /**
     * Reads the write-back answer of a device registration; an answer whose code is not 0 is shown
     * to the user as the registration hint.
     */
    public static void onWriteBackResponse(KeyPath processor, String response) {
        String hint;
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("code", -1) == 0) {
                return;
            }
            hint = json.optString("msg", response);
        } catch (Exception e) {
            hint = response;
        }
        Message msg = Message.obtain();
        msg.what = 100;
        Bundle data = new Bundle();
        data.putString("hint", hint);
        msg.setData(data);
        ((TaskHandler) processor.handler).sendMessage(msg);
    }
}

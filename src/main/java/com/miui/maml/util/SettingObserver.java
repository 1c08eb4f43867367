/*
 * Watches one Android settings URI and, when it changes, reads the setting's current value through
 * a pluggable getter and passes it to a listener. The factory builds such an observer for a float
 * in the global settings table. Call register before changes are delivered and unregister to stop
 * them; onChange runs on the given handler.
 */
package com.miui.maml.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

public class SettingObserver<T> extends ContentObserver {
    private final Context mContext;
    private final String mKey;
    private final OnSettingChangeListener<T> mListener;
    private final Uri mUri;
    private final ValueGetter<T> mValueGetter;

    public interface OnSettingChangeListener<T> {
        void onSettingChanged(T t);
    }

    public static class SettingObserverFactory {
        public static Float getGlobalFloat(ContentResolver cr, String name) throws Settings.SettingNotFoundException {
            return readGlobalFloat(cr, name);
        }

        private static Float readGlobalFloat(ContentResolver cr, String name) throws Settings.SettingNotFoundException {
            return Float.valueOf(Settings.Global.getFloat(cr, name));
        }

        public static SettingObserver<Float> createGlobalFloat(Context context, Handler handler, String key, OnSettingChangeListener<Float> listener) {
            return new SettingObserver<>(handler, context, Settings.Global.getUriFor(key), key, SettingObserverFactory::getGlobalFloat, listener);
        }
    }

    public interface ValueGetter<T> {
        T get(ContentResolver contentResolver, String str) throws Settings.SettingNotFoundException;
    }

    public SettingObserver(Handler handler, Context context, Uri uri, String key, ValueGetter<T> valueGetter, OnSettingChangeListener<T> listener) {
        super(handler);
        // Stores the application context so the observer holds no shorter-lived context.
        this.mContext = context.getApplicationContext();
        this.mUri = uri;
        this.mKey = key;
        this.mValueGetter = valueGetter;
        this.mListener = listener;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Notifications for any other URI are ignored.
        if (uri.equals(this.mUri)) {
            try {
                // The value is read again from the content resolver. A missing setting throws
                // SettingNotFoundException, which is printed, and the listener is not called.
                this.mListener.onSettingChanged(this.mValueGetter.get(this.mContext.getContentResolver(), this.mKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void register() {
        // Passing false for notifyForDescendants means child URIs of this one do not trigger
        // onChange.
        this.mContext.getContentResolver().registerContentObserver(this.mUri, false, this);
    }

    public void unregister() {
        this.mContext.getContentResolver().unregisterContentObserver(this);
    }
}

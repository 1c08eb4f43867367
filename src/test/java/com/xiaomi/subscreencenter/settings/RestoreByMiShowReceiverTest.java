/*
 * Checks the restore broadcast. A row stored for user 10 with its switch off must be switched back
 * on, both in the provider's table and in the manager's in-memory map, once the main looper has
 * run the receiver.
 */
package com.xiaomi.subscreencenter.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import app.dalvanix.ManagerHolder;

import host.RearDisplayHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The restore broadcast that turns an app's rear-screen switch back on. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RestoreByMiShowReceiverTest {

    @Test
    public void restoreReEnablesTheAppsSwitch() {
        Application app = RearDisplayHost.start();
        ContentResolver resolver = app.getContentResolver();
        String pkg = "com.sankuai.meituan";
        ContentValues values = new ContentValues();
        values.put("pkgName", pkg);
        values.put("userId", 10);
        values.put("enable", 0);
        // Seed the provider with the package switched off (enable 0) for user 10, so the receiver
        // has a switch to turn back on.
        resolver.insert(SubScreenAppProvider.contentUri, values);

        // This is an explicit intent to the receiver class, and its extras use the lower-case keys
        // "userid" and "pkgname", not the table's column names.
        app.sendBroadcast(new Intent().setClassName(app, RestoreByMiShowReceiver.class.getName())
                .putExtra("userid", 10).putExtra("pkgname", pkg));
        // The broadcast is delivered on the main looper, so it is idled before reading back.
        shadowOf(Looper.getMainLooper()).idle();

        // The selection args name the user first, then the package.
        try (Cursor cursor = resolver.query(SubScreenAppProvider.contentUri, null, null, new String[] {"10", pkg}, null)) {
            cursor.moveToFirst();
            assertEquals(1, cursor.getInt(cursor.getColumnIndex("enable")));
        }
        assertEquals(Boolean.TRUE, ManagerHolder.manager.appEnabledMap.get(pkg));
    }
}

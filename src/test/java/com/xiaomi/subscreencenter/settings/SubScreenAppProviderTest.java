package com.xiaomi.subscreencenter.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.guide.GuideItem;
import app.guide.GuideSettingsFragment;

import host.RearDisplayHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The per-user app list through the manifest's authority, and the settings search rows. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SubScreenAppProviderTest {

    private static int count(ContentResolver resolver, String... args) {
        try (Cursor cursor = resolver.query(SubScreenAppProvider.contentUri, null, null, args, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void queryInsertDeletePerUser() {
        Application app = RearDisplayHost.start();
        ContentResolver resolver = app.getContentResolver();
        for (int user : new int[] {10, 11}) {
            ContentValues values = new ContentValues();
            values.put("pkgName", "com.example.a");
            values.put("userId", user);
            values.put("enable", 1);
            resolver.insert(SubScreenAppProvider.contentUri, values);
        }
        assertEquals(1, count(resolver, "10"));
        assertEquals(1, count(resolver, "11", "com.example.a"));
        assertEquals(0, count(resolver, "11", "com.example.b"));
        // delete takes the package first, then the user
        assertEquals(1, resolver.delete(SubScreenAppProvider.contentUri, null, new String[] {"com.example.a", "10"}));
        assertEquals(0, count(resolver, "10"));
        assertEquals(1, count(resolver, "11"));
    }

    @Test
    public void searchReturnsTheGuideRows() {
        Application app = RearDisplayHost.start();
        Uri uri = Uri.parse("content://com.xiaomi.subscreencenter.settings.SettingsSearchProvider/");
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            // One row per guide, in the guides' order, each opening the guide's detail screen.
            assertEquals(GuideSettingsFragment.GUIDES.size(), cursor.getCount());
            for (Object item : GuideSettingsFragment.GUIDES.values()) {
                cursor.moveToNext();
                String title = app.getString(((GuideItem) item).title);
                assertEquals(title, cursor.getString(cursor.getColumnIndex("title")));
                assertTrue(cursor.getString(cursor.getColumnIndex("summaryOn")).endsWith("/" + title));
                assertEquals(GuideDetailSetting.class.getName(), cursor.getString(cursor.getColumnIndex("intentTargetClass")));
            }
        }
    }
}

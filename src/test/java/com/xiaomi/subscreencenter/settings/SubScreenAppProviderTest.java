/*
 * Drives two content providers through the content resolver. The app provider keeps per-user rows
 * of package, user and enable flag. The test stores one package for two users and checks that
 * queries filter by user alone or by user and package, and that deletes remove only one user's
 * rows. The search provider returns one row per guide. Each row's target class and extra are used
 * to open the guide's detail page, whose summary must match that guide's own.
 */
package com.xiaomi.subscreencenter.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import app.guide.GuideItem;
import app.guide.GuideSettingsFragment;

import com.xiaomi.subscreencenter.R;
import host.RearDisplayHost;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The per-user app list through the manifest's authority, and the settings search rows. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SubScreenAppProviderTest {

    /**
     * Counts the rows a query returns. The args are a user id, optionally followed by a package
     * name, and no selection string is passed.
     */
    private static int count(ContentResolver resolver, String... args) {
        try (Cursor cursor = resolver.query(SubScreenAppProvider.contentUri, null, null, args, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void queryInsertDeletePerUser() {
        Application app = RearDisplayHost.start();
        ContentResolver resolver = app.getContentResolver();
        // Storing the same package for users 10 and 11 gives two rows, so a query for one user
        // must return exactly one.
        for (int user : new int[] {10, 11}) {
            ContentValues values = new ContentValues();
            values.put("pkgName", "com.example.a");
            values.put("userId", user);
            values.put("enable", 1);
            resolver.insert(SubScreenAppProvider.contentUri, values);
        }
        assertEquals(1, count(resolver, "10"));
        assertEquals(1, count(resolver, "11", "com.example.a"));
        // A package not stored for that user gives an empty cursor, so the count is 0.
        assertEquals(0, count(resolver, "11", "com.example.b"));
        // delete takes the package first, then the user
        assertEquals(1, resolver.delete(SubScreenAppProvider.contentUri, null, new String[] {"com.example.a", "10"}));
        assertEquals(0, count(resolver, "10"));
        assertEquals(1, count(resolver, "11"));
        // With one arg, the selection names the column and the arg is its value.
        assertEquals(1, resolver.delete(SubScreenAppProvider.contentUri, "userId", new String[] {"11"}));
        assertEquals(0, count(resolver, "11"));
    }

    @Test
    public void searchReturnsTheGuideRows() throws Exception {
        Application app = RearDisplayHost.start();
        // The search provider's authority is its class name, and the trailing slash leaves the
        // path empty.
        Uri uri = Uri.parse("content://com.xiaomi.subscreencenter.settings.SettingsSearchProvider/");
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            // One row per guide, in the guides' order, each opening the guide's detail screen.
            assertEquals(GuideSettingsFragment.GUIDES.size(), cursor.getCount());
            // GUIDES is walked as a Map, and the cursor must follow the same entry order, so each
            // moveToNext pairs with the next guide.
            for (Map.Entry<?, ?> guide : ((Map<?, ?>) GuideSettingsFragment.GUIDES).entrySet()) {
                cursor.moveToNext();
                GuideItem item = (GuideItem) guide.getValue();
                String title = app.getString(item.title);
                assertEquals(title, cursor.getString(cursor.getColumnIndex("title")));
                // summaryOn must end with a slash followed by the guide's title.
                assertTrue(cursor.getString(cursor.getColumnIndex("summaryOn")).endsWith("/" + title));
                assertEquals(GuideDetailSetting.class.getName(), cursor.getString(cursor.getColumnIndex("intentTargetClass")));
                // Settings opens the row's target with its extras ("name:value") as an intent extra.
                String[] extra = cursor.getString(cursor.getColumnIndex("extras")).split(":", 2);
                assertEquals("guide_key:" + guide.getKey(), extra[0] + ":" + extra[1]);
                // Rebuilds the intent Settings would send from the row's package and class columns
                // plus its single extra.
                Intent open = new Intent().setClassName(cursor.getString(cursor.getColumnIndex("intentTargetPackage")),
                        cursor.getString(cursor.getColumnIndex("intentTargetClass"))).putExtra(extra[0], extra[1]);
                GuideDetailSetting page = Robolectric.buildActivity(GuideDetailSetting.class, open).setup().get();
                assertEquals(app.getString(item.summary), ((TextView) page.findViewById(R.id.guide_summary)).getText().toString());
            }
            // Settings is another app: the page must be exported.
            assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, GuideDetailSetting.class), 0).exported);
        }
    }
}

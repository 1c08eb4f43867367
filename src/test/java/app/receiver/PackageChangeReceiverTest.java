/*
 * Robolectric test of the package-change receiver. It inserts an enabled row for a package through
 * SubScreenAppProvider and loads the manager's supported apps. It then adds one card of that
 * package under the widgets lock. A removal flagged as replacing keeps the row, while a plain
 * removal deletes it. The supported list is then reloaded on a background executor, and the cards
 * are dropped on the main thread, so the test polls while idling the main looper.
 */
package app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.UserHandle;

import app.dalvanix.DalvaNixManager;
import app.dalvanix.ManagerHolder;
import app.dalvanix.WidgetInfo;
import app.notification.NotificationParams;
import app.widget.util.DalvaNixUtils;

import com.xiaomi.subscreencenter.settings.SubScreenAppProvider;

import host.RearDisplayHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The package-change receiver the app registers for all users. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PackageChangeReceiverTest {

    @Test
    public void packageRemovedDropsTheRowAndTheCards() throws Exception {
        Application app = RearDisplayHost.start();
        ContentResolver resolver = app.getContentResolver();
        String pkg = "com.android.deskclock";
        int user = UserHandle.myUserId();
        ContentValues values = new ContentValues();
        values.put("pkgName", pkg);
        values.put("userId", user);
        values.put("enable", 1);
        // The provider row marks the package enabled for the own user, which the supported list
        // below is loaded from.
        resolver.insert(SubScreenAppProvider.contentUri, values);
        DalvaNixManager manager = ManagerHolder.manager;
        // The app's list as the manager loads it, then a card of that app.
        manager.refreshSupportedApps(false);
        assertTrue(manager.supportedPackages.contains(pkg));
        // The manager's widgets list is guarded by its own lock; both adding and counting cards
        // hold it.
        synchronized (manager.widgets) {
            manager.upsertWidget(DalvaNixUtils.buildBusinessKey(1, pkg, "alarm"), pkg, 1, "key1", "alarm", 1, 500, new Bundle(), new NotificationParams());
        }
        assertEquals(1, cards(manager, pkg));

        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", pkg, null))
                .putExtra(Intent.EXTRA_USER_HANDLE, user);
        // A removal that is part of an update keeps the app's row.
        app.sendBroadcast(new Intent(removed).putExtra(Intent.EXTRA_REPLACING, true));
        shadowOf(Looper.getMainLooper()).idle();
        // With EXTRA_REPLACING the removal is part of an update, so the row stays.
        assertEquals(1, rows(resolver, user, pkg));

        app.sendBroadcast(removed);
        shadowOf(Looper.getMainLooper()).idle();
        // A plain removal deletes the row at once on the main thread.
        assertEquals(0, rows(resolver, user, pkg));
        // The list is reloaded on the background executor, the cards are dropped on the main thread.
        for (int i = 0; i < 100 && cards(manager, pkg) > 0; i++) {
            Thread.sleep(20);
            // Each turn idles the main looper, because the cards are removed there after the
            // background reload.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, cards(manager, pkg));
    }

    private static int rows(ContentResolver resolver, int user, String pkg) {
        // There is no selection string; the two arguments, user and then package, are passed for
        // the provider to match.
        try (Cursor cursor = resolver.query(SubScreenAppProvider.contentUri, null, null,
                new String[] {String.valueOf(user), pkg}, null)) {
            return cursor.getCount();
        }
    }

    private static int cards(DalvaNixManager manager, String pkg) {
        synchronized (manager.widgets) {
            // Counts only this package's cards, so cards of other apps don't change the result.
            return (int) manager.widgets.stream().filter(w -> pkg.equals(((WidgetInfo) w).getPackageName())).count();
        }
    }
}

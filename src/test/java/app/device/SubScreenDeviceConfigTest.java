/*
 * Robolectric test of the user broadcast receiver registered at start. A user switch tells the
 * config's listeners whether the own user is running, and a user removal deletes that user's files
 * on a background thread. Listener calls are collected in a list, and the main looper is idled
 * after each broadcast so that the receiver runs.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.UserHandle;

import host.RearDisplayHost;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The user receiver the app registers at start: user switched and user removed. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SubScreenDeviceConfigTest {

    @Test
    public void userSwitchedTellsTheListenersAndUserRemovedDropsTheUsersFiles() throws Exception {
        Application app = RearDisplayHost.start();
        SubScreenDeviceConfig config = ConfigHolder.config;
        List<Boolean> seen = new ArrayList<>();
        config.addListener(running -> seen.add((Boolean) running), false);
        // Clearing the list drops anything delivered while registering, so only the broadcasts
        // below count.
        seen.clear();

        app.sendBroadcast(new Intent(Intent.ACTION_USER_SWITCHED).putExtra(Intent.EXTRA_USER_HANDLE, 10));
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_SWITCHED).putExtra(Intent.EXTRA_USER_HANDLE, UserHandle.myUserId()));
        shadowOf(Looper.getMainLooper()).idle();
        // Switching to user 10 reports false, and switching back to the own user reports true, in
        // that order.
        assertEquals(List.of(false, true), seen);
        assertTrue(config.userRunning);

        // The user directory for user 37, built from the template path by the app's own FileUtils.
        File userDir = new File(FileUtils.getFilePath(37, "/data/system/theme_magic/users/$user_id"));
        new File(userDir, "subscreencenter").mkdirs();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_REMOVED).putExtra(Intent.EXTRA_USER_HANDLE, 37));
        shadowOf(Looper.getMainLooper()).idle();
        // The files go on the background thread.
        for (int i = 0; i < 100 && userDir.exists(); i++) {
            // Up to 100 polls of 20 ms, about 2 s, for the background deletion.
            Thread.sleep(20);
        }
        assertFalse(userDir.exists());
    }
}

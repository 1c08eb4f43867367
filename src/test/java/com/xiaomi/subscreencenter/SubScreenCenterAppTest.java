package com.xiaomi.subscreencenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Bundle;

import app.assist.PinManagerHolder;
import app.dalvanix.DalvaNixManager;
import app.dalvanix.SharedStoreHolder;
import app.persistence.BroadcastDispatcher;
import app.device.ConfigHolder;
import app.device.FileUtils;
import app.device.SubScreenDeviceConfig;
import app.widget2.WidgetEntry;

import com.xiaomi.subscreencenter.settings.SubScreenAppProvider;

import host.RearDisplayHost;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SubScreenCenterAppTest {

    @Test
    public void startSetsUpDisplayAppListAndRestoredCards() {
        // An installed app of a known category, and a card and a pin saved by an earlier run.
        PackageInfo clock = new PackageInfo();
        clock.packageName = "com.android.deskclock";
        clock.applicationInfo = new ApplicationInfo();
        clock.applicationInfo.packageName = clock.packageName;
        Context system = ActivityThread.currentActivityThread().getSystemContext();
        Shadows.shadowOf(system.getPackageManager()).installPackage(clock);
        Bundle cardExtra = new Bundle();
        cardExtra.putBoolean("is_remote_view", true);
        cardExtra.putString("composite_key", "com.example.shop:7");
        ArrayList cards = new ArrayList();
        cards.add(new WidgetEntry(7001, 3, 0, cardExtra, false, null, null, null, null, null, true, false, 0));
        BroadcastDispatcher.persistWidgets(cards);
        SharedStoreHolder.store.cachedWidgets = null;
        Bundle pinExtra = new Bundle();
        pinExtra.putString("__PIN_CONTENT_TEXT__", "restored pin");
        WidgetEntry pin = new WidgetEntry(7002, 4, 0, pinExtra, false, null, null, null, null, null, true, true, 0);
        // The pin manager reads the saved pins once per process: where an earlier start in this
        // test process built it, the pins it holds are what a start restores.
        if (SubScreenCenterApp.instance == null) {
            ArrayList pins = new ArrayList();
            pins.add(pin);
            SharedStoreHolder.store.pins = pins;
        } else {
            PinManagerHolder.manager.pinMessages.add(pin);
        }

        try {
            RearDisplayHost.start();
            ShadowLooper.idleMainLooper();
            checkStart(pin);
        } finally {
            // The store's files are the host's (absolute paths shared by every run on it), and the
            // managers are process-wide: later tests in this JVM don't get these cards.
            new File(FileUtils.getUserFilePath(BroadcastDispatcher.WIDGET_PATH)).delete();
            PinManagerHolder.manager.pinMessages.remove(pin);
            synchronized (PinManagerHolder.manager.assistant.widgets) {
                PinManagerHolder.manager.assistant.removeWidgetByKey("com.example.shop:7");
                PinManagerHolder.manager.assistant.removeWidgetByKey("pin:message:" + pin.widgetId);
            }
        }
    }

    private static void checkStart(WidgetEntry pin) {
        // Device config from display 1 (904x572 px, the camera strip's inset, no rounded corner reported).
        assertEquals(904, SubScreenDeviceConfig.screenSize.x);
        assertEquals(572, SubScreenDeviceConfig.screenSize.y);
        assertEquals(904f / 572f, SubScreenDeviceConfig.scale, 0.0001f);
        assertEquals(RearDisplayHost.CAMERA_STRIP, SubScreenDeviceConfig.screenState);
        assertEquals(100, SubScreenDeviceConfig.brightness);
        assertNotNull(ConfigHolder.config.timeTickScheduler);

        // The user's app list, synced into the provider.
        Set<String> apps = new HashSet<>();
        try (Cursor cursor = SubScreenCenterApp.instance.getContentResolver()
                .query(SubScreenAppProvider.contentUri, null, null, new String[]{"0"}, null)) {
            while (cursor.moveToNext()) {
                apps.add(cursor.getString(cursor.getColumnIndex("pkgName")));
            }
        }
        assertEquals(Set.of("com.android.deskclock", "com.music.service"), apps);

        // The saved card and pin reach the assistant manager.
        DalvaNixManager manager = PinManagerHolder.manager.assistant;
        assertNotNull(manager.findWidget("com.example.shop:7"));
        assertTrue(manager.findWidget("pin:message:" + pin.widgetId).restored);
    }
}

package app.subscreen.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import app.dalvanix.DalvaNixManager;
import app.dalvanix.ManagerHolder;
import app.dalvanix.WidgetHolder;
import app.device.BgThread;
import app.widget2.WidgetEntry;

import com.xiaomi.subscreencenter.DalvaNixPanel;
import com.xiaomi.subscreencenter.R;
import com.xiaomi.subscreencenter.doze.DozeService;
import com.xiaomi.subscreencenter.service.SubScreenService;

import host.RearDisplayHost;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import subscreen.widget2.MamlBaseWidget;
import subscreen.widget2.SubScreenWidget;
import subscreen.widget2.WidgetDefaults;

/**
 * An app's notification posted to SubScreenService's binder becomes a card on the rear assistant
 * panel; removing it takes the card away; one the code can't place is turned away.
 * Rear params without RemoteViews make the business's preset MAML card.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox the start runs in (the app's logger setup stays there)
public class AssistantCardsTest {

    static final String DELIVERY = "com.sankuai.meituan";
    static final String RIDE = "com.sdu.didi.psnger";
    static final String CLOCK = "com.android.deskclock";

    @Test
    public void postedNotificationBecomesCardAndRemovalTakesItAway() throws Exception {
        Application app = RearDisplayHost.start();
        DalvaNixPanel panel = RearDisplayHost.launchRearHome(app).findViewById(R.id.dalvanix_panel);
        IBinder binder = bindWithApps(app, DELIVERY, RIDE);
        int card = (DELIVERY + ":7").hashCode();

        post(binder, 7, deliveryCard(app, "Rider 2 km away"));
        assertNotNull(findCard(panel, card));
        assertTrue(shows(panel, "Rider 2 km away"));
        // A second app's card, posted while the panel is shown, is the shown centre card.
        post(binder, RIDE, 3, card(RIDE, "carHailing", "Driver arriving"));
        SubScreenWidget centre = ((WidgetHolder) panel.widgetLayouts.get(1)).widget;
        assertEquals((RIDE + ":3").hashCode(), centre.widgetId);
        assertTrue(centre.view.isShown() && centre.view.getWidth() > 0);
        View root = panel.getRootView();
        RearDisplayHost.picture(root, "assistant-cards");
        // The rear screen's AOD puts the shown cards into their AOD state and takes them out
        // again; they stay shown throughout.
        DozeService dream = Robolectric.buildService(DozeService.class).create().get();
        dream.onDreamingStarted();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(centre.aodMode && centre.exposed);
        dream.onDreamingStopped();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!centre.aodMode && centre.exposed);
        remove(binder, RIDE, 3);
        RearDisplayHost.swipe(root, root.getWidth() / 2f, 5, root.getHeight() * 0.8f);
        assertTrue(panel.widgetContainer.getHeight() > root.getHeight() / 2); // the cards' room

        remove(binder, DELIVERY, 7);
        assertEquals(null, findCard(panel, card));

        // Focus permission changes: the card stays while it may show, goes once neither holds.
        post(binder, 7, deliveryCard(app, "Rider at the door"));
        assertNotNull(findCard(panel, card));
        focusChanged(binder, false, true);
        assertNotNull(findCard(panel, card));
        focusChanged(binder, false, false);
        assertEquals(null, findCard(panel, card));
    }

    @Test
    public void aShorterListWithoutIndexKeepsThePanelRunning() throws Exception {
        Application app = RearDisplayHost.start();
        DalvaNixPanel panel = RearDisplayHost.launchRearHome(app).findViewById(R.id.dalvanix_panel);
        IBinder binder = bindWithApps(app, DELIVERY, RIDE);
        post(binder, 7, deliveryCard(app, "Rider 2 km away"));
        post(binder, RIDE, 3, card(RIDE, "carHailing", "Driver arriving"));
        // The system's own list for the panel (binder code 1) carries no index (-1).
        RearDisplayHost.sendCards(2, List.of(WidgetEntry.ofText(8300, "one", null)));
        assertEquals(1, panel.getAllWidgets().size());
        remove(binder, RIDE, 3);
        remove(binder, DELIVERY, 7);
        assertTrue(panel.getAllWidgets().isEmpty());
    }

    @Test
    public void rearParamsWithoutViewsMakeThePresetCards() throws Exception {
        // Panels of launchers that earlier tests in this JVM started stay in the static widget
        // registry; their card animations would overlap this one's.
        WidgetDefaults.SHARED.listenersBySource.clear();
        Application app = RearDisplayHost.start();
        DalvaNixPanel panel = RearDisplayHost.launchRearHome(app).findViewById(R.id.dalvanix_panel);
        IBinder binder = bindWithApps(app, DELIVERY, RIDE, CLOCK);

        Bundle noParams = new Bundle();
        noParams.putString("android.title", "Order placed");
        post(binder, DELIVERY, 8, noParams);
        assertEquals(null, findCard(panel, (DELIVERY + ":8").hashCode()));
        post(binder, DELIVERY, 9, rear("{\"business\":\"foodDelivery\"}"));
        assertPresetCard("foodDelivery", findCard(panel, (DELIVERY + ":9").hashCode()));
        // A focus param whose scene names no business takes the app's own.
        Bundle focus = new Bundle();
        focus.putString("miui.focus.param", "{\"scene\":\"queue\"}");
        post(binder, RIDE, 13, focus);
        assertPresetCard("carHailing", findCard(panel, (RIDE + ":13").hashCode()));
        post(binder, RIDE, 10, rear("{\"business\":\"carHailing\"}"));
        assertPresetCard("carHailing", findCard(panel, (RIDE + ":10").hashCode()));
        // A set alarm (alarm_type 2: not ringing) of the clock.
        post(binder, CLOCK, 11, rear("{\"business\":\"alarm\",\"maml_config\":{\"alarm_type\":2}}"));
        assertPresetCard("alarm", findCard(panel, (CLOCK + ":alarm:11").hashCode()));
        // Pulled down, the panel shows the card loaded from its file (a MAML root).
        View root = panel.getRootView();
        RearDisplayHost.swipe(root, root.getWidth() / 2f, 5, root.getHeight() * 0.8f);
        shadowOf(BgThread.getHandler().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        MamlBaseWidget shown = (MamlBaseWidget) ((WidgetHolder) panel.widgetLayouts.get(1)).widget;
        assertNotNull(shown.mamlView.getRoot());
        // A business with no card is turned away.
        post(binder, CLOCK, 12, rear("{\"business\":\"stopwatch\"}"));
        assertEquals(null, findCard(panel, (CLOCK + ":stopwatch:12").hashCode()));

        remove(binder, DELIVERY, 9);
        remove(binder, RIDE, 10);
        remove(binder, RIDE, 13);
        remove(binder, CLOCK, 11);
        assertTrue(panel.getAllWidgets().isEmpty());
    }

    /** The card is the business's MAML file, which the start restored from the assets. */
    static void assertPresetCard(String business, SubScreenWidget card) {
        shadowOf(BgThread.getHandler().getLooper()).idle();
        String path = ((MamlBaseWidget) card).path;
        assertEquals("/data/system/theme_magic/users/0/subscreencenter/smart_assistant/" + business + ".zip", path);
        assertTrue(new File(path).isFile());
    }

    static Bundle rear(String param) {
        Bundle extras = new Bundle();
        extras.putString("miui.rear.param", param);
        return extras;
    }

    /**
     * The apps are installed (the phone says so with PACKAGE_ADDED) and may post notifications;
     * binds the service.
     */
    static IBinder bindWithApps(Application app, String... pkgs) throws InterruptedException {
        IBinder binder = Robolectric.buildService(SubScreenService.class).create().get().onBind(new Intent());
        for (String pkg : pkgs) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.sourceDir = app.getApplicationInfo().sourceDir;
            info.applicationInfo.setCodePath(info.applicationInfo.sourceDir);
            shadowOf(app.getPackageManager()).installPackage(info);
            RearDisplayHost.allowNotifications(pkg);
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg))
                    .putExtra("android.intent.extra.user_handle", 0));
            awaitAppList(pkg);
        }
        return binder;
    }

    /** The app list is (re)loaded on the manager's background pool: waits until it is done. */
    static void awaitAppList(String app) throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) DalvaNixManager.executor;
        for (int i = 0; i < 500 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
                || !Boolean.TRUE.equals(ManagerHolder.manager.appEnabledMap.get(app))); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bundle deliveryCard(Application app, String text) {
        return card(DELIVERY, "foodDelivery", text);
    }

    static Bundle card(String pkg, String business, String text) {
        Bundle extras = new Bundle();
        extras.putString("miui.rear.param", "{\"business\":\"" + business + "\"}");
        RemoteViews card = new RemoteViews(pkg, android.R.layout.simple_list_item_1);
        card.setTextViewText(android.R.id.text1, text);
        extras.putParcelable("miui.rear.rv", card);
        return extras;
    }

    static void post(IBinder binder, int id, Bundle extras) throws Exception {
        post(binder, DELIVERY, id, extras);
    }

    static void post(IBinder binder, String pkg, int id, Bundle extras) throws Exception {
        transact(binder, 3, data -> {
            data.writeInt(id);
            data.writeString(pkg);
            data.writeString("0|" + pkg + "|" + id + "|null|10001");
            data.writeInt(1);
            extras.writeToParcel(data, 0);
        });
    }

    static void remove(IBinder binder, String pkg, int id) throws Exception {
        transact(binder, 4, data -> {
            data.writeInt(id);
            data.writeString(pkg);
            data.writeString("0|" + pkg + "|" + id + "|null|10001");
        });
    }

    static void focusChanged(IBinder binder, boolean focusNotification, boolean canShowFocus) throws Exception {
        transact(binder, 7, data -> {
            data.writeInt(7);
            data.writeString(DELIVERY);
            data.writeString("0|" + DELIVERY + "|7|null|10001");
            data.writeInt(focusNotification ? 1 : 0);
            data.writeInt(canShowFocus ? 1 : 0);
        });
    }

    interface Writer {
        void write(Parcel data);
    }

    static void transact(IBinder binder, int code, Writer writer) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.xiaomi.subscreencenter.service.ISubScreen");
        writer.write(data);
        data.setDataPosition(0);
        binder.transact(code, data, reply, 0);
        data.recycle();
        reply.recycle();
        // Lets the panel's card animations run out, so its queued list updates apply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    static SubScreenWidget findCard(DalvaNixPanel panel, int id) {
        for (SubScreenWidget widget : (List<SubScreenWidget>) panel.getAllWidgets()) {
            if (widget.widgetId == id) {
                return widget;
            }
        }
        return null;
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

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

import com.xiaomi.subscreencenter.DalvaNixPanel;
import com.xiaomi.subscreencenter.R;
import com.xiaomi.subscreencenter.service.SubScreenService;

import host.RearDisplayHost;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import subscreen.widget2.SubScreenWidget;

/**
 * Issue #16.3: an app's notification posted to SubScreenService's binder becomes a card on the
 * rear assistant panel; removing it takes the card away; one the code can't place is turned away.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox the start runs in (the app's logger setup stays there)
public class AssistantCardsTest {

    static final String DELIVERY = "com.sankuai.meituan";

    @Test
    public void postedNotificationBecomesCardAndRemovalTakesItAway() throws Exception {
        Application app = RearDisplayHost.start();
        DalvaNixPanel panel = RearDisplayHost.launchRearHome(app).findViewById(R.id.dalvanix_panel);
        IBinder binder = bindWithDeliveryApp(app);
        int card = (DELIVERY + ":7").hashCode();

        post(binder, 7, deliveryCard(app, "Rider 2 km away"));
        assertNotNull(findCard(panel, card));
        assertTrue(shows(panel, "Rider 2 km away"));
        View root = panel.getRootView();
        RearDisplayHost.swipe(root, root.getWidth() / 2f, 5, root.getHeight() * 0.8f);
        assertTrue(panel.widgetContainer.getHeight() > root.getHeight() / 2); // the cards' room
        RearDisplayHost.picture(root, "assistant-cards");

        transact(binder, 4, data -> {
            data.writeInt(7);
            data.writeString(DELIVERY);
            data.writeString("0|" + DELIVERY + "|7|null|10001");
        });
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
    public void notificationWithoutRearCardIsTurnedAway() throws Exception {
        Application app = RearDisplayHost.start();
        DalvaNixPanel panel = RearDisplayHost.launchRearHome(app).findViewById(R.id.dalvanix_panel);
        IBinder binder = bindWithDeliveryApp(app);

        Bundle noParams = new Bundle();
        noParams.putString("android.title", "Order placed");
        post(binder, 8, noParams);
        Bundle noCard = new Bundle();
        noCard.putString("miui.rear.param", "{\"business\":\"foodDelivery\"}");
        post(binder, 9, noCard);
        assertEquals(null, findCard(panel, (DELIVERY + ":8").hashCode()));
        assertEquals(null, findCard(panel, (DELIVERY + ":9").hashCode()));
    }

    /**
     * The delivery app is installed (the phone says so with PACKAGE_ADDED) and may post
     * notifications; binds the service.
     */
    static IBinder bindWithDeliveryApp(Application app) throws InterruptedException {
        IBinder binder = Robolectric.buildService(SubScreenService.class).create().get().onBind(new Intent());
        PackageInfo info = new PackageInfo();
        info.packageName = DELIVERY;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = DELIVERY;
        info.applicationInfo.sourceDir = app.getApplicationInfo().sourceDir;
        info.applicationInfo.setCodePath(info.applicationInfo.sourceDir);
        shadowOf(app.getPackageManager()).installPackage(info);
        RearDisplayHost.allowNotifications(DELIVERY);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + DELIVERY))
                .putExtra("android.intent.extra.user_handle", 0));
        awaitAppList(DELIVERY);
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
        Bundle extras = new Bundle();
        extras.putString("miui.rear.param", "{\"business\":\"foodDelivery\"}");
        RemoteViews card = new RemoteViews(DELIVERY, android.R.layout.simple_list_item_1);
        card.setTextViewText(android.R.id.text1, text);
        extras.putParcelable("miui.rear.rv", card);
        return extras;
    }

    static void post(IBinder binder, int id, Bundle extras) throws Exception {
        transact(binder, 3, data -> {
            data.writeInt(id);
            data.writeString(DELIVERY);
            data.writeString("0|" + DELIVERY + "|" + id + "|null|10001");
            data.writeInt(1);
            extras.writeToParcel(data, 0);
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

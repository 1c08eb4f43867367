/*
 * Robolectric tests of the rear home's pins: a text pin sent through SubScreenService's binder and
 * an image shared to the app's share target each land in PinManagerHolder.manager.pinMessages and
 * become the panel's centre card. In both tests a click on the launcher's pinDeleteConfirmView
 * primary button then removes the pin. Each test starts the program with start() and then waits
 * for queued work with settle(). Where work runs on background threads, it also polls in short
 * sleep loops. pinned and imagePin find pins by their type: 4 for text, 5 for an image.
 */
package app.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.view.View;

import app.dalvanix.ManagerHolder;
import app.dalvanix.WidgetHolder;
import app.widget2.WidgetEntry;

import com.xiaomi.subscreencenter.DalvaNixPanel;
import com.xiaomi.subscreencenter.R;
import com.xiaomi.subscreencenter.SubScreenLauncher;
import com.xiaomi.subscreencenter.pin.PinReceiveActivity;
import com.xiaomi.subscreencenter.service.SubScreenService;

import host.RearDisplayHost;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import subscreen.widget2.ImageWidget;
import subscreen.widget2.PinMessageWidget;
import subscreen.widget2.SubScreenWidget;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // draws the pictures
public class PinManagerTest {

    /** Starts the program with the rear home on screen. */
    private static SubScreenLauncher start() throws Exception {
        // launchRearHome returns an Activity; the cast holds because the rear home it starts is a
        // SubScreenLauncher.
        return (SubScreenLauncher) RearDisplayHost.launchRearHome(RearDisplayHost.start());
    }

    private static SubScreenWidget shownCard(SubScreenLauncher launcher) {
        DalvaNixPanel panel = launcher.findViewById(R.id.dalvanix_panel);
        // Slot 1 of the panel's widgetLayouts holds the centre card, the one the panel shows.
        return ((WidgetHolder) panel.widgetLayouts.get(1)).widget;
    }

    private static void settle() {
        // Runs the host's queued work for two seconds of clock time, long enough for the card
        // animations and list updates to finish.
        RearDisplayHost.settle(Duration.ofSeconds(2));
    }

    private static boolean pinned(String text) {
        for (Object entry : PinManagerHolder.manager.pinMessages) {
            WidgetEntry pin = (WidgetEntry) entry;
            // A text pin is matched by its stored text; the first match ends the search, so
            // duplicates still give true.
            if (pin.type == 4 && text.equals(pin.extra.getString("__PIN_CONTENT_TEXT__"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void textPinThroughTheBinderIsShownAndDeletedAfterConfirm() throws Exception {
        SubScreenLauncher launcher = start();
        // Binding the service directly yields the same binder a client would get, so calls go
        // through its transaction code.
        IBinder binder = Robolectric.buildService(SubScreenService.class).create().get()
                .onBind(new Intent(launcher, SubScreenService.class));
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.xiaomi.subscreencenter.service.ISubScreen");
        // The 1 marks that a parcelable follows; AIDL writes this flag before a non-null
        // parcelable argument.
        data.writeInt(1);
        WidgetEntry.ofText(0, "buy milk", null).writeToParcel(data, 0);
        binder.transact(2, data, reply, 0);
        // readException throws if the service wrote an exception to the reply; the int after it is
        // the call's result, expected to be 1.
        reply.readException();
        assertEquals(1, reply.readInt());
        settle();

        assertTrue(pinned("buy milk"));
        PinMessageWidget card = (PinMessageWidget) shownCard(launcher);
        assertEquals("buy milk", card.message);
        View root = launcher.getWindow().getDecorView();
        // A swipe from y = 5 down to 80 % of the height pulls the panel down, which the tap below
        // needs.
        RearDisplayHost.swipe(root, root.getWidth() / 2f, 5, root.getHeight() * 0.8f);
        RearDisplayHost.picture(root, "pin");

        // Tapping the card (the panel pulled down) asks for the delete confirm view; its confirm
        // button deletes the pin.
        int[] at = new int[2];
        card.pinView.cardView.getLocationInWindow(at);
        float x = at[0] + card.pinView.cardView.getWidth() / 2f, y = at[1] + card.pinView.cardView.getHeight() / 2f;
        // Start and end y are the same, so the swipe acts as a tap at the card's centre in window
        // coordinates.
        RearDisplayHost.swipe(root, x, y, y);
        RearDisplayHost.picture(root, "pin-confirm");
        launcher.pinDeleteConfirmView.primaryButton.performClick();
        settle();
        assertFalse(pinned("buy milk"));
        // Deleting the pin also drops its card from the widget manager, not only from the pin
        // list.
        assertFalse(ManagerHolder.manager.widgetsById.containsKey(card.widgetId));
    }

    @Test
    public void sharedImageIsStoredShownAndItsFilesGoWithIt() throws Exception {
        SubScreenLauncher launcher = start();
        File image = new File(launcher.getCacheDir(), "shared.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 40 × 60 PNG is enough for the copy to have a non-zero length.
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
        // The share target the app enabled at its start (the phone's intent resolver allows it).
        ActivityInfo target = launcher.getPackageManager().resolveActivity(share, 0).activityInfo;
        // Resolving the share intent proves that PinReceiveActivity is the enabled target before
        // it is started with the explicit class.
        assertEquals(PinReceiveActivity.class.getName(), target.name);
        Robolectric.buildActivity(Class.forName(target.name).asSubclass(Activity.class),
                share.setClassName(target.packageName, target.name)).create();
        // The copy and the image load run on background threads.
        for (int i = 0; i < 50 && imagePin() == null; i++) {
            // At most 50 polls of 100 ms, so about 5 s before the lookup below gives null.
            Thread.sleep(100);
            settle();
        }
        WidgetEntry pin = imagePin();
        File copy = new File(pin.getImageUri().getPath());
        // The pin points at the app's own copy, so a non-zero length shows the copy was written.
        assertTrue(copy.length() > 0);
        ImageWidget card = (ImageWidget) shownCard(launcher);
        assertEquals(pin.widgetId, card.widgetId);

        // Clicking the image's touch view opens the delete confirm view.
        card.imageView.touchView.performClick();
        settle();
        launcher.pinDeleteConfirmView.primaryButton.performClick();
        settle();
        assertNull(imagePin());
        for (int i = 0; i < 50 && copy.exists(); i++) {
            // The copy is deleted off the main thread, so the test waits up to 5 s for it.
            Thread.sleep(100);
        }
        assertFalse(copy.exists());
    }

    private static WidgetEntry imagePin() {
        return (WidgetEntry) PinManagerHolder.manager.pinMessages.stream()
                .filter(e -> ((WidgetEntry) e).type == 5).findFirst().orElse(null);
    }
}

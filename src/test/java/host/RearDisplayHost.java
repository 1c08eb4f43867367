package host;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.Application;
import android.app.INotificationManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Rect;
import android.hardware.display.DisplayManagerGlobal;
import android.app.ActivityThread;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.device.BgThread;
import app.persistence.BroadcastDispatcher;
import app.widget2.WidgetEntry;

import com.xiaomi.subscreencenter.service.SubScreenService;

import miui.process.ForegroundInfo;
import miui.process.IForegroundInfoListener;
import miui.process.ProcessManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowUserManager;
import org.robolectric.util.ReflectionHelpers;

import subscreen.widget2.WidgetDefaults;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The host as the phone gives it to the app: the rear display (display 1) exists before Android
 * creates the manifest's Application; then the rear home activity is started on it. Tests that use
 * it run with {@code @LazyApplication(LazyLoad.ON)}, so that the Application is created only here.
 */
public final class RearDisplayHost {

    /** The rear display: 904 x 572 px, as the phone's (xhdpi: 452 x 286 dp). */
    static final String REAR_DISPLAY = "w452dp-h286dp-xhdpi";

    /**
     * The strip at the rear display's left beside the cameras, in px: the cutout's bounds there and
     * its safe inset left (the app's SubScreenDeviceConfig.screenState). 120 px (60 dp) fits the
     * layouts: in edit mode MainPanel moves its centre card, scaled to 0.8 of 904 px, to just right
     * of the strip, so the next card's edge stays on screen only while the strip is narrower than
     * 904 x 0.2 less the 16-dp gap between cards (about 148 px).
     */
    public static final int CAMERA_STRIP = 120;

    private RearDisplayHost() {
    }

    /**
     * Adds display 1 (it reports a display cutout at its left, CAMERA_STRIP wide and the display's
     * height, as the rear panel beside the cameras does), then lets Android create the manifest's
     * Application.
     */
    public static Application start() {
        // A new process: the static widget registry holds no panel and no cards yet (the tests of
        // one JVM share statics; cards an earlier test sent would reach this launcher's panels).
        WidgetDefaults.SHARED.listenersBySource.clear();
        WidgetDefaults.SHARED.pendingItems.clear();
        // The host's disk holds no pins that an earlier run left (the program restores the saved
        // pins at its first start in a JVM): the pins a start sees are those the test put there.
        // The path is the store's constant as it is (its FileUtils would set the app's loggers up).
        new File(BroadcastDispatcher.PIN_PATH.replace("$user_id", String.valueOf(UserHandle.myUserId()))).delete();
        int rear = ShadowDisplayManager.addDisplay(REAR_DISPLAY);
        Display display = DisplayManagerGlobal.getInstance().getRealDisplay(rear);
        Shadows.shadowOf(display).setDisplayCutout(new DisplayCutout(Insets.of(CAMERA_STRIP, 0, 0, 0),
                new Rect(0, 0, CAMERA_STRIP, display.getMode().getPhysicalHeight()), null, null, null));
        ReflectionHelpers.setStaticField(NotificationManager.class, "sService", new NotificationService());
        // The phone has been set up (its provisioning is done).
        Settings.Global.putInt(null, Settings.Global.DEVICE_PROVISIONED, 1);
        // The app's own user is running (unlocked).
        Shadows.shadowOf(((Context) ActivityThread.currentActivityThread().getSystemContext()).getSystemService(UserManager.class))
                .setUserState(Process.myUserHandle(), ShadowUserManager.UserState.STATE_RUNNING_UNLOCKED);
        setUpPhoneSystem();
        Application app = RuntimeEnvironment.getApplication();
        // The phone's auth service (another app) answers the app's bind with its binder.
        Intent auth = new Intent("com.xiaomi.xms.auth.BIND_AUTH_SERVICE").setPackage("com.xiaomi.xmsf");
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(auth,
                new ComponentName("com.xiaomi.xmsf", "AuthService"), new Binder());
        return app;
    }

    /**
     * What the phone's system has before the app starts: its system UI version (the app's loggers
     * keep their configured level only where it is set), the intent resolver that lets a shared
     * image reach a notes app (the app then enables its share target), and the game center with
     * its list of games.
     */
    private static void setUpPhoneSystem() {
        SystemProperties.set("ro.miui.ui.version.code", "816");
        PackageInfo resolver = new PackageInfo();
        resolver.packageName = "com.android.intentresolver";
        resolver.applicationInfo = new ApplicationInfo();
        resolver.applicationInfo.packageName = resolver.packageName;
        resolver.applicationInfo.metaData = new Bundle();
        resolver.applicationInfo.metaData.putBoolean("support_gallery_notes_access", true);
        Context system = ActivityThread.currentActivityThread().getSystemContext();
        Shadows.shadowOf(system.getPackageManager()).installPackage(resolver);
        GameCenterProvider.install(GameCenterProvider.GAME);
    }

    /**
     * The system tells every foreground-info listener registered with ProcessManager that an app
     * came to the front of a display (each start in this JVM registered its Application's).
     */
    public static void foregroundApp(String pkg, int displayId) throws RemoteException {
        ForegroundInfo info = new ForegroundInfo();
        info.mForegroundPackageName = pkg;
        info.mForegroundDisplayId = displayId;
        List<IForegroundInfoListener> listeners = ReflectionHelpers.getStaticField(ProcessManager.class, "sListeners");
        synchronized (listeners) {
            for (IForegroundInfoListener listener : listeners) {
                listener.onForegroundInfoChanged(info);
            }
        }
    }

    /** The packages the user has let post notifications (see allowNotifications). */
    static final Set<String> NOTIFYING = new HashSet<>();

    /** The user lets an app post notifications. */
    public static void allowNotifications(String pkg) {
        NOTIFYING.add(pkg);
    }

    /**
     * The phone's notification service: its list query (a call the vendor framework adds) answers
     * for each asked package whether it may post notifications.
     */
    public static final class NotificationService extends INotificationManager.Default {
        public void areNotificationsEnabledList(List<String> packages, List<String> outPackages,
                List<String> outFlags, int userId) {
            for (String pkg : packages) {
                outPackages.add(pkg);
                outFlags.add(String.valueOf(NOTIFYING.contains(pkg)));
            }
        }
    }

    /** Starts the activity that answers the rear display's home intent, on display 1. */
    public static Activity launchRearHome(Application app) throws ClassNotFoundException {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_SECONDARY_HOME)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(home, 0);
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        ActivityOptions options = ActivityOptions.makeBasic().setLaunchDisplayId(1);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(cls, home.setClassName(app, cls.getName()), options.toBundle());
        Activity launcher = controller.setup().get();
        // On the phone the rear home, once in front, is the top task of display 1.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.taskId = launcher.getTaskId();
        task.baseActivity = task.topActivity = launcher.getComponentName();
        Shadows.shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of(task));
        return launcher;
    }

    /**
     * The phone's system hands a panel its cards through SubScreenService's binder, code 1 (the
     * source, then the typed WidgetEntry list; source 1 is the rear home's MainPanel).
     */
    public static void sendCards(int source, List<WidgetEntry> cards) throws RemoteException {
        IBinder binder = Robolectric.buildService(SubScreenService.class).create().get().onBind(new Intent());
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.xiaomi.subscreencenter.service.ISubScreen");
        data.writeInt(source);
        data.writeTypedList(cards);
        binder.transact(1, data, Parcel.obtain(), 0);
        settle(Duration.ofSeconds(1));
    }

    /** One finger stroke from (x, fromY) to (x, toY) in steps, sent to the window's root view. */
    public static void swipe(View root, float x, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10L, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * i / 5, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 60L, MotionEvent.ACTION_UP, x, toY, 0));
        settle(Duration.ofSeconds(3));
    }

    /**
     * Lets the app run for the given time, 100 ms a step: the main thread runs what comes due, then
     * the app's background thread (BgThread) finishes what it was handed, so the results it posts
     * back (a card's loaded enter animation, say) come due on the main thread in the next step.
     */
    public static void settle(Duration time) {
        Looper background = BgThread.getHandler().getLooper();
        for (long ms = 0; ms < time.toMillis(); ms += 100) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Shadows.shadowOf(background).idle();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the view and saves the picture to target/NAME.png (run with GraphicsMode NATIVE). */
    public static File picture(View view, String name) throws IOException {
        Bitmap picture = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** One line a view, indented by depth: class, id name, visibility, bounds. */
    public static void dump(View view, String indent, StringBuilder out) {
        String id = view.getId() != View.NO_ID && view.getId() >>> 24 != 0
                ? view.getResources().getResourceEntryName(view.getId()) : "";
        out.append(indent).append(view.getClass().getName()).append(id.isEmpty() ? "" : " #" + id)
                .append(view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " gone" : " invisible")
                .append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append("]\n");
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}

/*
 * Gathers static helpers that share no state: upload interval and configuration lookups, a
 * reflective static field read, a permission plus app-op check, stream copying, and screen size
 * and layout queries. It also converts a WindowInfo into WindowParams. The enabled, started and
 * noEvents flags are not read by any method here. Subclasses must supply applyScroll.
 */
package app.util;

import app.ui2.ConfigChecker;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Binder;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.bumptech.glide.d_2;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Objects;

import app.window.WindowInfo;

import org.json.JSONObject;

import scrolling.ScrollTarget;

import config.ConfigStore;
import config.DeviceInfo;

import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.ContextCompat;

import windowconfig.WindowParams;

public abstract class DeviceUtil {

    /**
     * Volatile, so a write on one thread is seen by reads on other threads without locking.
     */
    public static volatile boolean enabled = true;
    public static volatile boolean started = false;
    /** Whether the events store held no rows after its last cleanup. */
    public static boolean noEvents;

    public static int getUploadInterval(int priority) {
        // While d_2.c is true, the interval list is not consulted and 0 is returned.
        if (d_2.c) {
            d_2.e("ConfigProvider", "debug upload mode, send events immediately");
            return 0;
        } else {
            int interval = 60000;
            try {
                // Entries are indexed by priority + 1, so priority 0 reads entry 1 and priority -1
                // reads entry 0. An out-of-range index, a null entry or a value that is not an
                // Integer throws and falls back to 60000.
                interval = (Integer) UploadIntervalConfig.getIntervals().get(priority + 1);
            } catch (Exception e) {
                interval = 60000;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("getUploadInterval ");
            sb.append(interval);
            d_2.e("ConfigProvider", sb.toString());
            return interval;
        }
    }

    public abstract void applyScroll(ScrollTarget target, float orientation, float deltaY);

    public static Object getStaticFieldValue(Class cls, String name) {
        try {
            Field declaredField = cls.getDeclaredField(name);
            declaredField.setAccessible(true);
            return declaredField.get(null);
        } catch (Throwable e) {
            StringBuilder sb = new StringBuilder();
            sb.append("getStaticVariableValue exception: ");
            sb.append(e.getMessage());
            d_2.j("DeviceUtil", sb.toString());
            return null;
        }
    }

    public static boolean isConfigAvailable() {
        try {
            JSONObject config = ConfigStore.config;
            String[] keys = DeviceInfo.instance.getKeys();
            // The first two keys must both be non-empty. An array shorter than two throws, the
            // exception is caught, and the result is false.
            boolean hasKeys = (TextUtils.isEmpty(keys[0]) || TextUtils.isEmpty(keys[1])) ? false : true;
            boolean restricted = ConfigChecker.isRestricted("ConfigProvider");
            return hasKeys && !restricted;
        } catch (Exception e) {
            d_2.f("ConfigProvider", "ConfigProvider.available", e);
            return false;
        }
    }

    // Returns 0 when granted, -1 when the permission is denied, -2 when the app op is denied.
    public static int checkAppOpPermission(Context context, String permission) {
        String pkg;
        int myPid = Process.myPid();
        int myUid = Process.myUid();
        String packageName = context.getPackageName();
        // -1 is PackageManager.PERMISSION_DENIED, checked for this process's own pid and uid
        // before any app-op lookup.
        int checkPermission = context.checkPermission(permission, myPid, myUid);
        if (checkPermission == -1) {
            return -1;
        }
        String op = AppOpsManagerCompat.permissionToOp(permission);
        // A permission with no app op is decided by the check above alone.
        if (op == null) {
            return 0;
        }
        if (packageName != null) {
            pkg = packageName;
        } else {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return -1;
            }
            pkg = packagesForUid[0];
        }
        int myUid2 = Process.myUid();
        String packageName2 = context.getPackageName();
        int mode;
        // When the package came from getPackageName, this test holds and the app op is checked
        // directly. When it came from getPackagesForUid, getPackageName gave null, so
        // Objects.equals fails and the proxy note path runs instead.
        if (myUid2 == myUid && Objects.equals(packageName2, pkg)) {
            AppOpsManager manager = context.getSystemService(AppOpsManager.class);
            mode = manager.checkOpNoThrow(op, Binder.getCallingUid(), pkg);
            // Mode 0 is AppOpsManager.MODE_ALLOWED. Only then is the op checked a second time for
            // this uid and its op package, so both checks must allow it.
            if (mode == 0) {
                mode = manager.checkOpNoThrow(op, myUid, context.getOpPackageName());
            }
        } else {
            mode = ContextCompat.getSystemService(context, AppOpsManager.class).noteProxyOpNoThrow(op, pkg);
        }
        // Every mode other than MODE_ALLOWED, from either path, collapses into the same result.
        return mode != 0 ? -2 : 0;
    }

    public static void copyStream(InputStream inputStream, FileOutputStream fileOutputStream) throws IOException {
        int read;
        // Copies in 8 KB chunks until read returns -1. A read of 0 writes nothing and loops again,
        // and neither stream is closed here.
        byte[] buffer = new byte[8192];
        while (true) {
            read = inputStream.read(buffer);
            if (read >= 0) {
                fileOutputStream.write(buffer, 0, read);
            } else {
                return;
            }
        }
    }

    public static int getScreenSizeLevel(int width, int height) {
        // A width of 640 or less gives 1, and 960 or more gives 3. Between them the height
        // decides, so 800x600 gives 2 and 800x500 gives 1.
        if (width <= 640) {
            return 1;
        }
        if (width >= 960) {
            return 3;
        }
        return height > 550 ? 2 : 1;
    }

    public static boolean hasInputType(EditText editText) {
        // 0 is InputType.TYPE_NULL, so any other input type gives true.
        return editText.getInputType() != 0;
    }

    public static boolean isLayoutRtl(View view) {
        // 1 is View.LAYOUT_DIRECTION_RTL.
        return view.getLayoutDirection() == 1;
    }

    public static int getResourceIdFromAttr(Context context, int attr) {
        int[] attrs = new int[1];
        attrs[0] = attr;
        // Resolves the attribute against the android.R.style.Animation_Activity style. The
        // TypedArray must be recycled after the read, and -1 is returned when the attribute has no
        // resource id.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(android.R.style.Animation_Activity, attrs);
        int resourceId = obtainStyledAttributes.getResourceId(0, -1);
        obtainStyledAttributes.recycle();
        return resourceId;
    }

    public static WindowParams toWindowConfig(WindowInfo windowInfo) {
        WindowParams windowParams = new WindowParams();
        Point point = windowInfo.windowSize;
        windowParams.width = point.x;
        windowParams.height = point.y;
        Point point2 = windowInfo.windowSizeDp;
        windowParams.widthDp = point2.x;
        windowParams.heightDp = point2.y;
        windowParams.windowType = windowInfo.screenSizeLevel;
        int mode = windowInfo.windowMode;
        // Mode 0 and unknown modes map to 4103; 4099 maps to 4100.
        int result = 4103;
        // For example, 8194 stays 8194, while 0x5000 falls to the inner default, logs its hex form
        // and keeps 4103.
        switch (mode) {
            case 0:
                break;
            case 4097:
                result = 4097;
                break;
            case 4098:
                result = 4098;
                break;
            case 4099:
                result = 4100;
                break;
            default:
                switch (mode) {
                    case 8192:
                        result = 8192;
                        break;
                    case 8193:
                        result = 8193;
                        break;
                    case 8194:
                        result = 8194;
                        break;
                    case 8195:
                        result = 8195;
                        break;
                    case 8196:
                        result = 8196;
                        break;
                    default:
                        StringBuilder sb = new StringBuilder();
                        sb.append("Unknown window mode for : ");
                        sb.append(Integer.toHexString(mode));
                        Log.w("MiuixWarning", sb.toString());
                        break;
                }
        }
        windowParams.windowMode = result;
        windowParams.density = windowInfo.density;
        return windowParams;
    }
}

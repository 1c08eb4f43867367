/*
 * Keeps up to nine pinned WidgetEntry items, saves them to SharedStoreHolder.store after each
 * change, and drives the pin window through PinAnimationManager. addPin validates a request on the
 * caller's thread and prepares the window. For images it copies the content to a private file and
 * starts a Glide decode whose result comes back through ImageCallback. The entry itself is added
 * later on the main handler by addPinInternal. pinMessages is guarded by synchronizing on this
 * instance; temp-file deletion runs on the background work handler and UI work on the main
 * handler.
 */
package app.assist;

import app.dalvanix.ActionConsumer;
import app.dalvanix.ArgTypePredicate;
import app.dalvanix.ConverterFunction;
import app.dalvanix.FileTask;
import app.dalvanix.LauncherTaskRunnable;
import app.dalvanix.ManagerHolder;
import app.dalvanix.SharedStoreHolder;
import app.dalvanix.DalvaNixManager;
import app.dalvanix.DalvaNixTaskRunnable;

import app.task.ActionRunnable;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.StatusBarManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.actionsheet.DispatchTask;

import app.device.BgThread;
import app.device.ElapsedTimer;
import app.device.FileUtils;
import app.device.SubScreenDeviceConfig;

import app.widget2.WidgetEntry;

import app.widget.util.DalvaNixUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.xiaomi.subscreencenter.R;
import com.xiaomi.subscreencenter.SubScreenCenterApp;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import logger.FLLog;

import subscreen.widget2.SubScreenWidget;

public final class PinManager {
    public final PinAnimationManager animationManager;
    public final DalvaNixManager assistant;
    public final Context context = SubScreenCenterApp.instance.getApplicationContext();
    /**
     * Bound to display 0, the default display, so toasts appear there.
     */
    public final Context displayContext;
    public final com.google.android.material.datepicker.PinImageLoader imageLoader;
    public final Handler mainHandler;
    /**
     * Pinned entries in insertion order, loaded from the shared store at construction and changed
     * only while holding this object's lock.
     */
    public final ArrayList pinMessages;
    public final NotificationManager notificationManager;
    public int requestCounter;
    public final StatusBarManager statusBarManager;
    /**
     * Uses the shared background thread's looper; temp-file deletions are posted here.
     */
    public final Handler workHandler;

    public PinManager() {
        Handler assistantHandler = DalvaNixManager.mainHandler;
        this.assistant = ManagerHolder.manager;
        this.pinMessages = new ArrayList<>(SharedStoreHolder.store.load());
        this.pinMessages.stream().map(new ConverterFunction(7)).filter(new ArgTypePredicate(16)).forEach(new ActionConsumer(7));
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.workHandler = new Handler(BgThread.getHandler().getLooper());
        this.imageLoader = new com.google.android.material.datepicker.PinImageLoader(this.context);
        Context context = this.context;
        this.displayContext = context.createDisplayContext(((DisplayManager) context.getSystemService(DisplayManager.class)).getDisplay(0));
        this.animationManager = new PinAnimationManager(this.context);
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(NotificationManager.class);
        this.notificationManager = notificationManager;
        // Channel id "pin" with importance 3, the platform's default importance level.
        notificationManager.createNotificationChannel(new NotificationChannel("pin", this.context.getResources().getString(R.string.pin_notify_channel_name), 3));
        this.statusBarManager = (StatusBarManager) this.context.getSystemService(StatusBarManager.class);
    }

    // True when the bitmap's aspect ratio is within 0.1 of the configured ratio
    public static boolean isNearAspectRatio(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float pinVerticalPhoneAspectRatio = SubScreenDeviceConfig.scale;
        // Width divided by height as a float. For example, with a configured ratio of 0.45, a
        // 1080x2400 bitmap gives 0.45 and passes, while 1080x1920 gives 0.5625, outside the open
        // range 0.35 to 0.55.
        float f = (width * 1.0f) / height;
        return f > pinVerticalPhoneAspectRatio - 0.1f && f < pinVerticalPhoneAspectRatio + 0.1f;
    }

    /**
     * Only image entries (type 5) have temp files. It deletes the original image if its URI uses
     * the file scheme, then the compressed copy under the compress key if that is also a file URI.
     */
    public final void cleanupTempFiles(WidgetEntry widgetEntry) {
        if (widgetEntry.type == 5) {
            Uri uri = widgetEntry.getImageUri();
            if (uri != null && "file".equals(uri.getScheme())) {
                this.workHandler.post(new FileTask(uri.getPath(), 1));
            }
            Bundle bundle = widgetEntry.extra;
            if (bundle != null) {
                Uri compressedUri = bundle.getParcelable("__PIN_CONTENT_IMAGE_COMPRESS__", Uri.class);
                if (compressedUri == null || !"file".equals(compressedUri.getScheme())) {
                    return;
                }
                this.workHandler.post(new FileTask(compressedUri.getPath(), 2));
            }
        }
    }

    /**
     * Returns false when a request is rejected and true once the work is handed off. True does not
     * mean the pin was added, since addPinInternal checks the limit again later. Type 5 needs an
     * image URI, type 4 needs text under the text key, and all other types are rejected.
     */
    public final boolean addPin(WidgetEntry entry, String packageName) {
        FLLog.w("PinManager", "Process " + packageName + " try pin a message to subscreen");
        if (entry == null || (entry.type != 4 && entry.type != 5)) {
            FLLog.w("PinManager", "Invalid widget type");
            return false;
        }
        synchronized (this) {
            Point point = SubScreenDeviceConfig.tmpPoint;
            // Checks the nine-pin limit early so a full list fails fast with a toast.
            // addPinInternal repeats the check because pins can be added between the two checks.
            if (this.pinMessages.size() >= 9) {
                FLLog.w("PinManager", "Too many pin messages");
                showToast(this.context.getResources().getQuantityString(R.plurals.pin_too_many_message, 9, 9));
                return false;
            }
        }
        // The hash of the current time in milliseconds serves as the new entry's id and, when the
        // caller gave no prepare id, as the animation request id.
        int hashCode = Long.valueOf(System.currentTimeMillis()).hashCode();
        int type = entry.type;
        if (type == 5) {
            Uri uri = entry.getImageUri();
            if (uri == null) {
                FLLog.w("PinManager", "Invalid image uri");
                return false;
            }
            Bundle extras = entry.extra;
            Integer prepareId = extras == null ? null : (Integer) extras.getParcelable("__PIN_PREPARE_ID__", Integer.class);
            // Without a caller-supplied prepare id, the window is prepared here under the new id,
            // so a later mode-0 hide can match it.
            if (prepareId == null) {
                this.mainHandler.post(new PinAnimationTask(this, hashCode, 1));
                prepareId = Integer.valueOf(hashCode);
            } else {
                Bundle currentExtras = entry.extra;
                prepareId = currentExtras != null ? (Integer) currentExtras.getParcelable("__PIN_PREPARE_ID__", Integer.class) : null;
            }
            int requestId = prepareId.intValue();
            com.google.android.material.datepicker.PinImageLoader imageLoader = this.imageLoader;
            ImageCallback callback = new ImageCallback(this, packageName, hashCode, requestId);
            // Each copy gets its own time-stamped file under the pin image directory template that
            // FileUtils resolves.
            String path = FileUtils.getUserFilePath("/data/system/theme_magic/users/$user_id/subscreencenter/pin/image/"
                    + System.currentTimeMillis());
            ElapsedTimer copyTimer = new ElapsedTimer();
            Context applicationContext = SubScreenCenterApp.instance.getApplicationContext();
            boolean copied = false;
            if (!FileUtils.createEmptyFile(path)) {
                FLLog.e("PinImageCompressor", "copyAssetsFile failed, because file " + path + "create failed");
            } else {
                // Streams the content URI into the file in 4096-byte chunks; try-with-resources
                // closes both streams, and any failure deletes the partial file.
                try (InputStream input = applicationContext.getContentResolver().openInputStream(uri);
                        BufferedOutputStream output = new BufferedOutputStream(Files.newOutputStream(Paths.get(path)))) {
                    byte[] buffer = new byte[4096];
                    while (true) {
                        int read = input.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        output.write(buffer, 0, read);
                    }
                    copied = true;
                } catch (Exception e) {
                    copied = false;
                    FLLog.e("PinImageCompressor", "copy uri failed" + e.getMessage());
                    FileUtils.deleteAll(path);
                }
            }
            FLLog.w("PinImageCompressor", "Copy image spend " + copyTimer + copied);
            // If the copy fails, the window prepared for requestId is hidden again before
            // returning false.
            if (!copied) {
                FLLog.w("PinManager", "Image file save fail");
                this.mainHandler.post(new PinAnimationTask(this, requestId, 0));
                return false;
            }
            ElapsedTimer loadTimer = new ElapsedTimer();
            File file = new File(path);
            // Files over 512000 bytes are decoded downscaled to the loader's screen size; smaller
            // files keep their own size.
            boolean largeFile = file.length() > 512000L;
            Context loaderContext = imageLoader.context;
            com.bumptech.glide.util.Preconditions.checkNotNull(loaderContext,
                    "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            RequestBuilder<Bitmap> request = Glide.get(loaderContext).getRequestManagerRetriever().get(loaderContext).asBitmap().load(file);
            ((RequestBuilder) (largeFile ? (RequestBuilder) request.override(imageLoader.screenWidth, imageLoader.screenHeight) : request).disallowHardwareConfig())
                    .into(new PinImageCompressor(imageLoader, loadTimer, file, callback));
        } else if (type == 4) {
            Bundle extras = entry.extra;
            String text = extras == null ? null : extras.getString("__PIN_CONTENT_TEXT__");
            // Text pins need no file work; the entry is built with the sender package and posted
            // to the main handler.
            if (text == null) {
                FLLog.w("PinManager", "Invalid message");
                return false;
            }
            Bundle prepareExtras = entry.extra;
            Integer prepareId = prepareExtras == null ? null : (Integer) prepareExtras.getParcelable("__PIN_PREPARE_ID__", Integer.class);
            if (prepareId == null) {
                this.mainHandler.post(new PinAnimationTask(this, hashCode, 1));
                prepareId = Integer.valueOf(hashCode);
            } else {
                Bundle currentExtras = entry.extra;
                prepareId = currentExtras != null ? (Integer) currentExtras.getParcelable("__PIN_PREPARE_ID__", Integer.class) : null;
            }
            Bundle senderExtras = new Bundle();
            senderExtras.putString("pin_package_name", packageName);
            WidgetEntry textEntry = WidgetEntry.ofText(hashCode, text, senderExtras);
            this.mainHandler.post(new ActionRunnable(this, textEntry, prepareId.intValue(), 2));
        }
        return true;
    }

    /**
     * Reached through PinDispatchTask on the main handler. Under the lock it checks the limit
     * again, appends the entry, saves the whole list, and asks the animation manager to show the
     * pin along with a LauncherTaskRunnable built from the entry and bitmap. If the list is
     * already full, the entry's temp files are deleted and the preview bitmap is recycled, since
     * nothing will display them.
     */
    public final void addPinInternal(WidgetEntry entry, int notifyId, Bitmap previewBitmap) {
        synchronized (this) {
            Point point = SubScreenDeviceConfig.tmpPoint;
            if (this.pinMessages.size() < 9) {
                this.pinMessages.add(entry);
                SharedStoreHolder.store.save(this.pinMessages);
                this.animationManager.showPin(entry, notifyId, previewBitmap, new LauncherTaskRunnable(this, entry, previewBitmap, 8));
            } else {
                FLLog.w("PinManager", "Too many pin messages in main thread");
                cleanupTempFiles(entry);
                if (previewBitmap != null) {
                    previewBitmap.recycle();
                }
            }
        }
    }

    /**
     * Removes the first entry whose widgetId matches and does nothing if none matches. After
     * removal it posts the entry's composite key to the assistant manager's handler, deletes the
     * temp files and saves the shortened list, all while holding the lock.
     */
    public final void removePin(SubScreenWidget widget) {
        FLLog.w("PinManager", "Remove pin " + widget);
        int id = widget.widgetId;
        synchronized (this) {
            int index = -1;
            for (int i = 0; i < this.pinMessages.size(); i++) {
                if (((WidgetEntry) this.pinMessages.get(i)).widgetId == id) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                return;
            }
            WidgetEntry widgetEntry = (WidgetEntry) this.pinMessages.remove(index);
            DalvaNixManager assistant = this.assistant;
            if (widgetEntry != null) {
                String appPkg = DalvaNixUtils.getCompositeKey(widgetEntry);
                FLLog.i("DalvaNixManager", "Removing pin widget: %s", appPkg);
                DalvaNixManager.mainHandler.post(new DalvaNixTaskRunnable(assistant, appPkg, 1));
            }
            cleanupTempFiles(widgetEntry);
            SharedStoreHolder.store.save(this.pinMessages);
        }
    }

    /**
     * Toasts are shown directly only on the main looper; calls from other threads are posted to
     * the main handler instead. 0 is Toast.LENGTH_SHORT.
     */
    public final void showToast(String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(this.displayContext, message, 0).show();
        } else {
            this.mainHandler.post(new DispatchTask(this, 22, message));
        }
    }
}

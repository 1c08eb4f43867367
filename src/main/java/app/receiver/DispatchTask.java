/*
 * Runs one of five unrelated background jobs, chosen by kind, on whatever thread executes it:
 * saving an encrypted event row, posting a device write-back form, polling for an initial
 * upside-down state, closing a menu then performing an item action, or sampling one rect's main
 * color. The owner and three argument fields are untyped; each job casts them to the types it
 * expects. So a task built with a kind that does not match its arguments fails with a
 * ClassCastException only when run.
 */
package app.receiver;

import app.screen.UpsideDownController;
import tracking.AppState;
import app.ui2.DeviceIdReader;
import app.ui2.KeyPath;
import app.startup.TaskHandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import database.DatabaseHelper;
import encoding.Base64Encoder;
import app.crypto.EncryptionUtil;
import analytics.event.NotificationParser;
import app.device.OaidProvider;
import app.monitor.ActionCallback;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import app.menu.MenuItemSource;
import app.menu.MenuPresenterState;
import text.Interpolation;

import com.bumptech.glide.AppStatics;
import com.bumptech.glide.d_2;
import com.xiaomi.subscreencenter.SubScreenCenterApp;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import logger.FLLog;

import miuix.mipalette.MiPalette;

public final class DispatchTask implements Runnable {
    /**
     * Chooses the job in run; any value other than 0 to 3 falls through to the color task, which
     * is why the rect constructor stores 4.
     */
    public final int kind;
    public final Object owner;
    /**
     * Meaning depends on kind; see the cast at the top of each job method.
     */
    public final Object first, second, third;

    /**
     * Stores the arguments as given, so the caller must supply the argument types that the job
     * selected by kind casts to.
     */
    public DispatchTask(Object owner, Object first, Object second, Object third, int kind) {
        this.kind = kind; this.owner = owner; this.first = first; this.second = second; this.third = third;
    }

    // case 2 ctor: owner=UpsideDownController, first=packageName, second=source, third=int[1]{retryCount}
    public DispatchTask(UpsideDownController owner, int[] retryCountBox, String packageName, String source) {
        this.kind = 2;
        // The count lives in a caller-owned array, so reposting this same instance keeps one
        // counter across attempts.
        this.owner = owner; this.third = retryCountBox; this.first = packageName; this.second = source;
    }

    // case 4 ctor: first=bitmap, second=Map.Entry<String,Rect>, third=HashMap, owner=CountDownLatch
    public DispatchTask(android.graphics.Bitmap bitmap, java.util.Map.Entry<?, ?> entry, java.util.HashMap<String, Integer> results, java.util.concurrent.CountDownLatch latch) {
        this.kind = 4;
        this.first = bitmap; this.second = entry; this.third = results; this.owner = latch;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: cacheSaveTask(); break;       // insert event row to DB
            case 1: deviceRegistration(); break;  // device registration HTTP call
            case 2: initialStateRetryTask(); break;
            case 3: deferredMenuTask(); break;
            default: blurColorTask(); break;      // MiPalette main color per key
        }
    }

    private void cacheSaveTask() {
        HapticTarget eventCacheManager = (HapticTarget) this.owner;
        String appId                    = (String) this.first;
        String eventName                = (String) this.second;
        String jsonObjectStr            = (String) this.third;
        try {
            // Locking the helper serializes the size check, the insert and the debug count against
            // other code that locks the same helper instance.
            synchronized ((DatabaseHelper) eventCacheManager.databaseHelper) {
                d_2.e("SystemImpCacheManager", "addEvent->appId: " + appId + ", eventName: " + eventName);
                File dbFile = NotificationParser.getSafeContext().getDatabasePath(((DatabaseHelper) eventCacheManager.databaseHelper).getDatabaseName());
                // 104857600 bytes is 100 MiB; once the database file is larger, new events are
                // dropped rather than inserted.
                if (dbFile != null && dbFile.length() > 104857600) {
                    d_2.j("SystemImpCacheManager", "DB size is " + dbFile.length() + " bytes, exceed max size!");
                    return;
                }
                SQLiteDatabase db2 = ((DatabaseHelper) eventCacheManager.databaseHelper).getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("appid", appId);
                contentValues.put("event_name", eventName);
                contentValues.put("attribute", (String) null);
                contentValues.put("timestamp", Long.valueOf(System.currentTimeMillis()));
                // The payload is encrypted and then Base64-encoded into the text column; a null
                // result aborts before any row is written.
                byte[] encryptedBytes = EncryptionUtil.encrypt(jsonObjectStr);
                if (encryptedBytes == null) {
                    d_2.j("SystemImpCacheManager", "encryptedBytes is null");
                    return;
                }
                contentValues.put("data", Base64Encoder.encode(encryptedBytes));
                // SQLiteDatabase.insert returns -1 on failure, which is the only case that reaches
                // the failure log below.
                long row = db2.insert("events", (String) null, contentValues);
                d_2.e("SystemImpCacheManager", "doSaveCacheData , row=" + row);
                if (row != -1) {
                    // Only when the debug flag is set does it pay for a count query to log the
                    // table size.
                    if (d_2.a) {
                        d_2.e("SystemImpCacheManager", "添加后，DB 中事件个数为 " + eventCacheManager.countRecords());
                        return;
                    }
                    return;
                }
                d_2.j("SystemImpCacheManager", "doSaveCacheData failed");
            }
        } catch (Exception e10) {
            d_2.h("SystemImpCacheManager", "doSaveData exception: ", e10);
        }
    }

    private void deviceRegistration() {
        KeyPath deviceRegProcessor = (KeyPath) this.owner;
        String regUrl               = (String) this.first;
        try {
            // An empty or null URL does nothing at all, with no message to the handler.
            if (!TextUtils.isEmpty(regUrl)) {
                if (!regUrl.contains("http://") && !regUrl.contains("https://")) {
                    regUrl = "https://" + regUrl + "/api/open/device/writeBack";
                } else {
                    regUrl = regUrl.concat("/api/open/device/writeBack");
                }
                HashMap<String, String> regParams = new HashMap<>();
                regParams.put("instanceId", AppState.getInstance().getInstanceId());
                regParams.put("imei", DeviceIdReader.getImei((Context) deviceRegProcessor.context));
                regParams.put("oaid", OaidProvider.getInstance().getOaid((Context) deviceRegProcessor.context));
                regParams.put("projectId", (String) this.second);
                regParams.put("user", (String) this.third);
                String response = AppStatics.sendForm(regUrl, regParams, false);
                // A non-empty response goes to KeyPath.onWriteBackResponse; an empty or null one
                // instead sends message 100 with a hint string to the handler.
                if (!TextUtils.isEmpty(response) && !"".equals(response)) {
                    KeyPath.onWriteBackResponse(deviceRegProcessor, response);
                    return;
                }
                Message msg = Message.obtain();
                msg.what = 100;
                Bundle data = new Bundle();
                data.putString("hint", "注册信息失败，请检查是网络环境是否在内网");
                msg.setData(data);
                ((TaskHandler) deviceRegProcessor.handler).sendMessage(msg);
                return;
            }
        } catch (Exception e10) {
            // Failures from the identifier lookups or the HTTP call are only logged; the handler
            // gets no message.
            d_2.g("e", e10.getMessage());
        }
    }

    // case 2: polls for initial upside-down state with up to 10 attempts at 50ms; state 2 means upside down
    private void initialStateRetryTask() {
        int[] retryCountBox = (int[]) this.third;
        // Incremented before the check, so the count includes the current run.
        int nextCount = ++retryCountBox[0];
        UpsideDownController spinner = (UpsideDownController) this.owner;
        if (spinner.stateValid) {
            FLLog.d("UpsideDownController", "Initial state received after " + retryCountBox[0] + " attempts");
            // dispatchUpsideDownState is called on success or timeout, but never while retries
            // remain.
            boolean newState = (spinner.upsideDownState == 2);
            spinner.dispatchUpsideDownState(newState);
            if (newState) {
                SubScreenCenterApp app = spinner.screenCenterApp;
                if (app != null && app.aodActive) {
                    FLLog.d("UpsideDownController", "Device is upside down, waking up");
                    // Reason is the source followed by ":Delayed", marking a wake-up that came
                    // after polling.
                    String reason = Interpolation.join(new StringBuilder(), (String) this.second, ":Delayed");
                    spinner.wakeUpScreen((String) this.first, reason);
                }
            }
        } else if (nextCount < 10) {
            // Runs 1 to 9 repost with a 50 ms delay; on the 10th run nextCount is 10, so at most
            // 10 runs span about 450 ms after the first.
            spinner.mainHandler.postDelayed(this, 50L);
        } else {
            FLLog.w("UpsideDownController", "Timeout waiting for initial state after " + retryCountBox[0] + " attempts");
            // On timeout the device is reported as not upside down.
            spinner.dispatchUpsideDownState(false);
        }
    }

    // case 3: closes the source's menu with the presenter flag set, then performs the item's action if it is enabled and has a submenu
    private void deferredMenuTask() {
        MenuItemSource source = (MenuItemSource) this.first;
        if (source != null) {
            ActionCallback r = (ActionCallback) this.owner;
            ((MenuPresenterState) r.delegate).closingImmediately = true;
            source.menu.close(false);
            ((MenuPresenterState) r.delegate).closingImmediately = false;
        }
        // The item is read even when source is null, so the action step runs without a menu being
        // closed.
        MenuItemImpl item = (MenuItemImpl) this.second;
        if (item.isEnabled() && item.hasSubMenu()) {
            ((MenuBuilder) this.third).performItemAction(item, null, 4);
        }
    }

    // case 4: computes the main color of one rect, stores it under the rect's key and counts down the latch
    private void blurColorTask() {
        Bitmap bitmap1 = (Bitmap) this.first;
        java.util.Map.Entry<?, ?> entry = (java.util.Map.Entry<?, ?>) this.second;
        Rect rect1 = (Rect) entry.getValue();
        // Each task handles a single map entry; several tasks sharing one bitmap, map and latch
        // cover all rects.
        int color1 = MiPalette.getMainColorRect(bitmap1, rect1);
        String rectKey1 = (String) entry.getKey();
        java.util.HashMap<String, Integer> results = (java.util.HashMap<String, Integer>) this.third;
        Integer colorInt1 = color1;
        // countDown comes after the put, so a thread that returns from await sees this entry in
        // the map.
        results.put(rectKey1, colorInt1);
        ((CountDownLatch) this.owner).countDown();
    }
}

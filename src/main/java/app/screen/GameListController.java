/*
 * Tracks which game packages a content provider lists, and switches app-wide game mode when the
 * foreground package enters or leaves that list. The constructor builds a SubScreenAodView, posts
 * a first task to the background thread, and registers an observer that calls loadGames on that
 * thread when the provider changes. It also adds a TaggedValue to the app's listener set.
 * gamePackages is shared between loadGames and updateForegroundGame, and gameActive holds the last
 * mode sent so setGameMode is called only on a change.
 */
package app.screen;

import app.dalvanix.TaggedValue;
import app.device.BgThread;
import app.device.ReflectUtils2;
import app.actionsheet.DispatchRunnable;

import android.app.ActivityTaskManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.xiaomi.subscreencenter.R;
import com.xiaomi.subscreencenter.SubScreenCenterApp;

import java.util.ArrayList;

import logger.FLLog;

public final class GameListController {

    public static final ActivityTaskManager activityTaskManager;

    static {
        // Looked up by reflection. An empty Optional leaves this field null, so anything reading
        // it must allow for null.
        activityTaskManager = (ActivityTaskManager) ReflectUtils2.invokeMethod(
                        ActivityTaskManager.class, null, "getInstance", new Class[0])
                .orElse(null);
    }

    public final ArrayList gamePackages = new ArrayList();

    public boolean gameActive = false;
    public final Context appContext;
    public final SubScreenAodView view;
    public boolean visible = false;

    public final TaggedValue gameListRefresher = new TaggedValue(this, 1);

    public GameListController() {
        this.appContext = SubScreenCenterApp.instance.getApplicationContext();
        SubScreenAodView subScreenAodView = new SubScreenAodView(this.appContext);
        this.view = subScreenAodView;
        subScreenAodView.setDarken(false);
        subScreenAodView.setWindowless(false);
        subScreenAodView.setBackgroundResource(R.drawable.sub_screen_aod_bg);
        BgThread.getHandler().post(new DispatchRunnable(this, 23));
        ContentChangeObserver contentChangeObserver = new ContentChangeObserver(this, BgThread.getHandler(), 0);
        // If registration fails it is only logged, and provider changes will then not trigger a
        // reload.
        try {
            this.appContext.getContentResolver().registerContentObserver(Uri.parse("content://com.xiaomi.bsgamecenter.provider.games"), false, contentChangeObserver);
        } catch (Exception e) {
            FLLog.e("SubScreenAodController", "fail register content observer: " + e.getMessage());
        }
        SubScreenCenterApp subScreenCenterApp = SubScreenCenterApp.instance;
        TaggedValue taggedValue = this.gameListRefresher;
        // The add is done under the set's own monitor, matching any other code that synchronizes
        // on it.
        synchronized(subScreenCenterApp.otherListeners) {
            subScreenCenterApp.otherListeners.add(taggedValue);
        }
    }

    /**
     * Replaces the contents of gamePackages with the packages the provider currently lists.
     */
    public final void loadGames() {
        ArrayList arrayList = this.gamePackages;
        Uri parse = Uri.parse("content://com.xiaomi.bsgamecenter.provider.games");
        Cursor query;
        try {
            query = this.appContext.getContentResolver().query(parse, null, null, null, null);
            try {
                // A null cursor returns at once: the previous list stays as it was and the size
                // log at the end is skipped.
                if (query == null) {
                    FLLog.e("SubScreenAodController", "Load sub screen game cursor is null");
                    return;
                }
                int columnIndex = query.getColumnIndex("packageName");
                // The list is cleared only after the column is found, so a provider without a
                // packageName column keeps the old list.
                if (columnIndex == -1) {
                    FLLog.e("SubScreenAodController", "Load sub screen game not found packageName Index");
                    query.close();
                    return;
                }
                arrayList.clear();
                while (query.moveToNext()) {
                    String string = query.getString(columnIndex);
                    // Null names are skipped, so the list can be shorter than the cursor's row
                    // count.
                    if (string != null) {
                        arrayList.add(string);
                    }
                }
                query.close();
            } catch (Throwable t) {
                if (query != null) {
                    try {
                        query.close();
                    } catch (Throwable suppressed) {
                        t.addSuppressed(suppressed);
                    }
                }
                throw t;
            }
        } catch (Exception e) {
            FLLog.e("SubScreenAodController", "Load sub screen game package name error", e);
        }
        FLLog.w("SubScreenAodController", "Load sub screen game size: " + arrayList.size() + " , game : " + arrayList);
    }

    public final void updateForegroundGame(String str) {
        boolean z = this.gameActive;
        ArrayList arrayList = this.gamePackages;
        // Game mode changes only on a transition. With list [a, b], a turns it on once, a again
        // does nothing, and c turns it off. A null name matches only if the list holds null, which
        // loadGames never adds.
        if (!z && arrayList.contains(str)) {
            this.gameActive = true;
            SubScreenCenterApp.instance.setGameMode(true);
        } else if (this.gameActive && !arrayList.contains(str)) {
            this.gameActive = false;
            SubScreenCenterApp.instance.setGameMode(false);
        }
    }
}

package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * The phone's game center (another app): its provider lists, one row each, the packages of the
 * games it knows for the rear screen.
 */
public final class GameCenterProvider extends ContentProvider {

    static final String AUTHORITY = "com.xiaomi.bsgamecenter.provider.games";

    private String[] games = new String[0];

    /** Installs the provider, listing these games. */
    public static void install(String... games) {
        Robolectric.setupContentProvider(GameCenterProvider.class, AUTHORITY).games = games;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"packageName"});
        for (String game : games) {
            cursor.addRow(new Object[]{game});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

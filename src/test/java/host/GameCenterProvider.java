package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.shadows.ShadowContentResolver;

/**
 * The phone's game center (another app): its provider lists, one row each, the packages of the
 * games it knows for the rear screen.
 */
public final class GameCenterProvider extends ContentProvider {

    static final String AUTHORITY = "com.xiaomi.bsgamecenter.provider.games";

    /** The game the host's game center lists. */
    public static final String GAME = "com.example.game";

    private String[] games = new String[0];

    /** Installs the provider, listing these games (with no Application: the host does it before the start). */
    public static void install(String... games) {
        GameCenterProvider provider = new GameCenterProvider();
        provider.games = games;
        ShadowContentResolver.registerProviderInternal(AUTHORITY, provider);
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

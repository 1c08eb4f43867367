// Stand-in for Glide's package-private ThumbnailQuery (mediastore): finds the thumbnail rows of a
// media uri.
package app.cache.core;

import android.database.Cursor;
import android.net.Uri;

public interface PageController {
    Cursor query(Uri uri);
}

package app.emoji;

import android.content.Context;

/**
 * Loads the default EmojiCompat font metadata in the background; the load itself runs as
 * LauncherTaskRunnable kind 4 with this loader as its target.
 */
public final class BackgroundEmojiLoader {
    public final Context context;

    public BackgroundEmojiLoader(Context context) {
        this.context = context.getApplicationContext();
    }
}

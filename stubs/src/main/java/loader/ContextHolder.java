// Stand-in for Lottie's default network-cache provider (an internal of the served Lottie library):
// the application context whose cache directory holds downloaded animations.
package loader;

import android.content.Context;

public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context.getApplicationContext();
    }
}

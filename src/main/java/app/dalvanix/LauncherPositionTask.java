/*
 * Runnable that captures a launcher, a tag and a float, and on run calls applyBlurRadius(tag, x),
 * so the call can be posted for deferred execution.
 */
package app.dalvanix;

import com.xiaomi.subscreencenter.SubScreenLauncher;

public final class LauncherPositionTask implements Runnable {
    public final SubScreenLauncher launcher;
    public final float x;
    public final String tag;

    public LauncherPositionTask(SubScreenLauncher subScreenLauncher, float f, String str) {
        launcher = subScreenLauncher;
        x = f;
        tag = str;
    }

    @Override
    public final void run() {
        int i = SubScreenLauncher.INITIAL_FLAGS;
        launcher.applyBlurRadius(tag, x);
    }
}

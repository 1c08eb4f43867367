/*
 * Base activity that keeps its content laid out behind translucent system bars. updateWindowFlags
 * recomputes the bar flags from the current state and configuration. It runs after onCreate, after
 * each onResume and after each configuration change, so entering or leaving freeform mode updates
 * the flags.
 */
package app.guide;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import app.monitor.ActionCallback;
import app.dispatch.CloudConfig;
import app.window.ScreenUtils;
import miuix.appcompat.app.u_2;

public abstract class ImmersiveActivity extends miuix.appcompat.app.r_2 {
    public ImmersiveActivity() {
        // x must be set here, before onCreate, because updateWindowFlags reads it from then on.
        this.x = new u_2(this, new ActionCallback(this, 25), new CloudConfig(this,23));
    }

    public final void updateWindowFlags() {
        // 134217728: translucent navigation bar, 67108864: translucent status bar
        if (this.x.C && this.x.n()) {
           getWindow().addFlags(134217728);
        } else {
            final Window window = getWindow();
            if (window != null) {
                // The windowing mode is found by searching the configuration's text form.
                final String configString = getResources().getConfiguration().toString();
                final boolean isFreeForm = configString.contains("mWindowingMode=freeform");
                final boolean isMagicWindow = configString.contains("miui-magic-windows");
                // Example: a freeform window that isn't a magic window gets a translucent
                // navigation bar even when ScreenUtils says no, while a magic window relies on
                // ScreenUtils alone.
                if (ScreenUtils.shouldUseTranslucentNavigation(this) || (!isMagicWindow && isFreeForm)) {
                    window.addFlags(134217728);
                } else {
                    window.clearFlags(134217728);
                }
                // In this branch the status bar is made translucent whatever the navigation
                // decision.
                window.addFlags(67108864);
            }
        }
        final View decorView = getWindow().getDecorView();
        // lay the content out behind the system bars
        decorView.setSystemUiVisibility(0x700 | decorView.getSystemUiVisibility());
    }

    @Override
    public final void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateWindowFlags();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateWindowFlags();
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateWindowFlags();
    }
}

package dalvanix;

import com.xiaomi.subscreencenter.SubScreenCenterApp;

import java.util.function.Consumer;

/**
 * Told the id of a display that is turning off. When it is the rear display (1), the rear home
 * screen is brought to the front, so the display wakes next time on home.
 */
public final class ScreenStateCallback implements Consumer<Integer> {
    public final SubScreenCenterApp app;

    public ScreenStateCallback(SubScreenCenterApp app) {
        this.app = app;
    }

    @Override
    public final void accept(Integer displayId) {
        if (displayId != null && displayId.intValue() == 1) {
            app.startSubScreenHome("turningOff");
        }
    }
}

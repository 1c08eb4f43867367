/*
 * Holds a single SubScreenCenterApp reference in a final field that is set once by the
 * constructor.
 */
package app.dalvanix;

import com.xiaomi.subscreencenter.SubScreenCenterApp;

public final class AppHolder {
    public final SubScreenCenterApp app;

    public AppHolder(SubScreenCenterApp app) {
        this.app = app;
    }
}

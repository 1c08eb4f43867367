// Stand-in for SystemUI-shared's SurfaceCompat (not served): a holder of one Surface.
package com.android.systemui.shared.recents.system;

import android.view.Surface;

public class SurfaceCompat {
    public final Surface mSurface;

    public SurfaceCompat(Surface surface) {
        mSurface = surface;
    }
}

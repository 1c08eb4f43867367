// Stand-in for SystemUI-shared's SurfaceControlCompat (not served): a holder of one SurfaceControl.
package com.android.systemui.shared.recents.system;

import android.view.SurfaceControl;

public class SurfaceControlCompat {
    public final SurfaceControl mSurfaceControl;

    public SurfaceControlCompat(SurfaceControl surfaceControl) {
        mSurfaceControl = surfaceControl;
    }

    public boolean isValid() {
        return mSurfaceControl != null && mSurfaceControl.isValid();
    }
}

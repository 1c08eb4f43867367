package K2;

import android.view.SurfaceControl;

import com.android.systemui.shared.recents.utilities.ReflectUtils;

/**
 * Reflective handle on ViewRootImpl.getSurfaceControl(); invoke gives the root's SurfaceControl,
 * or null when the call fails.
 */
public final class ValueSegment {
    public static final ValueSegment handle = new ValueSegment();

    public Object invoke(Object viewRootImpl) {
        return ReflectUtils.callObjectMethod(viewRootImpl, SurfaceControl.class, "getSurfaceControl", new Class[0]);
    }
}

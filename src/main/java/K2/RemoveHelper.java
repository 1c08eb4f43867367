package K2;

import android.view.SurfaceControl;

import com.android.systemui.shared.recents.utilities.ReflectUtils;

/**
 * Reflective handle on SurfaceControl.Transaction.remove(SurfaceControl); invoke queues the
 * removal on the transaction and gives the transaction back, or null when the call fails.
 */
public final class RemoveHelper {
    public static final RemoveHelper handle = new RemoveHelper();

    public Object invoke(Object transaction, Object surfaceControl) {
        return ReflectUtils.callObjectMethod(transaction, SurfaceControl.Transaction.class, "remove",
                new Class[]{SurfaceControl.class}, surfaceControl);
    }
}

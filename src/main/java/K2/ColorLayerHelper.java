package K2;

import android.view.SurfaceControl;

import com.android.systemui.shared.recents.utilities.ReflectUtils;

/**
 * Reflective handle on SurfaceControl.Builder.setColorLayer(); invoke marks the builder as a
 * color layer and gives the builder back, or null when the call fails.
 */
public final class ColorLayerHelper {
    public static final ColorLayerHelper handle = new ColorLayerHelper();

    public Object invoke(Object builder) {
        return ReflectUtils.callObjectMethod(builder, SurfaceControl.Builder.class, "setColorLayer", new Class[0]);
    }
}

package animation;

import androidx.dynamicanimation.animation.SpringForce;

import java.lang.reflect.Method;

import logger.FLLog;

/**
 * Readies each spring state when its animator starts: the spring's rest threshold follows the
 * state's minimum visible change (as a DynamicAnimation does), or the spring would never count as
 * settled.
 */
public final class StatePreparer implements FrameUpdater {
    public static Method setValueThreshold;

    @Override
    public final void update(AnimationState state) {
        try {
            if (setValueThreshold == null) {
                setValueThreshold = SpringForce.class.getDeclaredMethod("setValueThreshold", double.class);
                setValueThreshold.setAccessible(true);
            }
            setValueThreshold.invoke(state.spring, (double) (state.minVisibleChange * 0.75f));
        } catch (Exception e) {
            FLLog.e("SpringAnimationReflectUtils", "setValueThreshold error", e);
        }
    }
}

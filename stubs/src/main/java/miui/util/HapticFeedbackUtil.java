// Stand-in for the vendor framework's miui.util.HapticFeedbackUtil (absent from android-all): plays
// an extended haptic effect by id; here through the platform Vibrator's predefined effects.
package miui.util;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class HapticFeedbackUtil {
    private final Vibrator mVibrator;

    public HapticFeedbackUtil(Context context) {
        mVibrator = context.getSystemService(Vibrator.class);
    }

    public boolean performExtHapticFeedback(int effectId) {
        if (mVibrator == null || !mVibrator.hasVibrator()) {
            return false;
        }
        // Vendor effect ids beyond the platform's predefined ones fall back to a plain click.
        int effect = effectId == VibrationEffect.EFFECT_TICK || effectId == VibrationEffect.EFFECT_HEAVY_CLICK
                || effectId == VibrationEffect.EFFECT_DOUBLE_CLICK ? effectId : VibrationEffect.EFFECT_CLICK;
        mVibrator.vibrate(VibrationEffect.createPredefined(effect));
        return true;
    }
}

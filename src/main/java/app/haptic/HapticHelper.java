package app.haptic;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Plays haptic effects by the toolkit's effect ids on the device vibrator. 202 and 203 (a seek
 * bar reaching its lower or upper limit) play the platform's heavy click; any other id a click.
 */
public final class HapticHelper {
    private final Vibrator vibrator;

    public HapticHelper(Context context) {
        this.vibrator = context.getSystemService(Vibrator.class);
    }

    public void perform(int effectId) {
        HapticLog.log("perform haptic effect " + effectId);
        if (this.vibrator == null || !this.vibrator.hasVibrator()) {
            return;
        }
        int effect = effectId == 202 || effectId == 203
                ? VibrationEffect.EFFECT_HEAVY_CLICK
                : VibrationEffect.EFFECT_CLICK;
        this.vibrator.vibrate(VibrationEffect.createPredefined(effect));
    }
}

/*
 * Packs one of several flag-driven actions into a Runnable, chosen by the integer type given with
 * a target object and a boolean. run() casts the target to whatever type its case expects. A
 * target that does not match its type therefore fails with ClassCastException when the task runs,
 * not when it is built.
 */
package app.screen;

import app.seekbar.AnimationCallbackListener;
import app.dalvanix.BooleanActionConsumer;
import app.assist.PinAnimationSurfaceView;

import android.provider.Settings;

import com.xiaomi.subscreencenter.doze.DozeService;

import java.util.HashSet;
import java.util.function.Consumer;

import miuix.animation.Folme;
import miuix.animation.FolmeEase;
import miuix.animation.base.AnimConfig;
import miuix.animation.controller.AnimState;

public final class ActionRunnable implements Runnable {

    public final int type;
    public final Object obj;
    public final boolean value;

    public ActionRunnable(Object obj, boolean value, int type) {
        this.type = type;
        this.obj = obj;
        this.value = value;
    }

    @Override
    public final void run() {
        Object obj = this.obj;
        boolean value = this.value;
        // Type 0 stores the flag as 1 or 0 in a secure setting. Type 2 applies a
        // BooleanActionConsumer to each set element. Any type other than 0, 1 or 2 hands the boxed
        // flag to a Consumer.
        switch (this.type) {
            case 0:
                Settings.Secure.putInt(((DozeService) obj).getContentResolver(), "sub_screen_restart_nap_after_start", value ? 1 : 0);
                return;
            case 1:
                PinAnimationSurfaceView pinAnimationSurfaceView = (PinAnimationSurfaceView) obj;
                // Without a bitmap there is nothing to show, so the animation is finished whatever
                // the flag is.
                if (pinAnimationSurfaceView.bitmap == null) {
                    pinAnimationSurfaceView.finishAnimation("no bitmap");
                } else if (!value || !pinAnimationSurfaceView.engineDestroyed) {
                    if (!value) {
                        if (pinAnimationSurfaceView.engineDestroyed) {
                            Folme.use(pinAnimationSurfaceView).cancel();
                        } else {
                            pinAnimationSurfaceView.finishAnimation("hide no animation");
                        }
                    } else {
                        // The mark is set before the animation starts, so a second true run on the
                        // same view falls through the check above and does not start another one.
                        pinAnimationSurfaceView.engineDestroyed = true;
                        AnimState animState = new AnimState();
                        animState.addWithInit("background-blur", pinAnimationSurfaceView.frameIndex, 0);
                        animState.addWithInit("view-alpha", 1.0f, 0.0f);
                        // Animates the background-blur and view-alpha properties with a spring
                        // ease, and reports progress to an AnimationCallbackListener tagged 13.
                        Folme.use(pinAnimationSurfaceView).to(animState, new AnimConfig[]{new AnimConfig().setEase(FolmeEase.spring(1.0f, 0.35f)).addListeners(new AnimationCallbackListener(pinAnimationSurfaceView, 13))});
                    }
                }
                return;
            case 2:
                ((HashSet) obj).forEach(new BooleanActionConsumer(5, value));
                return;
            default:
                ((Consumer) obj).accept(Boolean.valueOf(value));
                return;
        }
    }
}

package animation;

import android.view.View;

/**
 * A fade of one view: an animator's float values (0 to 1) are applied as the view's alpha by
 * LottieUpdateListener (any kind but 0).
 */
public final class FadeAnimation extends FadeBase {
    public FadeAnimation(View view) {
        super(view);
    }
}

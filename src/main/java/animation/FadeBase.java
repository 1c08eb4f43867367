package animation;

import android.view.View;

/**
 * The view a fade works on.
 */
public abstract class FadeBase {
    public final View view;

    protected FadeBase(View view) {
        this.view = view;
    }
}

// Stand-in for the maker's UI library (miuix.animation.ITouchStyle): press feedback of a view.
package miuix.animation;

import android.view.View;
import miuix.animation.base.AnimConfig;

public interface ITouchStyle {
    ITouchStyle setTint(int color);

    ITouchStyle setNoScale(boolean noScale);

    void touchDown(AnimConfig... configs);

    void touchUp(AnimConfig... configs);

    void handleTouchOf(View view, AnimConfig... configs);
}

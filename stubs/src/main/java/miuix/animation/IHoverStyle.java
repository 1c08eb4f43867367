// Stand-in for the maker's UI library (miuix.animation.IHoverStyle): pointer-hover feedback of a view.
package miuix.animation;

import android.view.View;
import miuix.animation.base.AnimConfig;

public interface IHoverStyle {
    enum HoverEffect {
        NORMAL,
        FLOATED,
        FLOATED_WRAPPED
    }

    IHoverStyle setEffect(HoverEffect effect);

    IHoverStyle setFeedbackRadius(float radius);

    void handleHoverOf(View view, AnimConfig... configs);
}

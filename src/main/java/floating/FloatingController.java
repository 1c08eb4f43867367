/*
 * Abstract base for the floating-window controllers. It holds no state: it adds one static check
 * to the callbacks it inherits and declares the abstract operations a controller must supply, such
 * as wrapping and binding content views, panel and dim visibility, back handling and finishing.
 */
package floating;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import floatingcore.FloatingCallbacks;
import switchstate.SwitchConfig;

import miuix.appcompat.app.r_2;

public abstract class FloatingController implements FloatingCallbacks {
    /**
     * True only for an r_2 context whose x.n() returns true; any other context, including null,
     * gives false.
     */
    public static boolean isFloatingEnabled(Context context) {
        return context instanceof r_2 && ((r_2) context).x.n();
    }

    public abstract View findView(int viewId);

    public abstract void bindView(View view, boolean floating);

    public abstract void finishWithTransition();

    public abstract void hideDimView();

    public abstract void hideMainView();

    public abstract boolean isFloatingAllowed();

    public abstract boolean isReady();

    public abstract boolean isSwipeable();

    public abstract ViewGroup wrapContentView(View view, boolean floating);

    public abstract void setFloating(boolean floating);

    public abstract void setPanelVisible(boolean visible);

    public abstract void setStateInfo(SwitchConfig switchConfig);

    public abstract void showView();

    public abstract ViewGroup.LayoutParams getLayoutParams();

    public abstract View getView();

    public abstract boolean onBack();
}

// Stand-in for the maker's UI library (miuix.appcompat.internal.widget.DialogRootView): the root
// view of a dialog; a marks a configuration change seen while attached, b that it is handled on the
// view's own thread.
package miuix.appcompat.internal.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DialogRootView extends FrameLayout {
    public boolean a;
    public boolean b;

    public DialogRootView(Context context) {
        super(context);
    }

    public DialogRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Public, so the dialog's component callbacks can hand a change on directly. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}

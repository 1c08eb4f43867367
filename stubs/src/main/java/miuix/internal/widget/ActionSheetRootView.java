// Stand-in for the maker's UI library (miuix.internal.widget.ActionSheetRootView): the root of an
// action sheet window. Its content controller gives the horizontal padding {start, end} for the
// current insets; the content sits at the bottom. A configuration change runs the callback.
package miuix.internal.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import app.actionsheet.ArrowLayoutStrategy;

public class ActionSheetRootView extends FrameLayout {
    private Runnable configurationChangedCallback;
    private ArrowLayoutStrategy contentController;
    private WindowInsets lastInsets;

    public ActionSheetRootView(Context context) {
        this(context, null);
    }

    public ActionSheetRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setConfigurationChangedCallback(Runnable callback) {
        this.configurationChangedCallback = callback;
    }

    public void setContentController(ArrowLayoutStrategy controller) {
        this.contentController = controller;
        requestLayout();
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        lastInsets = insets;
        requestLayout();
        return super.onApplyWindowInsets(insets);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (contentController != null) {
            int[] padding = contentController.getPadding(getContext(), lastInsets);
            if (padding != null && padding.length >= 2) {
                setPaddingRelative(padding[0], getPaddingTop(), padding[1], getPaddingBottom());
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (configurationChangedCallback != null) {
            configurationChangedCallback.run();
        }
    }
}

// Stand-in for the maker's UI library (miuix.flexible.template.Template): the layout logic a
// HyperCellLayout delegates to (its init, measure, layout and lifecycle calls).
package miuix.flexible.template;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import params.LevelCallback;

public interface Template {
    void init(ViewGroup host, Context context, AttributeSet attrs);

    void onConfigurationChanged(ViewGroup host, Configuration newConfig);

    /** The measured {width, height}. */
    int[] onMeasure(ViewGroup host, int widthMeasureSpec, int heightMeasureSpec);

    void onLayout(ViewGroup host, boolean changed, int l, int t, int r, int b);

    void onAttachedToWindow(ViewGroup host);

    void onDetachedFromWindow(ViewGroup host);

    void onViewAdded(ViewGroup host, View child);

    void onViewRemoved(ViewGroup host, View child);

    void onFinishInflate(ViewGroup host);

    int getLevel();

    void setLevelCallback(LevelCallback callback);
}

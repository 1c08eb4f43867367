// Stand-in for the maker's UI library (miuix.preference.flexible.AbstractBaseTemplate): the mark
// template of a preference row. The icon leads the row, title and summary share a column that takes
// the free width, the other children (the widget) trail it. At a large level the subclass picks a
// layout code (onLargeLayoutSelected); a code whose thousands digit is 2 puts the widget on its own
// line under the text. The row is rebuilt when a bind changed which children are visible.
package miuix.preference.flexible;

import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import androidx.preference.PreferenceViewHolder;
import layout.MarkLayoutParams;
import miuix.flexible.template.AbstractMarkTemplate;

public abstract class AbstractBaseTemplate extends AbstractMarkTemplate {
    protected boolean mHasTitle;
    protected boolean mHasSummary;
    protected boolean mHasWidget;
    private final SparseIntArray mVisibility = new SparseIntArray();

    /** Sets mHasWidget from the container's children. */
    public void checkView(ViewGroup container) {
        View frame = container.findViewById(android.R.id.widget_frame);
        mHasWidget = frame != null && frame.getVisibility() == View.VISIBLE;
    }

    /** The layout code for a large level. */
    public abstract int onLargeLayoutSelected();

    public View findViewByAreaId(ViewGroup container, int areaId) {
        return container.findViewById(areaId);
    }

    private static boolean visible(ViewGroup container, int id) {
        View view = container.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onPreBuildViewTree(ViewGroup container) {
        super.onPreBuildViewTree(container);
        mHasTitle = visible(container, android.R.id.title);
        mHasSummary = visible(container, android.R.id.summary);
        checkView(container);
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            MarkLayoutParams childLp = getChildViewLayoutParamsSafe(child);
            MarkLayoutParams templateLp = getLayoutParams(child);
            childLp.mark = templateLp.mark;
            childLp.groupWeight = templateLp.groupWeight;
            childLp.index = templateLp.index;
            setGravity(childLp, templateLp);
        }
    }

    @Override
    public MarkLayoutParams getLayoutParams(View child) {
        int id = child.getId();
        if (id == android.R.id.title || id == android.R.id.summary) {
            return generateLayoutParams(2, 0, 1, Gravity.NO_GRAVITY, id == android.R.id.title ? 1 : 2);
        }
        if (id == android.R.id.icon || id == android.R.id.icon_frame) {
            return generateLayoutParams(1, 0, 0, Gravity.CENTER_VERTICAL, 0);
        }
        boolean ownLine = getLevel() != 1 && mHasWidget && (onLargeLayoutSelected() / 1000) % 10 == 2;
        return ownLine ? generateLayoutParams(2, 0, 0, Gravity.START, 3)
                : generateLayoutParams(1, 0, 0, Gravity.CENTER_VERTICAL, 3);
    }

    public void storeVisibilityBeforeUpdate(PreferenceViewHolder holder) {
        mVisibility.clear();
        if (holder.itemView instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) holder.itemView;
            for (int i = 0; i < container.getChildCount(); i++) {
                mVisibility.put(i, container.getChildAt(i).getVisibility());
            }
        }
    }

    public void refreshLayoutIfVisibleChanged(PreferenceViewHolder holder) {
        if (!(holder.itemView instanceof ViewGroup)) {
            return;
        }
        ViewGroup container = (ViewGroup) holder.itemView;
        boolean changed = mVisibility.size() != container.getChildCount();
        for (int i = 0; !changed && i < container.getChildCount(); i++) {
            changed = mVisibility.get(i) != container.getChildAt(i).getVisibility();
        }
        if (changed) {
            onPreBuildViewTree(container);
            container.requestLayout();
        }
    }
}

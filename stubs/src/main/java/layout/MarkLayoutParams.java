// Stand-in for the maker's UI library (the flexible templates' layout params): where a child sits in
// a mark template (mark = nesting level, odd levels are rows and even levels columns; weight shares
// the free space of its box; groupWeight is the weight of the box a child opens; index orders the
// children; flag 1 gives a child its own size before the others of its row) and, for area-mapping
// templates, the area (areaId) it moves into.
package layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

public class MarkLayoutParams extends ViewGroup.MarginLayoutParams {
    public int mark = 1;
    public float weight;
    public float groupWeight;
    public int gravity = Gravity.NO_GRAVITY;
    public int index;
    public int flag;
    public int areaId;
    public int viewId;

    public MarkLayoutParams(int width, int height) {
        super(width, height);
    }

    public MarkLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
        if (source instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) source;
            setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            setMarginStart(m.getMarginStart());
            setMarginEnd(m.getMarginEnd());
        }
        if (source instanceof MarkLayoutParams) {
            MarkLayoutParams p = (MarkLayoutParams) source;
            mark = p.mark;
            weight = p.weight;
            groupWeight = p.groupWeight;
            gravity = p.gravity;
            index = p.index;
            flag = p.flag;
            areaId = p.areaId;
            viewId = p.viewId;
        }
    }

    /** The start, top and end margins, in dp as the templates give them. */
    public void setMargins(int start, int top, int end) {
        setMarginStart(start);
        topMargin = top;
        setMarginEnd(end);
    }
}

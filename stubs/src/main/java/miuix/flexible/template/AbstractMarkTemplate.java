// Stand-in for the maker's UI library (miuix.flexible.template.AbstractMarkTemplate): a template that
// lays the host's children out by their marks. Children, ordered by index, are nested into boxes by
// mark (a higher mark opens a box inside the current one, a lower one closes it); odd marks are rows,
// even marks columns, the root is the mark-1 row. A box hands its free length to its weighted items;
// the rest get their own size (flag 1 first). Subclasses give each child's params by level
// (getLayoutParams), may add placeholder children (onAddAuxiliaryViews) and copy gravity, margins and
// priority onto the children (onPreBuildViewTree).
package miuix.flexible.template;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import layout.MarkLayoutParams;
import miuix.flexible.template.level.FontLevelSupplier;
import params.LevelCallback;
import supplier.LevelSupplier;

public abstract class AbstractMarkTemplate implements Template {
    protected Context mContext;
    private LevelSupplier mLevelSupplier;
    private LevelCallback mLevelCallback;
    private int mLevel;

    /** A row (odd mark) or column (even mark) of children and nested boxes. */
    private static final class Box {
        final int mark;
        final float weight;
        final List<Object> items = new ArrayList<>();
        int width;
        int height;

        Box(int mark, float weight) {
            this.mark = mark;
            this.weight = weight;
        }

        boolean isRow() {
            return mark % 2 != 0;
        }
    }

    public static MarkLayoutParams generateLayoutParams(int mark, float weight, float groupWeight, int gravity, int index) {
        MarkLayoutParams lp = new MarkLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.mark = mark;
        lp.weight = weight;
        lp.groupWeight = groupWeight;
        lp.gravity = gravity;
        lp.index = index;
        return lp;
    }

    public abstract MarkLayoutParams getLayoutParams(View child);

    public LevelSupplier createLevelSupplier() {
        return new FontLevelSupplier(mContext);
    }

    @Override
    public void init(ViewGroup host, Context context, AttributeSet attrs) {
        mContext = context;
        mLevelSupplier = createLevelSupplier();
        mLevel = mLevelSupplier.getLevel();
    }

    @Override
    public int getLevel() {
        return mLevelSupplier.getLevel();
    }

    @Override
    public void setLevelCallback(LevelCallback callback) {
        mLevelCallback = callback;
    }

    @Override
    public void onConfigurationChanged(ViewGroup host, Configuration newConfig) {
        int level = getLevel();
        if (level != mLevel) {
            mLevel = level;
            onPreBuildViewTree(host);
            host.requestLayout();
            if (mLevelCallback != null) {
                mLevelCallback.onLevelChanged(level);
            }
        }
    }

    @Override
    public void onFinishInflate(ViewGroup host) {
        onAddAuxiliaryViews(host);
        onPreBuildViewTree(host);
    }

    public void onAddAuxiliaryViews(ViewGroup container) {
    }

    public void onPreBuildViewTree(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            getChildViewLayoutParamsSafe(container.getChildAt(i));
        }
    }

    public static void addAuxiliaryView(ViewGroup container, Context context, int id) {
        addAuxiliaryView(container, context, id, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Adds an empty frame with the id unless the container already holds a child with it. */
    public static void addAuxiliaryView(ViewGroup container, Context context, int id, int width, int height) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getId() == id) {
                return;
            }
        }
        FrameLayout frame = new FrameLayout(context);
        frame.setId(id);
        MarkLayoutParams lp = new MarkLayoutParams(width, height);
        lp.viewId = id;
        container.addView(frame, lp);
    }

    public MarkLayoutParams getChildViewLayoutParamsSafe(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        MarkLayoutParams markLp;
        if (lp instanceof MarkLayoutParams) {
            markLp = (MarkLayoutParams) lp;
        } else {
            markLp = lp != null ? new MarkLayoutParams(lp)
                    : new MarkLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            child.setLayoutParams(markLp);
        }
        if (markLp.viewId == 0) {
            markLp.viewId = child.getId();
        }
        return markLp;
    }

    public static void setGravity(MarkLayoutParams target, MarkLayoutParams source) {
        target.gravity = source.gravity;
    }

    /** The template's margins are in dp; a child's own params already hold pixels. */
    public static void setMargin(MarkLayoutParams target, MarkLayoutParams source) {
        if (target == source) {
            return;
        }
        float density = Resources.getSystem().getDisplayMetrics().density;
        target.setMarginStart(Math.round(source.getMarginStart() * density));
        target.topMargin = Math.round(source.topMargin * density);
        target.setMarginEnd(Math.round(source.getMarginEnd() * density));
    }

    public static void setPriority(MarkLayoutParams target, MarkLayoutParams source) {
        target.flag = source.flag;
    }

    public int getMark(View child) {
        return getLayoutParams(child).mark;
    }

    public float getWeight(View child) {
        return getLayoutParams(child).weight;
    }

    public float getGroupWeight(View child) {
        return getLayoutParams(child).groupWeight;
    }

    private Box buildTree(ViewGroup host) {
        View[] children = new View[host.getChildCount()];
        for (int i = 0; i < children.length; i++) {
            children[i] = host.getChildAt(i);
        }
        Arrays.sort(children, Comparator.comparingInt(v -> getLayoutParams(v).index));
        Box root = new Box(1, 0);
        fill(root, children, 0);
        return root;
    }

    private int fill(Box box, View[] children, int start) {
        int i = start;
        while (i < children.length) {
            View child = children[i];
            int mark = getMark(child);
            if (mark == box.mark) {
                box.items.add(child);
                i++;
            } else if (mark > box.mark) {
                Box sub = new Box(mark, getGroupWeight(child));
                box.items.add(sub);
                i = fill(sub, children, i);
            } else if (mark > 0) {
                return i;
            } else {
                i++;
            }
        }
        return i;
    }

    @Override
    public int[] onMeasure(ViewGroup host, int widthMeasureSpec, int heightMeasureSpec) {
        int padH = host.getPaddingStart() + host.getPaddingEnd();
        int padV = host.getPaddingTop() + host.getPaddingBottom();
        Box root = buildTree(host);
        measureBox(root, inner(widthMeasureSpec, padH), inner(heightMeasureSpec, padV));
        return new int[]{View.resolveSize(root.width + padH, widthMeasureSpec),
                View.resolveSize(root.height + padV, heightMeasureSpec)};
    }

    private static int inner(int spec, int padding) {
        int mode = View.MeasureSpec.getMode(spec);
        return mode == View.MeasureSpec.UNSPECIFIED ? spec
                : View.MeasureSpec.makeMeasureSpec(Math.max(0, View.MeasureSpec.getSize(spec) - padding), mode);
    }

    private float weightOf(Object item) {
        return item instanceof Box ? ((Box) item).weight : getLayoutParams((View) item).weight;
    }

    private static boolean gone(Object item) {
        return item instanceof View && ((View) item).getVisibility() == View.GONE;
    }

    private static int[] margins(Object item, boolean row) {
        if (!(item instanceof View) || !(((View) item).getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return new int[]{0, 0};
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ((View) item).getLayoutParams();
        int horizontal = lp.getMarginStart() + lp.getMarginEnd();
        int vertical = lp.topMargin + lp.bottomMargin;
        return row ? new int[]{horizontal, vertical} : new int[]{vertical, horizontal};
    }

    private static int width(Object item) {
        return item instanceof Box ? ((Box) item).width : ((View) item).getMeasuredWidth();
    }

    private static int height(Object item) {
        return item instanceof Box ? ((Box) item).height : ((View) item).getMeasuredHeight();
    }

    private void measureBox(Box box, int widthSpec, int heightSpec) {
        boolean row = box.isRow();
        int mainSpec = row ? widthSpec : heightSpec;
        int crossSpec = row ? heightSpec : widthSpec;
        boolean mainBounded = View.MeasureSpec.getMode(mainSpec) != View.MeasureSpec.UNSPECIFIED;
        boolean crossBounded = View.MeasureSpec.getMode(crossSpec) != View.MeasureSpec.UNSPECIFIED;
        int mainMax = View.MeasureSpec.getSize(mainSpec);
        int crossMax = View.MeasureSpec.getSize(crossSpec);
        List<Object> fixed = new ArrayList<>();
        List<Object> weighted = new ArrayList<>();
        float totalWeight = 0;
        for (Object item : box.items) {
            if (gone(item)) {
                continue;
            }
            float w = weightOf(item);
            if (w > 0) {
                weighted.add(item);
                totalWeight += w;
            } else if (item instanceof View && getLayoutParams((View) item).flag == 1) {
                fixed.add(0, item);
            } else {
                fixed.add(item);
            }
        }
        int used = 0;
        int crossUsed = 0;
        for (Object item : fixed) {
            int[] m = margins(item, row);
            int itemMain = mainBounded
                    ? View.MeasureSpec.makeMeasureSpec(Math.max(0, mainMax - used - m[0]), View.MeasureSpec.AT_MOST)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int itemCross = crossSpecFor(crossSpec, crossBounded, crossMax, m[1]);
            measureItem(item, row, itemMain, itemCross, false);
            used += (row ? width(item) : height(item)) + m[0];
            crossUsed = Math.max(crossUsed, (row ? height(item) : width(item)) + m[1]);
        }
        int free = Math.max(0, mainMax - used);
        for (Object item : weighted) {
            int[] m = margins(item, row);
            int itemMain = mainBounded
                    ? View.MeasureSpec.makeMeasureSpec(Math.max(0, (int) (free * weightOf(item) / totalWeight) - m[0]), View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int itemCross = crossSpecFor(crossSpec, crossBounded, crossMax, m[1]);
            measureItem(item, row, itemMain, itemCross, mainBounded);
            used += (row ? width(item) : height(item)) + m[0];
            crossUsed = Math.max(crossUsed, (row ? height(item) : width(item)) + m[1]);
        }
        int main = View.MeasureSpec.getMode(mainSpec) == View.MeasureSpec.EXACTLY ? mainMax : used;
        int cross = View.MeasureSpec.getMode(crossSpec) == View.MeasureSpec.EXACTLY ? crossMax : crossUsed;
        box.width = row ? main : cross;
        box.height = row ? cross : main;
    }

    private static int crossSpecFor(int crossSpec, boolean bounded, int crossMax, int margin) {
        return bounded
                ? View.MeasureSpec.makeMeasureSpec(Math.max(0, crossMax - margin), View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    private void measureItem(Object item, boolean row, int mainSpec, int crossSpec, boolean mainExact) {
        int widthSpec = row ? mainSpec : crossSpec;
        int heightSpec = row ? crossSpec : mainSpec;
        if (item instanceof Box) {
            measureBox((Box) item, widthSpec, heightSpec);
            return;
        }
        View child = (View) item;
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (!(mainExact && row)) {
            widthSpec = childSpec(widthSpec, lp.width);
        }
        if (!(mainExact && !row)) {
            heightSpec = childSpec(heightSpec, lp.height);
        }
        child.measure(widthSpec, heightSpec);
    }

    private static int childSpec(int spec, int size) {
        if (size > 0) {
            return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        }
        if (size == ViewGroup.LayoutParams.MATCH_PARENT && View.MeasureSpec.getMode(spec) != View.MeasureSpec.UNSPECIFIED) {
            return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(spec), View.MeasureSpec.EXACTLY);
        }
        return spec;
    }

    @Override
    public void onLayout(ViewGroup host, boolean changed, int l, int t, int r, int b) {
        Box root = buildTree(host);
        int width = r - l;
        int height = b - t;
        measureBox(root,
                View.MeasureSpec.makeMeasureSpec(Math.max(0, width - host.getPaddingStart() - host.getPaddingEnd()), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(0, height - host.getPaddingTop() - host.getPaddingBottom()), View.MeasureSpec.EXACTLY));
        boolean rtl = host.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        layoutBox(root, host.getPaddingStart(), host.getPaddingTop(), width, rtl);
    }

    private void layoutBox(Box box, int left, int top, int hostWidth, boolean rtl) {
        boolean row = box.isRow();
        int pos = 0;
        for (Object item : box.items) {
            if (gone(item)) {
                continue;
            }
            int start = 0;
            int topMargin = 0;
            int gravity = Gravity.NO_GRAVITY;
            int[] m = margins(item, row);
            if (item instanceof View) {
                MarkLayoutParams lp = getChildViewLayoutParamsSafe((View) item);
                start = lp.getMarginStart();
                topMargin = lp.topMargin;
                gravity = lp.gravity;
            }
            int w = width(item);
            int h = height(item);
            int x;
            int y;
            if (row) {
                x = left + pos + start;
                int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
                int room = box.height - h - m[1];
                y = top + topMargin + (vertical == Gravity.CENTER_VERTICAL ? room / 2 : vertical == Gravity.BOTTOM ? room : 0);
                pos += w + m[0];
            } else {
                y = top + pos + topMargin;
                int horizontal = gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
                int room = box.width - w - m[1];
                x = left + start + (horizontal == Gravity.CENTER_HORIZONTAL ? room / 2
                        : (horizontal == Gravity.END || horizontal == Gravity.RIGHT) ? room : 0);
                pos += h + m[0];
            }
            if (item instanceof Box) {
                layoutBox((Box) item, x, y, hostWidth, rtl);
            } else if (rtl) {
                ((View) item).layout(hostWidth - x - w, y, hostWidth - x, y + h);
            } else {
                ((View) item).layout(x, y, x + w, y + h);
            }
        }
    }

    @Override
    public void onAttachedToWindow(ViewGroup host) {
    }

    @Override
    public void onDetachedFromWindow(ViewGroup host) {
    }

    @Override
    public void onViewAdded(ViewGroup host, View child) {
    }

    @Override
    public void onViewRemoved(ViewGroup host, View child) {
    }
}

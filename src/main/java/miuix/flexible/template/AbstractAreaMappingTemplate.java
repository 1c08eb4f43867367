/*
 * Lets a host view group delegate inflation, measuring and layout to a template that moves the
 * host's children into named areas of a separate root layout. init reads a view stub flag from the
 * attributes, creates the level supplier and inflates the root layout that the subclass picks.
 * onFinishInflate moves each child whose area id is found into that area. The root is then either
 * added inside the host, or it takes the host's place in the parent when the host is attached to a
 * window. Measuring and layout stack every child at the padded top start corner, mirrored for RTL.
 */
package miuix.flexible.template;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import miuix.flexible.template.level.FontLevelSupplier;
import miuix.flexible.view.HyperCellLayout;
import params.LevelCallback;
import layout.MarkLayoutParams;
import styleable.FlexibleStyleable;
import supplier.LevelSupplier;

public abstract class AbstractAreaMappingTemplate implements Template {
    
    protected Context mContext;
    
    private LevelSupplier mLevelSupplier;
    
    private ViewGroup mRoot;
    
    /**
     * Stays true unless the attributes set the flag. True means the root replaces the host in its
     * parent on attach, and false means the root is added as a child of the host in
     * onFinishInflate.
     */
    private boolean mIsViewStub = true;
    
    private LevelCallback mLevelCallback;

    @Override
    public void init(ViewGroup host, Context context, AttributeSet attrs) {
        mContext = context;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, FlexibleStyleable.ATTRS);
            int count = ta.getIndexCount();
            for (int i = 0; i < count; i++) {
                final int index = ta.getIndex(i);
                // index 4 holds the view stub flag
                if (index == 4) {
                    mIsViewStub = ta.getBoolean(index, false);
                }
            }
            ta.recycle();
        }
        // The supplier must exist before inflating, because getTemplateResId may call getLevel, as
        // MessageTemplate does, and getLevel reads this field.
        mLevelSupplier = createLevelSupplier();
        // The root is inflated with the host only as the parent for layout params and is not
        // attached here; onFinishInflate or onAttachedToWindow puts it into the tree.
        mRoot = (ViewGroup) LayoutInflater.from(context).inflate(getTemplateResId(), host, false);
    }
    
    public LevelSupplier createLevelSupplier() {
        return new FontLevelSupplier(mContext);
    }

    @Override
    public void onConfigurationChanged(ViewGroup host, Configuration newConfig) {
        // do nothing
    }
    
    @Override
    public int[] onMeasure(ViewGroup host, int widthMeasureSpec, int heightMeasureSpec) {
        final int selfMeasureWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        final int selfMeasureHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        final int selfMeasureWidthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        final int selfMeasureHeightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        final int count = host.getChildCount();
        int childrenMeasureWidthMax = 0;
        int childrenMeasureHeightMax = 0;

        // Each child gets the host size minus padding with the host's own mode, so with AT_MOST
        // 400 and 16 padding on each side every child is measured against AT_MOST 368.
        final int parameterWidthSize = selfMeasureWidth - host.getPaddingStart() - host.getPaddingEnd();
        final int parameterHeightSize = selfMeasureHeight - host.getPaddingTop() - host.getPaddingBottom();
        
        for (int i = 0; i < count; i++) {
            View child = host.getChildAt(i);
            child.measure(View.MeasureSpec.makeMeasureSpec(parameterWidthSize, selfMeasureWidthMode),
                    View.MeasureSpec.makeMeasureSpec(parameterHeightSize, selfMeasureHeightMode));

            childrenMeasureWidthMax = Math.max(childrenMeasureWidthMax, child.getMeasuredWidth());
            childrenMeasureHeightMax = Math.max(childrenMeasureHeightMax, child.getMeasuredHeight());
        }

        int totalWidth = selfMeasureWidth;
        int totalHeight = selfMeasureHeight;
        // An EXACTLY size is kept as given. Otherwise padding is added to the largest child: with
        // padding 16 plus 16 and children 120 and 200 wide, the width is 232.
        if (selfMeasureWidthMode != View.MeasureSpec.EXACTLY) {
            totalWidth = host.getPaddingStart() + host.getPaddingEnd() + childrenMeasureWidthMax;
        }
        if (selfMeasureHeightMode != View.MeasureSpec.EXACTLY) {
            totalHeight = host.getPaddingTop() + host.getPaddingBottom() + childrenMeasureHeightMax;
        }

        return new int[]{totalWidth, totalHeight};
    }

    @Override
    public void onLayout(ViewGroup host, boolean changed, int l, int t, int r, int b) {
        // Children are repositioned when the host bounds changed or a layout was requested, so a
        // child whose size changes while the bounds stay the same gets a new frame.
        if (changed || host.isLayoutRequested()) {
            final int count = host.getChildCount();
            boolean isRtl = host.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            final int parentWidth = r - l;

            for (int i = 0; i < count; i++) {
                int layoutStartX = host.getPaddingStart();
                int layoutStartY = host.getPaddingTop();
                View child = host.getChildAt(i);
                int childMeasureWidth = child.getMeasuredWidth();
                int childMeasureHeight = child.getMeasuredHeight();
                int layoutEndX = layoutStartX + childMeasureWidth;
                int layoutEndY = layoutStartY + childMeasureHeight;
                layoutChildView(child, isRtl, parentWidth, layoutStartX, layoutStartY, layoutEndX, layoutEndY);
            }
        }
    }

    /**
     * In RTL the span is mirrored within the host width, so with width 300, start padding 16 and a
     * child 100 wide, LTR gives 16 to 116 and RTL gives 184 to 284.
     */
    private void layoutChildView(View child, boolean rtl, int hostWidth,
                                 int layoutStartX, int layoutStartY, int layoutEndX, int layoutEndY) {
        // If the layout direction is RTL, the layout start and end of x coordinates need to be converted
        if (rtl) {
            int rtlLayoutStartX = hostWidth - layoutEndX;
            int rtlLayoutEndX = hostWidth - layoutStartX;
            child.layout(rtlLayoutStartX, layoutStartY, rtlLayoutEndX, layoutEndY);
        } else {
            // ltr
            child.layout(layoutStartX, layoutStartY, layoutEndX, layoutEndY);
        }
    }

    @Override
    public void onAttachedToWindow(ViewGroup host) {
        if (mIsViewStub) {
            // In stub mode the host must have a ViewGroup parent. After the swap the host is out
            // of the tree, so the mapping hook receives the parent that now holds the root.
            ViewGroup parent = (ViewGroup) host.getParent();
            replaceSelfWithView(mRoot, host, parent);
            onFinishLayoutMapping(parent);
        }
    }

    @Override
    public void onDetachedFromWindow(ViewGroup host) {
        // do nothing
    }
    
    @Override
    public void onViewAdded(ViewGroup host, View child) {
        // do nothing
    }

    @Override
    public void onViewRemoved(ViewGroup host, View child) {
        // do nothing
    }
    
    @Override
    public void onFinishInflate(ViewGroup host) {
        final int count = host.getChildCount();
        // The children are copied first because removing a child from the host shifts the indexes
        // of the rest and would skip children.
        View[] children= new View[count];
        for (int i=0; i<count; i++) {
            children[i] = host.getChildAt(i);
        }
        for (int i=0; i<count; i++) {
            View child = children[i];
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Every child must carry MarkLayoutParams or the cast throws. A child whose area id
            // has no match in the root stays in the host.
            ViewGroup newParent = (ViewGroup) mRoot.findViewById(((MarkLayoutParams)lp).areaId);
            if (newParent != null) {
                if (child.getParent() != null) {
                    ((ViewGroup) child.getParent()).removeView(child);
                }
                // Whatever the area held is cleared first, so when two children share an area id
                // the later one replaces the earlier one.
                newParent.removeAllViews();
                newParent.addView(child, lp);
            }
        }
        if (!mIsViewStub) {
            host.addView(mRoot);
            onFinishLayoutMapping(host);
        }
        // This runs after the children are in their areas, so subclass overrides can find them in
        // the root.
        applyLevel();
    }
    
    public abstract int getTemplateResId();
    
    public void onFinishLayoutMapping(ViewGroup host) {
        // Revise by subclass to do some final layout hook
    }
    
    @Override
    public void setLevelCallback(LevelCallback callback) {
        mLevelCallback = callback;
        // The level is applied again whenever a callback is set, not only after inflation.
        applyLevel();
    }
    
    public void applyLevel() {
        // subclass override this method to apply level for itself
    }
    
    @Override
    public int getLevel() {
        // Only valid after init, which creates the supplier.
        return mLevelSupplier.getLevel();
    }
    
    private void replaceSelfWithView(View newView, ViewGroup stubView, ViewGroup parent) {
        // The index is read before the removal so the new view takes the stub's exact slot and,
        // when present, its layout params.
        final int index = parent.indexOfChild(stubView);
        parent.removeViewInLayout(stubView);
        ViewGroup.LayoutParams lp = stubView.getLayoutParams();
        if (lp != null) {
            parent.addView(newView, index, lp);
        } else {
            parent.addView(newView, index);
        }
    }
    
    public View findViewByAreaId(ViewGroup host, int areaId) {
        View areaView = null;
        // Any other host type gives null.
        if (host instanceof HyperCellLayout) {
            areaView = ((HyperCellLayout)host).getAreaView(areaId);
        }
        return areaView;
    }
}

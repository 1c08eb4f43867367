// Stand-in for the maker's UI library (miuix.flexible.view.HyperCellLayout): a ViewGroup that hands
// measuring, layout and lifecycle to its Template; getAreaView finds a child by its area id.
package miuix.flexible.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import layout.MarkLayoutParams;
import miuix.flexible.template.Template;

public class HyperCellLayout extends ViewGroup {
    private Template template;

    public HyperCellLayout(Context context) {
        this(context, null);
    }

    public HyperCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTemplate(Template template, AttributeSet attrs) {
        this.template = template;
        if (template != null) {
            template.init(this, getContext(), attrs);
        }
        requestLayout();
    }

    public Template getTemplate() {
        return template;
    }

    public View getAreaView(int areaId) {
        return findViewById(areaId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (template != null) {
            int[] size = template.onMeasure(this, widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(size[0], size[1]);
            return;
        }
        int w = 0;
        int h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                w = Math.max(w, child.getMeasuredWidth());
                h += child.getMeasuredHeight();
            }
        }
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (template != null) {
            template.onLayout(this, changed, l, t, r, b);
            return;
        }
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(getPaddingLeft(), y, getPaddingLeft() + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                y += child.getMeasuredHeight();
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (template != null) {
            template.onConfigurationChanged(this, newConfig);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (template != null) {
            template.onAttachedToWindow(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (template != null) {
            template.onDetachedFromWindow(this);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (template != null) {
            template.onViewAdded(this, child);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (template != null) {
            template.onViewRemoved(this, child);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (template != null) {
            template.onFinishInflate(this);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarkLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarkLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarkLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}

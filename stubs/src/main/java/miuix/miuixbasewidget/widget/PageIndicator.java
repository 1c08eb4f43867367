// Stand-in for the maker's UI library (miuix.miuixbasewidget.widget.PageIndicator): a row of dots,
// one per page, the current one drawn in mSelectedColor and the others in mUnselectedColor. A tap
// asks the listener to go to the next page of the paged view beside the indicator (its first
// sibling).
package miuix.miuixbasewidget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PageIndicator extends View {
    public interface OnPageChangeListener {
        boolean selectNextItem(View pagedView);
    }

    private int mSelectedColor = 0xFF000000;
    private int mUnselectedColor = 0x4D000000;
    private int count;
    private int current;
    private final float dotRadius;
    private final float dotGap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPageChangeListener listener;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dotRadius = 3 * density;
        dotGap = 8 * density;
        setOnClickListener(v -> {
            if (listener != null) {
                View paged = pagedView();
                if (paged != null) {
                    listener.selectNextItem(paged);
                }
            }
        });
    }

    private View pagedView() {
        if (!(getParent() instanceof ViewGroup)) {
            return null;
        }
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) != this) {
                return parent.getChildAt(i);
            }
        }
        return null;
    }

    public void setIndicatorCount(int count) {
        this.count = Math.max(0, count);
        if (current >= this.count) {
            current = Math.max(0, this.count - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setCurrentPosition(int position) {
        if (position >= 0 && position < count && position != current) {
            current = position;
            invalidate();
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (count * 2 * dotRadius + Math.max(0, count - 1) * dotGap) + getPaddingLeft() + getPaddingRight();
        int h = (int) (2 * dotRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = count * 2 * dotRadius + Math.max(0, count - 1) * dotGap;
        float x = (getWidth() - total) / 2f + dotRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? mSelectedColor : mUnselectedColor);
            canvas.drawCircle(x, y, dotRadius, paint);
            x += 2 * dotRadius + dotGap;
        }
    }
}

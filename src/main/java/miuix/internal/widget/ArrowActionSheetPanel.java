/*
 * Lays out an arrow image beside a content view so the arrow points out from one of twelve
 * positions on the content's edges and corners, chosen by the arrow mode's ordinal and mirrored
 * horizontally in right-to-left layouts. After inflation the two children are looked up by id.
 * onMeasure picks an arrow drawable if none is set, caps the content height at a
 * dimension-resource maximum, and sizes the panel as content plus arrow, stacked vertically or
 * side by side. onLayout places the arrow first and then derives the content position from the
 * arrow's point. setArrowMode must be called before the first measure, because both passes read
 * the mode without a null check.
 */
package miuix.internal.widget;

import app.actionsheet.ArrowMode;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.core.content.ContextCompat;
import utils.DeviceUtils;

/**
 * Positions its two children by hand after FrameLayout's own layout pass, so the normal gravity
 * and margins of the children are overridden.
 */
public class ArrowActionSheetPanel extends FrameLayout {

    /**
     * Kept for the drawable lookups and the night-mode check in onMeasure.
     */
    public final Context context;
    public AppCompatImageView arrowView;
    public ViewGroup contentView;
    /**
     * Null until setArrowMode is called; onMeasure and onLayout both call methods on it directly.
     */
    public ArrowMode arrowMode;
    /**
     * Inset of the arrow from the content's corner along the edge it sits on, used by both point
     * calculations so that arrow and content stay aligned.
     */
    public final int arrowMargin;
    /**
     * Upper bound used in onMeasure to cap the content height; read once, so later resource
     * changes are not picked up.
     */
    public final int maxHeight;

    public ArrowActionSheetPanel(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        context.getResources().getDimensionPixelSize(2131166141);
        arrowMargin = context.getResources().getDimensionPixelSize(2131166127);
        context.getResources().getDimensionPixelSize(2131166128);
        context.getResources().getDimensionPixelSize(2131166129);
        maxHeight = context.getResources().getDimensionPixelSize(2131166126);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Both children must exist in the inflated layout; if either id is missing the field stays
        // null and the first measure or layout throws.
        arrowView = findViewById(2131361875);
        contentView = findViewById(2131361876);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // super.onLayout has already laid out the arrow, so its getWidth and getHeight are set
        // when getArrowPoint reads them; calling it before super would use stale or zero sizes.
        Point arrowPoint = getArrowPoint(arrowMode, arrowView, contentView, arrowMargin);
        arrowView.layout(arrowPoint.x, arrowPoint.y, arrowPoint.x + arrowView.getMeasuredWidth(), arrowPoint.y + arrowView.getMeasuredHeight());

        // The content position is computed from the arrow's point rather than independently, so
        // any change to arrow placement moves the content with it.
        Point contentPoint = getPanelPoint(arrowMode, arrowPoint, arrowView, contentView, arrowMargin);
        contentView.layout(contentPoint.x, contentPoint.y, contentPoint.x + contentView.getMeasuredWidth(), contentPoint.y + contentView.getMeasuredHeight());
    }

    // Arrow position inside the panel for each arrow mode ordinal, mirrored for RTL.
    private Point getArrowPoint(ArrowMode mode, ImageView arrow, ViewGroup content, int margin) {
        // A mode ordinal outside 0 to 11 falls through to default and leaves both children at
        // (0,0).
        Point point = new Point();
        boolean isRTL = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // Ordinals 0 to 2 put the arrow on the top edge (y = 0), 5 to 7 on the bottom edge (y =
        // content height), 3, 4 and 10 on the left edge in LTR, and 8, 9 and 11 on the right edge
        // in LTR; RTL swaps the horizontal side.
        switch (mode.ordinal()) {
            case 0:
                // Centers the arrow horizontally: with content width 300 and arrow width 40, x =
                // 150 - 20 = 130.
                point.x = content.getMeasuredWidth() / 2 - arrow.getWidth() / 2;
                point.y = 0;
                break;
            case 1:
                if (isRTL) {
                    point.x = content.getMeasuredWidth() - margin - arrow.getWidth();
                    point.y = 0;
                    break;
                }
                // With margin 24 the arrow starts 24 px in from the left; case 2 mirrors this to
                // 300 - 24 - 40 = 236.
                point.x = margin;
                point.y = 0;
                break;
            case 2:
                if (isRTL) {
                    point.x = margin;
                    point.y = 0;
                    break;
                }
                point.x = content.getMeasuredWidth() - margin - arrow.getWidth();
                point.y = 0;
                break;
            case 3:
                if (isRTL) {
                    // In RTL the arrow moves to the right of the content, starting where the
                    // content ends, and the content later shifts to x = 0.
                    point.x = content.getMeasuredWidth();
                    point.y = margin;
                    break;
                }
                point.x = 0;
                point.y = margin;
                break;
            case 4:
                if (isRTL) {
                    point.x = content.getMeasuredWidth();
                    point.y = content.getMeasuredHeight() - margin - arrow.getMeasuredHeight();
                    break;
                }
                point.x = 0;
                // Keeps the arrow margin px above the content's bottom: with content height 500,
                // arrow height 40, margin 24, y = 436.
                point.y = content.getMeasuredHeight() - margin - arrow.getHeight();
                break;
            case 5:
                point.x = content.getMeasuredWidth() / 2 - arrow.getWidth() / 2;
                // Bottom-edge modes put the arrow just below the content, whose top will be at y =
                // 0.
                point.y = content.getMeasuredHeight();
                break;
            case 6:
                if (isRTL) {
                    point.x = content.getMeasuredWidth() - margin - arrow.getWidth();
                    point.y = content.getMeasuredHeight();
                    break;
                }
                point.x = margin;
                point.y = content.getMeasuredHeight();
                break;
            case 7:
                if (isRTL) {
                    point.x = margin;
                    point.y = content.getMeasuredHeight();
                    break;
                }
                point.x = content.getMeasuredWidth() - margin - arrow.getWidth();
                point.y = content.getMeasuredHeight();
                break;
            case 8:
                if (isRTL) {
                    point.x = 0;
                    point.y = margin;
                    break;
                }
                point.x = content.getMeasuredWidth();
                point.y = margin;
                break;
            case 9:
                if (isRTL) {
                    point.x = 0;
                    point.y = content.getMeasuredHeight() - margin - arrow.getHeight();
                    break;
                }
                point.x = content.getMeasuredWidth();
                point.y = content.getMeasuredHeight() - margin - arrow.getMeasuredHeight();
                break;
            case 10:
                if (isRTL) {
                    point.x = content.getMeasuredWidth();
                    // Ordinals 10 and 11 center the arrow vertically on a side edge, mirroring the
                    // horizontal centering of cases 0 and 5.
                    point.y = content.getMeasuredHeight() / 2 - arrow.getHeight() / 2;
                    break;
                }
                point.x = 0;
                point.y = content.getMeasuredHeight() / 2 - arrow.getHeight() / 2;
                break;
            case 11:
                if (isRTL) {
                    point.x = 0;
                    point.y = content.getMeasuredHeight() / 2 - arrow.getHeight() / 2;
                    break;
                }
                point.x = content.getMeasuredWidth();
                point.y = content.getMeasuredHeight() / 2 - arrow.getHeight() / 2;
                break;
            default:
                break;
        }
        return point;
    }

    // Content position derived from the arrow position for each arrow mode ordinal, mirrored for RTL.
    private Point getPanelPoint(ArrowMode mode, Point arrowPoint, ImageView arrow, ViewGroup content, int margin) {
        Point point = new Point();
        boolean isRTL = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // Each case inverts the matching getArrowPoint case, so in practice the content lands at 0
        // on the axis where the arrow was inset and just past the arrow on the other axis.
        switch (mode.ordinal()) {
            case 0:
                // Worked through: arrow x 130, content width 300, arrow width 40, gives 130 - 130
                // = 0, and y is placed directly under the arrow.
                point.x = arrowPoint.x - (content.getMeasuredWidth() - arrow.getMeasuredWidth()) / 2;
                point.y = arrowPoint.y + arrow.getMeasuredHeight();
                break;
            case 1:
                if (isRTL) {
                    // RTL top-left mirror: arrow x 236 gives 236 - (300 - 40 - 24) = 0, so the
                    // content still starts at the left edge.
                    point.x = arrowPoint.x - (content.getMeasuredWidth() - arrow.getMeasuredWidth() - margin);
                    point.y = arrowPoint.y + arrow.getMeasuredHeight();
                    break;
                }
                point.x = arrowPoint.x - margin;
                point.y = arrowPoint.y + arrow.getMeasuredHeight();
                break;
            case 2:
                if (isRTL) {
                    point.x = arrowPoint.x - margin;
                    point.y = arrowPoint.y + arrow.getMeasuredHeight();
                    break;
                }
                point.x = arrowPoint.x - (content.getMeasuredWidth() - arrow.getMeasuredWidth() - margin);
                point.y = arrowPoint.y + arrow.getMeasuredHeight();
                break;
            case 3:
                if (isRTL) {
                    // Arrow x equals content width here, so the content x becomes 0; y = margin -
                    // margin = 0.
                    point.x = arrowPoint.x - content.getMeasuredWidth();
                    point.y = arrowPoint.y - margin;
                    break;
                }
                // The content starts immediately right of the arrow, at x = arrow width.
                point.x = arrowPoint.x + arrow.getMeasuredWidth();
                point.y = arrowPoint.y - margin;
                break;
            case 4:
                if (isRTL) {
                    point.x = arrowPoint.x - content.getMeasuredWidth();
                    // Arrow y 436 gives 436 - (500 - 40 - 24) = 0, keeping the content top at the
                    // panel top.
                    point.y = arrowPoint.y - (content.getMeasuredHeight() - arrow.getMeasuredHeight() - margin);
                    break;
                }
                point.x = arrowPoint.x + arrow.getMeasuredWidth();
                point.y = arrowPoint.y - (content.getMeasuredHeight() - arrow.getMeasuredHeight() - margin);
                break;
            case 5:
                point.x = arrowPoint.x - (content.getMeasuredWidth() - arrow.getMeasuredWidth()) / 2;
                // The arrow sits at y = content height, so this puts the content's top at 0 above
                // it.
                point.y = arrowPoint.y - content.getMeasuredHeight();
                break;
            case 6:
                if (isRTL) {
                    point.x = arrowPoint.x - (content.getMeasuredWidth() - arrow.getMeasuredWidth() - margin);
                    point.y = arrowPoint.y - content.getMeasuredHeight();
                    break;
                }
                point.x = arrowPoint.x - margin;
                point.y = arrowPoint.y - content.getMeasuredHeight();
                break;
            case 7:
                if (isRTL) {
                    point.x = arrowPoint.x - margin;
                    point.y = arrowPoint.y - content.getMeasuredHeight();
                    break;
                }
                point.x = arrowPoint.x - (content.getMeasuredWidth() - arrow.getMeasuredWidth() - margin);
                point.y = arrowPoint.y - content.getMeasuredHeight();
                break;
            case 8:
                if (isRTL) {
                    point.x = arrowPoint.x + arrow.getMeasuredWidth();
                    point.y = arrowPoint.y - margin;
                    break;
                }
                point.x = arrowPoint.x - content.getMeasuredWidth();
                point.y = arrowPoint.y - margin;
                break;
            case 9:
                if (isRTL) {
                    point.x = arrowPoint.x + arrow.getMeasuredWidth();
                    point.y = arrowPoint.y - (content.getMeasuredHeight() - arrow.getMeasuredHeight() - margin);
                    break;
                }
                point.x = arrowPoint.x - content.getMeasuredWidth();
                point.y = arrowPoint.y - (content.getMeasuredHeight() - arrow.getMeasuredHeight() - margin);
                break;
            case 10:
                if (isRTL) {
                    point.x = arrowPoint.x - content.getMeasuredWidth();
                    point.y = arrowPoint.y - (content.getMeasuredHeight() - arrow.getMeasuredHeight()) / 2;
                    break;
                }
                point.x = arrowPoint.x + arrow.getMeasuredWidth();
                point.y = arrowPoint.y - (content.getMeasuredHeight() - arrow.getMeasuredHeight()) / 2;
                break;
            case 11:
                if (isRTL) {
                    point.x = arrowPoint.x + arrow.getMeasuredWidth();
                    point.y = arrowPoint.y - (content.getMeasuredHeight() - arrow.getMeasuredHeight()) / 2;
                    break;
                }
                point.x = arrowPoint.x - content.getMeasuredWidth();
                point.y = arrowPoint.y - (content.getMeasuredHeight() - arrow.getMeasuredHeight()) / 2;
                break;
            default:
                break;
        }
        return point;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The drawable is chosen only while none is set, so switching the mode after the first
        // measure keeps the old arrow image.
        if (arrowView.getDrawable() == null) {
            Drawable arrowDrawable = null;
            // Night mode picks the first resource of each pair, the day theme the second.
            boolean isM = DeviceUtils.isNightMode(context);
            boolean isRTL = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            // The switch has no default, so an unmatched ordinal sets a null drawable and this
            // check runs again on the next measure.
            switch (arrowMode.ordinal()) {
                case 0:
                case 1:
                case 2:
                    arrowDrawable = ContextCompat.getDrawable(context, isM ? 2131231234 : 2131231235);
                    break;
                case 5:
                case 6:
                case 7:
                    arrowDrawable = ContextCompat.getDrawable(context, isM ? 2131231228 : 2131231229);
                    break;
                case 3:
                case 4:
                case 10:
                    // The left-edge group and right-edge group share the same two drawable pairs,
                    // swapped for RTL, because the arrow flips sides with the layout direction.
                    if (isRTL) {
                        arrowDrawable = ContextCompat.getDrawable(context, isM ? 2131231232 : 2131231233);
                    } else {
                        arrowDrawable = ContextCompat.getDrawable(context, isM ? 2131231230 : 2131231231);
                    }
                    break;
                case 8:
                case 9:
                case 11:
                    if (isRTL) {
                        arrowDrawable = ContextCompat.getDrawable(context, isM ? 2131231230 : 2131231231);
                    } else {
                        arrowDrawable = ContextCompat.getDrawable(context, isM ? 2131231232 : 2131231233);
                    }
                    break;
            }
            arrowView.setImageDrawable(arrowDrawable);
        }
        // FrameLayout measures both children here, so their measured sizes are available for the
        // capping below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int arrowWidth = arrowView.getMeasuredWidth();
        int arrowHeight = arrowView.getMeasuredHeight();
        int panelW = contentView.getMeasuredWidth();
        int panelH = contentView.getMeasuredHeight();
        // In these modes the arrow is stacked above or below the content, so the arrow height
        // counts against the cap.
        if (arrowMode == ArrowMode.ARROW_TOP_LEFT_MODE ||
                arrowMode == ArrowMode.ARROW_TOP_RIGHT_MODE ||
                arrowMode == ArrowMode.ARROW_BOTTOM_LEFT_MODE ||
                arrowMode == ArrowMode.ARROW_BOTTOM_RIGHT_MODE ||
                arrowMode == ArrowMode.ARROW_TOP_MODE ||
                arrowMode == ArrowMode.ARROW_BOTTOM_MODE) {
            // With maxHeight 800 and arrow height 30, content measured at 900 is remeasured with
            // at most 770.
            if (panelH > maxHeight - arrowHeight) {
                // Width is fixed at the first-pass value so that only the height can shrink.
                int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(panelW, MeasureSpec.EXACTLY);
                int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight - arrowHeight, MeasureSpec.AT_MOST);
                measureChild(contentView, childWidthMeasureSpec, childHeightMeasureSpec);
                panelH = contentView.getMeasuredHeight();
            }
        } else if (arrowMode == ArrowMode.ARROW_LEFT_MODE ||
                arrowMode == ArrowMode.ARROW_RIGHT_MODE ||
                arrowMode == ArrowMode.ARROW_LEFT_TOP_MODE ||
                arrowMode == ArrowMode.ARROW_LEFT_BOTTOM_MODE ||
                arrowMode == ArrowMode.ARROW_RIGHT_TOP_MODE ||
                arrowMode == ArrowMode.ARROW_RIGHT_BOTTOM_MODE) {
            // In side modes the arrow sits beside the content, so the content alone may use the
            // full maxHeight.
            if (panelH > maxHeight) {
                int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(panelW, MeasureSpec.EXACTLY);
                int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
                measureChild(contentView, childWidthMeasureSpec, childHeightMeasureSpec);
                panelH = contentView.getMeasuredHeight();
            }
        }
        // Modes in neither list skip setMeasuredDimension and keep the size FrameLayout computed.
        if (arrowMode == ArrowMode.ARROW_TOP_LEFT_MODE ||
                arrowMode == ArrowMode.ARROW_TOP_RIGHT_MODE ||
                arrowMode == ArrowMode.ARROW_BOTTOM_LEFT_MODE ||
                arrowMode == ArrowMode.ARROW_BOTTOM_RIGHT_MODE ||
                arrowMode == ArrowMode.ARROW_TOP_MODE ||
                arrowMode == ArrowMode.ARROW_BOTTOM_MODE) {
            // Continuing the example: a content width of 300 and a capped height of 770 give a
            // panel of 300 by 800.
            setMeasuredDimension(panelW, arrowHeight + panelH);
        } else if (arrowMode == ArrowMode.ARROW_LEFT_MODE ||
                arrowMode == ArrowMode.ARROW_RIGHT_MODE ||
                arrowMode == ArrowMode.ARROW_LEFT_TOP_MODE ||
                arrowMode == ArrowMode.ARROW_LEFT_BOTTOM_MODE ||
                arrowMode == ArrowMode.ARROW_RIGHT_TOP_MODE ||
                arrowMode == ArrowMode.ARROW_RIGHT_BOTTOM_MODE) {
            // The arrow adds to the width, and the height is just the content height, even if the
            // arrow is taller.
            setMeasuredDimension(arrowWidth + panelW, panelH);
        }
    }

    /**
     * Only stores the mode; it neither requests a new layout nor clears the arrow drawable, so
     * call it before the first measure.
     */
    public void setArrowMode(ArrowMode mode) {
        arrowMode = mode;
    }
}

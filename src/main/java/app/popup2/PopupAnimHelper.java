/*
 * Holds animation state for one popup container and lays out that container and its list rows. The
 * view is kept only through a weak reference, so applyLayout does nothing once the view is gone.
 * The float fields and the two MultiTargetFloatProperty keys are the targets that Folme value
 * animations in SmoothPopupWindow drive.
 */
package app.popup2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

import app.seekbar.MultiTargetFloatProperty;
import miuix.animation.base.AnimConfig;

public final class PopupAnimHelper {
    public final AnimConfig expandConfig = new AnimConfig().setEase(-2, 0.95f, 0.2f);
    public final AnimConfig collapseConfig = new AnimConfig().setEase(-2, 0.95f, 0.3f);
    public static final AnimConfig defaultConfig = new AnimConfig();
    public static final AnimConfig bounceConfig = new AnimConfig().setEase(-2, 0.95f, 0.2f);

    public final WeakReference viewRef;

    public final MultiTargetFloatProperty arrowRotationKey;
    public final MultiTargetFloatProperty cornerKey;
    /**
     * Stays -1 until set; PopupContentHelper sets it to the popup width on show, and
     * animateDismiss sets it to the container's current width.
     */
    public int itemWidth = -1;
    public float cornerRadius = 0.0f;
    public float arrowAngle = 0.0f;

    public WeakReference cachedRef;

    public PopupAnimHelper(View parent) {
        viewRef = new WeakReference(parent);
        arrowRotationKey = new MultiTargetFloatProperty("arrowRotation", 1);
        cornerKey = new MultiTargetFloatProperty("corner", 2);
    }

    /**
     * Expects the view to have FrameLayout layout params and to contain an android.R.id.list group
     * whose children carry AbsListView params.
     */
    public final void applyLayout(int x, int y, int containerWidth, int itemHeight, int paddingTop, int paddingBottom) {
        View view = (View) viewRef.get();
        if (view == null) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp.leftMargin = x;
        lp.topMargin = y;
        ViewGroup listView = (ViewGroup) view.findViewById(android.R.id.list);
        for (int i = 0; i < listView.getChildCount(); i ++) {
            View item = listView.getChildAt(i);
            AbsListView.LayoutParams itemLp = (AbsListView.LayoutParams) listView.getChildAt(i).getLayoutParams();
            if (item.getId() != 2131362551) {
                itemLp.width = itemWidth;
            } else {
                // The row with this id takes the remaining width instead of itemWidth:
                // containerWidth 600 with x 120 gives 480.
                itemLp.width = containerWidth - x;
                itemLp.height = itemHeight;
                item.setPadding(item.getPaddingLeft(), paddingTop, item.getPaddingRight(), paddingBottom);
                item.requestLayout();
            }
        }
    }
}

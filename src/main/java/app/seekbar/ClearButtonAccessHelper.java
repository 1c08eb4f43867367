/*
 * Exposes the clear icon of a ClearableEditText as one virtual accessibility view with id 0, so
 * screen readers can find and activate it. The icon exists only while the edit text's flag n is
 * set, which TextWatcherAdapter mode 0 keeps equal to "text is non-empty". Hit-testing and the
 * reported node bounds use the same geometry: the trailing strip, on the left in RTL and on the
 * right otherwise, is the icon drawable l's intrinsic width plus twice the edge padding.
 * Activating it clears the text, plays haptic feedback and, under touch exploration, re-announces
 * focus on the host.
 */
package app.seekbar;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;

import androidx.customview.widget.ExploreByTouchHelper;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.ArrayList;
import java.util.List;

import miuix.androidbasewidget.widget.ClearableEditText;
import miuix.view.HapticCompat;

public final class ClearButtonAccessHelper extends ExploreByTouchHelper {
    /**
     * Source of the state flag n, the icon drawable l and the size and padding used in the
     * geometry.
     */
    public final ClearableEditText editText;
    /**
     * View the helper is installed on; its local visible rect is the starting point for the
     * virtual node bounds.
     */
    public final ClearableEditText hostView;
    /**
     * A single Rect reused for every node population; its contents are overwritten on each call.
     */
    public final Rect hitRect = new Rect();

    public ClearButtonAccessHelper(ClearableEditText clearableEditText, ClearableEditText clearableEditText2) {
        super(clearableEditText2);
        this.editText = clearableEditText;
        this.hostView = clearableEditText2;
    }

    @Override
    public final boolean onPerformActionForVirtualView(int i, int action, Bundle bundle) {
        // Integer.MIN_VALUE is the helper's invalid id. Only ACTION_CLICK (16) is handled, and
        // anything else returns false so default handling applies.
        if (i == Integer.MIN_VALUE || action != 16) {
            return false;
        }
        ClearableEditText clearableEditText = this.editText;
        clearableEditText.setText("");
        HapticCompat.c(clearableEditText, miuix.view.d_2.A, miuix.view.d_2.g);
        View host = this.hostView;
        if (host != null) {
            AccessibilityManager accessibilityManager = (AccessibilityManager) host.getContext()
                    .getSystemService("accessibility");
            if (accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled()) {
                // 32768 is TYPE_VIEW_ACCESSIBILITY_FOCUSED; it is sent only when touch exploration
                // is on, after the text has been cleared.
                host.sendAccessibilityEvent(32768);
            }
        }
        return true;
    }

    @Override
    public final void getVisibleVirtualViews(List list) {
        ClearableEditText clearableEditText = this.editText;
        // Id 0 is reported only while n is set; otherwise the host has no virtual children.
        if (clearableEditText.n) {
            ArrayList arrayList = (ArrayList) list;
            arrayList.add(0);
        }
    }

    @Override
    public final int getVirtualViewAt(float f, float f2) {
        boolean z;
        ClearableEditText clearableEditText = this.editText;
        if (!clearableEditText.n) {
            return Integer.MIN_VALUE;
        }
        Drawable drawable = clearableEditText.l;
        int i = 0;
        // A missing drawable counts as zero width, so the hit strip shrinks to the padding alone.
        int intrinsicWidth = drawable == null ? 0 : drawable.getIntrinsicWidth();
        if (clearableEditText.getLayoutDirection() == 1) {
            z = true;
        } else {
            z = false;
        }
        if (z) {
            // RTL example: paddingLeft 10 and icon width 24 make any touch with x below 44 hit the
            // icon.
            if (f < clearableEditText.getPaddingLeft() * 2 + intrinsicWidth) {
                i = 1;
            }
        } else {
            // LTR example: width 300, paddingRight 10 and icon width 24 give 300 - 20 - 24 = 256,
            // so x above 256 hits.
            if (f > (clearableEditText.getWidth() - (clearableEditText.getPaddingRight() * 2)) - intrinsicWidth) {
                i = 1;
            }
        }
        // i works only as a hit flag; a hit always maps to virtual id 0.
        if (i != 0) {
            return 0;
        }
        return Integer.MIN_VALUE;
    }

    @Override
    public final void onPopulateEventForVirtualView(int i, AccessibilityEvent accessibilityEvent) {
        ClearableEditText clearableEditText = this.editText;
        // Uses the same string resource as the node's content description, so events and nodes
        // announce the same label.
        accessibilityEvent.setContentDescription(clearableEditText.getResources().getString(2131820669));
    }

    @Override
    public final void onPopulateNodeForHost(AccessibilityNodeInfoCompat nodeInfo) {
        super.onPopulateNodeForHost(nodeInfo);
        ClearableEditText clearableEditText = this.editText;
        // The host's class name is overridden only while the icon is shown.
        if (clearableEditText.n) {
            nodeInfo.setClassName(ClearableEditText.class.getName());
        }
    }

    @Override
    public final void onPopulateNodeForVirtualView(int i, AccessibilityNodeInfoCompat nodeInfo) {
        boolean z;
        nodeInfo.setVisibleToUser(true);
        ClearableEditText clearableEditText = this.editText;
        nodeInfo.setContentDescription(clearableEditText.getResources().getString(2131820669));
        // Advertises ACTION_CLICK (16), the only action onPerformActionForVirtualView accepts.
        nodeInfo.addAction(16);
        nodeInfo.setClassName(Button.class.getName());
        ClearableEditText clearableEditText2 = this.hostView;
        Rect rect = this.hitRect;
        clearableEditText2.getLocalVisibleRect(rect);
        Drawable drawable = clearableEditText.l;
        int iconWidth = 0;
        if (drawable == null) {
            iconWidth = 0;
        } else {
            iconWidth = drawable.getIntrinsicWidth();
        }
        if (clearableEditText.getLayoutDirection() == 1) {
            z = true;
        } else {
            z = false;
        }
        if (z) {
            // RTL example: for a visible rect of 0..300 with width 300, icon 24 and paddingLeft
            // 10, right drops by 256 to 44. This matches the hit-test threshold.
            rect.right -= (clearableEditText.getWidth() - iconWidth) - (clearableEditText.getPaddingLeft() * 2);
        } else {
            int left = rect.left;
            // LTR example: with the same numbers and paddingRight 10, left moves to 256, so the
            // node spans 256..300.
            rect.left = left + (clearableEditText.getWidth() - (clearableEditText.getPaddingRight() * 2)) - iconWidth;
        }
        nodeInfo.setBoundsInParent(rect);
        nodeInfo.setClickable(true);
    }
}

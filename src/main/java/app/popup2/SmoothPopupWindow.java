/*
 * Popup window that shows a list in a rounded, shadowed container on top of ActivePopup. showAt
 * computes the anchor info and content bounds, creates the root FrameLayout once, lets the main
 * PopupContentHelper build, measure and place the list, then sizes the window to the content plus
 * shadowMargin on each side and shows it through showAtPosition. A nested helper, when open, is
 * held in activeHelper; animateDismiss collapses it with Folme animations and clears it. Static
 * helpers measure adapter rows, form rectangle unions and fit contentBounds to the popup's
 * position and gravity, while update and onAnchorChanged both rerun the helper's updateLayout.
 */
package app.popup2;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.ui.TypedAccessibilityDelegate;
import app.actionsheet.ItemClickDispatcher;
import miuix.animation.Folme;
import miuix.animation.FolmeStyle;
import miuix.animation.base.AnimConfig;
import miuix.animation.listener.TransitionListener;
import miuix.animation.property.ViewProperty;
import miuix.smooth.SmoothFrameLayout2;
import miuix.view.HapticCompat;
import app.oaid.OneTrackClient;
import onetrack.callback.AnchorInfo;
import onetrack.callback.EventSink;
import app.ui.popup.ActivePopup;
import app.ui.popup.AnchorWrapper;
import app.popup.PopupRegistry;

public final class SmoothPopupWindow extends ActivePopup {
    public static final int DEFAULT_FLAGS = 0;
    public final float cornerRadius;
    public Rect contentBounds;

    public FrameLayout rootContainer;
    public PopupCallback listener;
    public EdgePositioner positioner;
    public RoundedFrameLayout backgroundLayer;
    public RoundedFrameLayout contentLayer;
    public final PopupContentHelper helper;
    /**
     * Chooses whether the window is sized from contentBounds or from the helper's popupRect.
     */
    public boolean clipToScreen = true;
    /**
     * Padding around the content in pixels, on every side; setClippingEnabled switches it between
     * 0 and 35.
     */
    public int shadowMargin = 35;
    /**
     * The nested helper that is open, or null when none is.
     */
    public PopupContentHelper activeHelper;
    /** The list row that last took accessibility focus. */
    public View accessibilityFocusedView;


    public SmoothPopupWindow(Context context, View contentView) {
        super(context, contentView);
        checkInit = true;
        // The main helper starts with OneTrackClient(12) as its positioner; setCallback can
        // replace it.
        helper = new PopupContentHelper(this, this.context, new OneTrackClient(12));
        cornerRadius = this.context.getResources().getDimension(2131166316);
    }

    /**
     * Does nothing when no nested helper is open.
     */
    public static void animateDismiss(SmoothPopupWindow popup) {
       PopupContentHelper helper = popup.activeHelper;
        if (helper != null) {
            // This view is made visible and then animated to AUTO_ALPHA 0 below.
            helper.container.findViewById(2131362218).setVisibility(View.VISIBLE);

            // Vararg arguments for the fraction animation: the name now, then the target 1.0f and
            // the config at the end.
            Object[] properties = new Object[3];
            properties[0] = "fraction";
            View[] iconArr = new View[1];
            View[] containerArr = new View[1];
            containerArr[0] = popup.helper.container;
            iconArr[0] = containerArr[0].findViewById(2131362218);

            FolmeStyle style = Folme.useAt(containerArr).state();
           // The main container is scaled back to its full size.
           style.to(ViewProperty.SCALE_X, 1.0f, ViewProperty.SCALE_Y, 1.0f, PopupAnimHelper.bounceConfig);

            style = Folme.useAt(iconArr).state();
            style.to(ViewProperty.AUTO_ALPHA, 0.0f, PopupAnimHelper.bounceConfig);

            final AnchorInfo anchor = helper.anchorState;
            final SmoothFrameLayout2 container = helper.container;
            PopupAnimHelper animHelper = helper.animHelper;
            animHelper.itemWidth = container.getWidth();

            Rect popupRect = anchor.anchorBounds;
            Rect pr = helper.popupRect;
            final Rect viewBox = popup.helper.popupRect;

            Rect r = popup.unionRect(viewBox, pr);
            int rHeight = r.height();
            int rWidth = r.width();

            int vbLeft = viewBox.left - r.left;
            int vbTop = viewBox.top - r.top;
            int vbRight = vbLeft + viewBox.width();
            int vbBottom = vbTop + viewBox.height();

            // The reverse of showAt: the start rectangle is the container's current layout and the
            // target is the anchor row in union coordinates.
            int ceLeft = container.getLeft();
            int ceTop = container.getTop();
            int ceRight = container.getRight();
            int ceBottom = container.getBottom();

            int cvLeft = popupRect.left - r.left;
            int cvTop = popupRect.top - r.top;
            int cvRight = popupRect.right - r.left;
            int cvBottom = popupRect.bottom - r.top;

            ViewGroup anchorGroup = (ViewGroup) helper.anchorView;
            int paddingLeft = helper.paddingLeft;
            int offsetX = helper.offsetX;
            int paddingRight = helper.paddingRight;
            int offsetY = helper.offsetY;
            int measuredWidth = helper.measuredWidth;
            int paddingTop = helper.paddingTop;

            helper.listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            popup.activeHelper.shown = true;

            // The listener receives every rectangle and padding value so the collapse can be
            // applied frame by frame.
            TransitionListener listener = new DismissTransitionListener(popup, vbLeft, vbTop, rWidth, vbRight, rHeight, vbBottom, ceLeft, cvLeft, ceTop, cvTop, ceRight, cvRight, ceBottom, cvBottom, paddingRight, offsetY, measuredWidth, paddingTop, paddingLeft, offsetX, animHelper, container);
            TransitionListener[] listenerArr = new TransitionListener[1];
            listenerArr[0] = listener;
            AnimConfig expandConfig = new AnimConfig().addListeners(listenerArr);
            expandConfig.setEase(-2, 0.95f, 0.2f);

            // The fraction is reset to 0 and then animated to 1 with the listener's config.
            FolmeStyle folmeStyle = Folme.useValue(animHelper).setTo("fraction", 0.0f);
            properties[1] = 1.0f;
            properties[2] = expandConfig;
            folmeStyle.to(properties);
            // The corner radius is applied once and then animated to 0, as is the arrow rotation.
            container.setCornerRadius(animHelper.cornerRadius);
            Folme.useValue(animHelper).to(animHelper.cornerKey, 0.0f, PopupAnimHelper.bounceConfig);
            Folme.useValue(animHelper).to(animHelper.arrowRotationKey, 0.0f, animHelper.collapseConfig);

            // Cleared at once, so a second call made while the animation runs returns early.
            popup.activeHelper = null;
            View helperContainer = popup.helper.container;
            if (helperContainer != null) {
                // The main list becomes reachable for accessibility again.
                helperContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            View anchorView = popup.anchor;
            if (anchorView != null) {
                anchorView.post(new com.android.systemui.shared.recents.system.DeferredTask(popup, 9));
            }
            String announcement = popup.context.getResources().getString(2131820821);
            FrameLayout mainContainer = popup.helper.container;
            if (mainContainer != null) {
                mainContainer.announceForAccessibility(announcement);
            }
        }
    }

    /**
     * Always returns a new Rect; unlike Rect.union, an empty rectangle still counts: (0,0,0,0) and
     * (10,10,20,20) give (0,0,20,20).
     */
    public static Rect unionRect(Rect a, Rect b) {
        Rect out = new Rect();
        out.left = Math.min(a.left, b.left);
        out.top = Math.min(a.top, b.top);
        out.right = Math.max(a.right, b.right);
        out.bottom = Math.max(a.bottom, b.bottom);
        return out;
    }


    /**
     * Each row is measured with width at most maxWidth and an unspecified height, and each view is
     * passed back to getView as the recycled view. A parent FrameLayout is created once when none
     * is given; an empty adapter gives a zero-length array. With minWidth 200 a row measured at
     * 150 is stored as 200.
     */
    public static int[][] measureItems(final ListAdapter adapter, ViewGroup container, Context context, int maxWidth, int minWidth) {
        final int exactlyWidth = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int count = adapter.getCount();

        int[][] sizes = new int[count][2];
        View currentView = null;
        for (int i = 0; i < count; i ++) {
            if (container == null) container = new FrameLayout(context);
            currentView = adapter.getView(i, currentView, container);
            currentView.measure(exactlyWidth, widthSpec);
            int currentItemWidth = currentView.getMeasuredWidth();
            if (minWidth != -1) currentItemWidth = Math.max(currentItemWidth, minWidth);
            sizes[i][0] = currentItemWidth;
            sizes[i][1] = currentView.getMeasuredHeight();
        }
        return sizes;
    }

    /**
     * Fits contentBounds to a popup at (x, y). Vertically, if y plus contentHeight passes the
     * bottom, only the top moves up: bottom 1000, y 900 and height 300 give an overflow of 200, so
     * the top is 700.
     */
    public static void layoutRect(SmoothPopupWindow popup, AnchorInfo info, int x, int y, int width) {
        Rect rect = popup.contentBounds;
        int maxWidth = info.maxWidth;
        int bottom = y + info.contentHeight;

        if (bottom > rect.bottom) {
            // Requested height does not fit below y, shift top so the content ends at the bottom edge
            rect.top = y - (bottom - rect.bottom);
        } else {
            rect.top = y;
            rect.bottom = bottom;
        }

        // Start and end are resolved to left and right first, and the mask 7 keeps only the
        // horizontal gravity bits.
        int absoluteGravity = Gravity.getAbsoluteGravity(info.gravity, info.layoutDirection) & 7;
        switch (absoluteGravity) {
            // Centered gravity leaves the horizontal edges as they are.
            case Gravity.CENTER_HORIZONTAL:
                break;
            default:
                rect.left = x;
                rect.right = Math.min(x + maxWidth, rect.right); // Prevent overflow off right edge
                break;
            // The right edge stays at x plus width and the left extends by up to maxWidth without
            // passing the bound: x 100, width 200, maxWidth 500 and left 0 give left 0 and right
            // 300.
            case Gravity.RIGHT:
                rect.right = x + width;
                rect.left = Math.max(x + width - maxWidth, rect.left);
                break;
        }
    }


    /**
     * The display rectangle shrunk by the insets on each side: display (0,0,1080,2400) with insets
     * (0,80,0,120) gives (0,80,1080,2280).
     */
    public Rect computeContentBounds() {
        Rect rect = new Rect();
        AnchorInfo info = anchorInfo.clone();
        Rect screenRect = info.displayRect;
        rect.set(
                screenRect.left + info.insetRect.left,
                screenRect.top + info.insetRect.top,
                screenRect.right - info.insetRect.right,
                screenRect.bottom - info.insetRect.bottom
        );
        return rect;
    }

    /**
     * Anchor info and contentBounds must be computed before the helper runs, because layoutRect
     * writes into contentBounds.
     */
    public void showAt(View anchor) {
        attachAnchor(anchor);
        final AnchorInfo anchorInfo = this.anchorInfo;
        computeAnchorInfo(anchorInfo);
        contentBounds = computeContentBounds();

        // The root frame is created once; installContent must give it a parent, and child clipping
        // is turned off on both so the shadow and scaled content are not cut.
        if (rootContainer == null) {
            rootContainer = new FrameLayout(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
            rootContainer.setLayoutParams(lp);
            installContent(rootContainer);
            rootContainer.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            rootContainer.setClipChildren(false);
            rootContainer.setClipToPadding(false);
            ((ViewGroup) rootContainer.getParent()).setClipChildren(false);
            ((ViewGroup) rootContainer.getParent()).setClipToPadding(false);
        }

        PopupContentHelper spanHelper = helper;
        // The helper gets this popup's anchor state before initView and before showAt.
        spanHelper.anchorState = anchorInfo;
        spanHelper.initView();

        // This helper's popup is this window, whose helper is set in the constructor, so the
        // delegate is installed whenever the list exists.
        if (spanHelper.popup.helper != null) {
            ListView listView = spanHelper.listView;
            if (listView != null) {
                ViewCompat.setAccessibilityDelegate(listView, new TypedAccessibilityDelegate(spanHelper, 14));
            }
        }

        spanHelper.showAt(anchor, rootContainer, contentBounds, false);
        spanHelper.onItemClickListener = new ItemClickDispatcher(this, 1);

        boolean isClipped = clipToScreen;
        Rect popupRect = spanHelper.popupRect;

        if (isClipped) {
            int width = contentBounds.width();
            int height = contentBounds.height();
            // The window is the content plus the margin on both sides and is shifted by it: a 400
            // by 600 content with margin 35 gives a 470 by 670 window, so the padding from
            // applyPadding puts the content back at contentBounds.
            setWidth(width + shadowMargin * 2);
            setHeight(height + shadowMargin * 2);
            Rect cb = contentBounds;
            showAtPosition(anchor, cb.left - shadowMargin, cb.top - shadowMargin, popupRect);
        } else {
            int width = popupRect.width();
            int height = popupRect.height();
            setWidth(width + shadowMargin * 2);
            setHeight(height + shadowMargin * 2);
            Rect pr = popupRect;
            showAtPosition(anchor, pr.left - shadowMargin, pr.top - shadowMargin, popupRect);
        }
    }

    public void showAtPosition(View anchor, int x, int y, Rect positionRect) {
        // The window elevation changes only when elevation is supported, while the container
        // always gets a shadow of the summed elevations.
        boolean isRoundedViewLayer = supportsElevation();
        int padding = extraElevation;
        int shadowRadius = this.baseElevation;

        if (isRoundedViewLayer) {
            setElevation(shadowRadius + padding);
        }

        applyShadow(helper.container, shadowRadius + padding);

        Rect anchorRect = new Rect();
        anchor.getGlobalVisibleRect(anchorRect);

        // gravityValue holds the window width and widthValue its height; together they build a
        // fallback rectangle when none is passed.
        int gravityValue = getWidth();
        int widthValue = getHeight();

        if (positionRect == null) {
            positionRect = new Rect();
            positionRect.set(x, y, gravityValue + x, widthValue + y);
        }

        // Gravity is chosen from the anchor's on-screen visible rectangle and the popup's
        // rectangle.
        int computedGravity = ActivePopup.computeGravity(anchorRect, positionRect, 0, anchor.getLayoutDirection());
        setGravity(computedGravity);

        boolean alreadyShowing = isShowing();
        FrameLayout content = contentFrame;

        // The haptic call runs only when the popup is not yet showing.
        if (!alreadyShowing) {
            HapticCompat.c(content, miuix.view.d_2.A, miuix.view.d_2.n);
        }

        showAtAnchor(anchor, x, y);
        // The content frame's own elevation is cleared once the window is shown.
        content.setElevation(0);

        if (useRootView || anchorWrapper == null) {
            applyRootView(content.getRootView());
        }

        // This popup is registered as the active one for its context.
        PopupRegistry.replaceActivePopup(this, context);
    }

    @Override
    public void applyPadding() {
        FrameLayout outer = contentFrame;
        int margin = this.shadowMargin;
        // shadowMargin is applied as padding on every side before the superclass adds its own.
        outer.setPadding(margin, margin, margin, margin);
        super.applyPadding();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Only stored; the list receives it on the next initView, and measureItems reads it.
        helper.adapter = adapter;
    }

    @Override
    public void setCallback(EventSink listener) {
        // Replaces the helper's positioner used by showAt and updateLayout.
        helper.positioner = listener;
    }

    @Override
    public void setGravity(int gravity) {
        // The wrapper is built once, around the parent of the view with this id, and only when no
        // root view is used.
        if (!useRootView && anchorWrapper == null) {
            View target = contentView.findViewById(2131362517);
            anchorWrapper = new AnchorWrapper((View) target.getParent());
        }
        super.setGravity(gravity);
    }

    @Override
    public void setClippingEnabled(boolean clippingEnabled) {
        if (contentFrame != null) {
            // Clipping enabled gives margin 0 and disabled gives 35; without a content frame the
            // margin stays as it was.
            shadowMargin = clippingEnabled ? 0 : 35;
            int margin = shadowMargin;
            contentFrame.setPadding(margin, margin, margin, margin);
        }
        super.setClippingEnabled(clippingEnabled);
    }

    @Override
    public void update() {
        // Reruns measurement and positioning and then resizes and moves the window.
        helper.updateLayout();
    }

    @Override
    public void onAnchorChanged(View window) {
        PopupContentHelper spanHelper = helper;
        // Any anchor change relays out the popup as update does.
        spanHelper.updateLayout();
    }
}

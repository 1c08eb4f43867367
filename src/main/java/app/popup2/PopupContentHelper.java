/*
 * Builds, measures and places the content of a SmoothPopupWindow. It inflates a themed rounded
 * container with a list, measures every adapter row, asks the positioner for x and y, and stores
 * the result in popupRect. showAt has two paths: a plain one that attaches the container to the
 * popup's rootContainer, and a nested one that wraps it in a background layer and a content layer
 * spanning both the parent helper's rectangle and this one, leaving the opening work to a
 * PreDrawListener. initView must run before showAt or updateLayout so that container and listView
 * exist.
 */
package app.popup2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import miuix.smooth.SmoothContainerDrawable2;
import miuix.smooth.SmoothFrameLayout2;
import app.oaid.OneTrackClient;
import onetrack.callback.AnchorInfo;
import onetrack.callback.EventSink;
import app.ui.popup.ItemClickDispatcher;
import app.ui.popup.PressTouchListener;
import theme.ThemeUtils;

public final class PopupContentHelper {
    public final Context context;
    public AnchorInfo anchorState;
    public EventSink positioner;
    public ListAdapter adapter;
    public SmoothFrameLayout2 container;
    public ListView listView;
    public AdapterView.OnItemClickListener onItemClickListener;

    public final SmoothPopupWindow popup;
    /**
     * -1 means no floor; it is passed to measureItems as minWidth, which raises row widths only
     * when it is not -1.
     */
    public int maxWidth = -1;

    /**
     * Last computed popup rectangle; a nested helper and animateDismiss read the main helper's
     * copy as the parent's bounds.
     */
    public final Rect popupRect = new Rect();
    public boolean shown = false;

    // Anim
    public PopupAnimHelper animHelper;

    public View anchorView;
    /** The sub-menu's header row while it opens; set by PreDrawListener. */
    public View popupView;
    public int offsetX, offsetY, paddingTop, paddingLeft, paddingRight, measuredWidth;

    //简洁版
    public PopupContentHelper(SmoothPopupWindow smoothPopupWindow, Context context, OneTrackClient positioner) {
        this.popup = smoothPopupWindow;
        this.context = context;
        this.positioner = positioner;
    }

    /**
     * Constructor for a nested popup, which comes with its own adapter, edge positioner and anchor
     * state.
     */
    public PopupContentHelper(SmoothPopupWindow pop, Context activity, BaseAdapter containerAdapter, EdgePositioner edgePositioner, AnchorInfo info) {
        this.popup = pop;
        this.context = activity;
        this.adapter = containerAdapter;
        this.positioner = edgePositioner;
        this.anchorState = info;
    }

    // ---- 初始化容器与列表 ----
    public void initView() {
        // The container is inflated only once; later calls reuse it and only look up and rewire
        // the list again.
        if (container == null) {
            container = (SmoothFrameLayout2) LayoutInflater.from(context).inflate(2131558542, null);
            Drawable bg = ThemeUtils.resolveDrawable(context, 2130969584);
            // Only a SmoothContainerDrawable2 background receives the popup's corner radius; any
            // other non-null drawable is set unchanged.
            if (bg instanceof SmoothContainerDrawable2) {
                ((SmoothContainerDrawable2) bg).d(popup.cornerRadius);
            }
            if (bg != null) {
                container.setBackground(bg);
            }

            View rootGroup = container.findViewById(2131362517);
            container.addOnLayoutChangeListener(new AnchorLayoutListener(this, rootGroup));
        }

        // If the layout has no list, no touch listener, click dispatcher or adapter is installed.
        listView = container.findViewById(android.R.id.list);
        if (listView != null) {
            listView.setOnTouchListener(new PressTouchListener(this, 1));
            listView.setOnItemClickListener(new ItemClickDispatcher(this,1));
            listView.setAdapter(adapter);
        }
    }

    public void showAt(View root, FrameLayout rootContainer, Rect rect, boolean b) {
        AnchorInfo anchor = anchorState;
        Rect bounds = anchor.anchorBounds;
        SmoothPopupWindow pop = popup;

         // The flag selects the nested path; subtracting shadowMargin from all four edges moves
         // the anchor bounds up and left without resizing them: with margin 35, left 100 and right
         // 300 become 65 and 265.
         if (b) {
             bounds.left -= pop.shadowMargin;
             bounds.top -= pop.shadowMargin;
             bounds.right -= pop.shadowMargin;
             bounds.bottom -=  pop.shadowMargin;
         }

        ListAdapter adapter = this.adapter;
        ListView listView = this.listView;
        int anchorMaxWidth = anchor.maxWidth;
        int listWidth = this.maxWidth;
        Context ctx = this.context;
        // Row sizes are stored on the anchor state so the positioner can size the popup from them.
        anchor.itemSizes = SmoothPopupWindow.measureItems(adapter, listView, ctx, anchorMaxWidth, listWidth);

        // onRecord runs first, then getCount for x and getPriority for y; EdgePositioner's
        // versions shrink anchor.width and anchor.height when the popup does not fit, so w and h
        // are read only after both calls.
        positioner.onRecord(anchor);
        final int x = positioner.getCount(anchor);
        final int y = positioner.getPriority(anchor);

        final int w = anchor.width;
        final int h = anchor.height;

        final int rightAdd = x + w;
        final int bottomAdd = y + h;

        // ---- 3. Update popupRect ----
        Rect pr = this.popupRect;
       // For x 40, y 100, w 200 and h 300, popupRect becomes (40, 100, 240, 400).
       pr.set(x, y, rightAdd, bottomAdd);

        // ---- 4. Clip to screen ----
        if (pop.clipToScreen) {
            // layoutRect writes into popup.contentBounds, so that rectangle must already exist.
            SmoothPopupWindow.layoutRect(pop, anchor, x, y,  w);
        }

        //non-crop
        if (!b) {
            // Pivot sits on the popup edge facing the anchor's center, so scaling grows away from
            // the anchor; the popup's own center is compared.
            float pivotX = (pr.centerX() > bounds.centerX()) ? 0 : w;
            // The same rule vertically: a popup whose top lies below the anchor's top scales from
            // its top edge, otherwise from its bottom.
            float pivotY = (y > bounds.top) ? 0 : h;

            container.setPivotX(pivotX);
            container.setPivotY(pivotY);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
            // Margins are relative to the passed rectangle and set only when clipping; otherwise
            // the container sits at the frame's origin.
            if ( pop.clipToScreen) {
                lp.leftMargin = x - rect.left;
                lp.topMargin = y - rect.top;
            }

            container.setLayoutParams(lp);

            ViewGroup rootCont = pop.rootContainer;
            View cont = container;
            if (rootCont != null && cont != null) {
                if (cont.getParent() != null) {
                    ((ViewGroup) cont.getParent()).removeView(cont);
                }
                // The second argument is the child index, and -1 appends the container as the last
                // child.
                rootCont.addView(cont, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            return;
        }

        // 7️⃣ Layout rootContainer ----
        Rect vb = pop.helper.popupRect;
        // Union of the parent's and this popup's rectangles: parent (0,0,300,400) and child
        // (280,50,520,350) give (0,0,520,400).
        Rect r = SmoothPopupWindow.unionRect(vb, pr);

         pop.backgroundLayer = new RoundedFrameLayout(pop, ctx);
        pop.backgroundLayer.setBackgroundColor(Color.TRANSPARENT);
        pop.backgroundLayer.setRadius(pop.cornerRadius);
        pop.backgroundLayer.setElevation(pop.baseElevation + pop.extraElevation * 2);

        // The parent rectangle is expressed in union coordinates and becomes the background
        // layer's first clip.
        int vbLeft = vb.left - r.left;
        int vbTop = vb.top - r.top;
        int vbRight = vbLeft + vb.width();
        int vbBottom = vbTop + vb.height();

        int rWidth = r.width();
        int rHeight = r.height();
        pop.backgroundLayer.setClipBounds(vbLeft, vbTop, vbRight, vbBottom);
        pop.backgroundLayer.updateClipPath();

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(r.width(), r.height());
        lp.leftMargin = r.left - rect.left;
        lp.topMargin = r.top - rect.top;
         pop.backgroundLayer.setLayoutParams(lp);

        rootContainer.addView(pop.backgroundLayer);

        // ---- 8️⃣ Inner contentLayer ----
        int ceLeft = bounds.left - r.left;
        int ceTop = bounds.top - r.top;
        int ceRight = ceLeft + bounds.width();
        int ceBottom = ceTop + bounds.height();

        int cvLeft = x - r.left;
        int cvTop = y - r.top;
        int cvRight = cvLeft + pr.width();
        int cvBottom = cvTop + pr.height();

        container.setLayoutParams(new FrameLayout.LayoutParams(pr.width(), pr.height()));

        pop.contentLayer = new RoundedFrameLayout(pop, ctx);
        pop.contentLayer.setLayoutParams(new FrameLayout.LayoutParams(r.width(), r.height()));
        pop.contentLayer.setBackgroundColor(Color.TRANSPARENT);
        pop.contentLayer.setClipBounds(ceLeft, ceTop, ceRight, ceBottom);
        pop.contentLayer.updateClipPath();
        pop.contentLayer.addView(container);

        // add to popup layer
        pop.backgroundLayer.addView(pop.contentLayer);

        // 9️⃣ Animation setup ----
        animHelper = new PopupAnimHelper(container);
        // Row width for applyLayout is the popup width found by the positioner.
        animHelper.itemWidth = w;

        // Mark both helpers as shown
        popup.helper.shown = true;
        // activeHelper must already point to a helper here, or this line throws.
        popup.activeHelper.shown = true;

        // 🔟  Setup PreDrawListener ----
        container.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this, bounds, root, vbLeft, vbTop, vbRight, rWidth, vbBottom, rHeight, ceLeft, cvLeft, ceTop, cvTop, ceRight, cvRight, ceBottom, cvBottom));
    }

    /**
     * Recomputes contentBounds first because layoutRect writes into it, then repeats showAt's
     * measure and position order. The window is sized from contentBounds when clipping and from
     * popupRect otherwise.
     */
    public void updateLayout() {
        AnchorInfo anchor = anchorState;
        SmoothPopupWindow pop = popup;
        pop.contentBounds = pop.computeContentBounds();

        ListAdapter adapter = this.adapter;
        ListView listView = this.listView;
        int anchorMaxWidth = anchor.maxWidth;
        int listWidth = this.maxWidth;
        Context ctx = this.context;
        anchor.itemSizes = SmoothPopupWindow.measureItems(adapter, listView, ctx, anchorMaxWidth, listWidth);

        positioner.onRecord(anchor);
        final int x = positioner.getCount(anchor);
        final int y = positioner.getPriority(anchor);
        final int w = anchor.width;
        final int h = anchor.height;

        Rect pr = this.popupRect;
        pr.set(x, y, x + w, y + h);


        if (pop.clipToScreen) {
            SmoothPopupWindow.layoutRect(pop, anchor, x, y,  w);
            int newWidth = pop.contentBounds.width();
            int newHeight = pop.contentBounds.height();
            pop.setWidth(newWidth);
            pop.setHeight(newHeight);
            Rect cb = pop.contentBounds;
            // The window size is set from contentBounds, and update receives the same width and
            // height.
            pop.update(cb.left, cb.top, newWidth, newHeight);
        } else {
            int newWidth = pr.width();
            int newHeight = pr.height();
            pop.setWidth(newWidth);
            pop.setHeight(newHeight);
            pop.update(pr.left, pr.top, pr.width(), pr.height());
        }
    }
}

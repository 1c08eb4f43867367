package app.ui.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

import app.actionsheet.HandlerTask;
import onetrack.callback.AnchorInfo;
import onetrack.callback.EventSink;

/**
 * Base of the list popups: a window whose content frame (padded for the shadow) holds a container
 * with the content; it places itself next to an anchor through a positioner, grows from the corner
 * nearest the anchor, keeps its place while the anchor's window lays out, and rebuilds itself when
 * the density changes.
 */
public class ActivePopup extends BasePopup {
    public final Context context;
    public boolean checkInit;
    public final AnchorInfo anchorInfo = new AnchorInfo();
    /** The window's content; its padding holds the shadow. */
    public FrameLayout contentFrame;
    /** Holds {@link #contentView}. */
    public FrameLayout container;
    public View contentView;
    public ListView listView;
    public ListAdapter adapter;
    public View scrollButton;
    public AdapterView.OnItemClickListener onItemClickListener;
    /** The caller's listener, told by {@link DismissDispatcher} mode 0. */
    public PopupWindow.OnDismissListener onDismissListener;
    /** Told on every dismiss; cleared while the popup rebuilds itself. */
    public PopupWindow.OnDismissListener dismissListener;
    public EventSink positioner;
    public View anchor;
    public WeakReference<View> anchorRef;
    public Object popupOwner;
    /** The gravity the open animation grows from, applied once the content is attached. */
    public int state;
    public boolean repositionOnConfig = true;
    public int densityDpi;
    public boolean layoutListenerAttached;
    public final PopupLayoutListener globalLayoutListener;
    public final PopupLayoutListener lifecycle;
    public boolean dismissPending;
    public boolean useRootView;
    public AnchorWrapper anchorWrapper;
    public int baseElevation;
    public int extraElevation;
    public final AdapterChangeObserver adapterObserver;

    public ActivePopup(Context context, View contentView) {
        super();
        this.context = context;
        this.contentView = contentView;
        this.popupOwner = context;
        this.densityDpi = context.getResources().getConfiguration().densityDpi;
        float density = context.getResources().getDisplayMetrics().density;
        this.baseElevation = (int) (density * 12.0f);
        this.extraElevation = (int) (density * 4.0f);
        this.lifecycle = new PopupLayoutListener(this);
        this.globalLayoutListener = this.lifecycle;
        this.adapterObserver = new AdapterChangeObserver(this, 0);
        this.dismissListener = new DismissDispatcher(this, 0);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Fills the geometry the positioner works on: anchor, display, insets and size limits. */
    public void computeAnchorInfo(AnchorInfo info) {
        View anchorView = getAnchor();
        if (anchorView == null) {
            return;
        }
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        info.anchorBounds.set(location[0], location[1], location[0] + anchorView.getWidth(), location[1] + anchorView.getHeight());
        View root = anchorView.getRootView();
        root.getLocationOnScreen(location);
        info.displayRect.set(location[0], location[1], location[0] + root.getWidth(), location[1] + root.getHeight());
        if (info.displayRect.isEmpty()) {
            info.displayRect.set(0, 0, context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
        }
        android.view.WindowInsets insets = anchorView.getRootWindowInsets();
        if (insets != null) {
            info.insetRect.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        } else {
            info.insetRect.setEmpty();
        }
        float density = context.getResources().getDisplayMetrics().density;
        info.maxWidth = Math.min(info.displayRect.width(), (int) (density * 340.0f));
        info.minWidth = (int) (density * 140.0f);
        info.maxHeight = info.displayRect.height() - info.insetRect.top - info.insetRect.bottom;
        info.minHeight = (int) (density * 48.0f);
        info.gravity = Gravity.START | Gravity.TOP;
        info.layoutDirection = anchorView.getLayoutDirection();
    }

    public void attachAnchor(View anchorView) {
        this.anchor = anchorView;
        this.anchorRef = new WeakReference<>(anchorView);
    }

    public View getAnchor() {
        return anchorRef != null ? anchorRef.get() : null;
    }

    /** Puts the content into the container, building the frames on first use. */
    public void installContent(View content) {
        if (contentFrame == null) {
            contentFrame = new FrameLayout(context);
            container = new FrameLayout(context);
            contentFrame.addView(container, new FrameLayout.LayoutParams(-2, -2));
            contentFrame.setClipChildren(false);
            contentFrame.setClipToPadding(false);
            setContentView(contentFrame);
            applyPadding();
        }
        contentView = content;
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        container.removeAllViews();
        container.addView(content);
        View list = content.findViewById(android.R.id.list);
        if (list instanceof ListView) {
            listView = (ListView) list;
        } else if (content instanceof ListView) {
            listView = (ListView) content;
        }
        if (listView != null) {
            listView.setOnItemClickListener(new ItemClickDispatcher(this, 0));
            listView.setOnTouchListener(new PressTouchListener(this, 0));
            if (adapter != null) {
                listView.setAdapter(adapter);
            }
        }
        scrollButton = content.findViewById(2131362517);
        if (scrollButton != null && listView != null) {
            content.addOnLayoutChangeListener(new popup.listeners.PopupLayoutListener(this, 1));
        }
    }

    /** Elevation shadows are drawn by the window itself from Android 12 on. */
    public boolean supportsElevation() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public void applyShadow(View view, int elevation) {
        if (view == null) {
            return;
        }
        view.setOutlineProvider(new OutlineProvider(0));
        view.setElevation(elevation);
    }

    /**
     * The corner the popup grows from: the side of the popup that faces the anchor, e.g. a popup
     * below and to the right of the anchor's centre grows from its top left.
     */
    public static int computeGravity(Rect anchorRect, Rect popupRect, int slop, int layoutDirection) {
        int horizontal = popupRect.centerX() + slop >= anchorRect.centerX() ? Gravity.LEFT : Gravity.RIGHT;
        int vertical = popupRect.top + slop >= anchorRect.top ? Gravity.TOP : Gravity.BOTTOM;
        return horizontal | vertical;
    }

    public void setGravity(int gravity) {
        state = gravity;
        if (contentFrame != null && contentFrame.isAttachedToWindow()) {
            applyState(gravity);
        } else if (contentFrame != null) {
            contentFrame.addOnAttachStateChangeListener(new AttachStateListener(this, 0, contentFrame));
        }
    }

    /** Starts the open animation from the corner the gravity names, on the next frame. */
    public void applyState(int gravity) {
        AnchorWrapper wrapper = anchorWrapper;
        if (wrapper == null || wrapper.animating) {
            return;
        }
        wrapper.animating = true;
        wrapper.config.addListeners(new LayerTransitionListener(wrapper, 1, new HandlerTask(this, 14)));
        wrapper.frameView.getViewTreeObserver().addOnPreDrawListener(
                new PreDrawAnimationStarter(wrapper, gravity, wrapper.frameView.getLayoutDirection()));
    }

    public void showAtAnchor(View anchorView, int x, int y) {
        attachAnchor(anchorView);
        if (isShowing()) {
            update(x, y, getWidth(), getHeight());
        } else {
            showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, x, y);
            context.registerComponentCallbacks(lifecycle);
        }
        if (!layoutListenerAttached) {
            layoutListenerAttached = true;
            anchorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /** Without an open animation the whole window dims at once. */
    public void applyRootView(View root) {
        if (root == null || !(root.getLayoutParams() instanceof WindowManager.LayoutParams)) {
            return;
        }
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = anchorWrapper != null ? anchorWrapper.maxDim : 0.3f;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(root, params);
    }

    /** The container takes its background's padding. */
    public void applyPadding() {
        if (container == null) {
            return;
        }
        Drawable background = container.getBackground();
        Rect padding = new Rect();
        if (background != null && background.getPadding(padding)) {
            container.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
    }

    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(adapterObserver);
        }
        adapter = newAdapter;
        if (newAdapter != null) {
            newAdapter.registerDataSetObserver(adapterObserver);
        }
        if (listView != null) {
            listView.setAdapter(newAdapter);
        }
    }

    public void setCallback(EventSink callback) {
        positioner = callback;
    }

    /** Places the popup next to the anchor again, at the size the positioner settles on. */
    public void onAnchorChanged(View anchorView) {
        int[] position = place(anchorView);
        if (position != null && isShowing()) {
            update(position[0], position[1], anchorInfo.width, anchorInfo.height);
        }
    }

    /** Measures the items and asks the positioner for position and size; null without one. */
    public int[] place(View anchorView) {
        if (positioner == null || anchorView == null) {
            return null;
        }
        attachAnchor(anchorView);
        computeAnchorInfo(anchorInfo);
        if (adapter != null) {
            anchorInfo.itemSizes = app.popup2.SmoothPopupWindow.measureItems(adapter, listView, context, anchorInfo.maxWidth, anchorInfo.minWidth);
        } else if (contentView != null) {
            contentView.measure(View.MeasureSpec.makeMeasureSpec(anchorInfo.maxWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(anchorInfo.maxHeight, View.MeasureSpec.AT_MOST));
            anchorInfo.itemSizes = null;
            anchorInfo.containerBounds.set(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        }
        positioner.onRecord(anchorInfo);
        int x = positioner.getCount(anchorInfo);
        int y = positioner.getPriority(anchorInfo);
        setWidth(anchorInfo.width);
        setHeight(anchorInfo.height);
        return new int[] {x, y};
    }

    /** The adapter changed while showing: re-place the popup (posted by DispatchTask 2). */
    public void attachContent(View anchorView) {
        onAnchorChanged(anchorView);
    }

    /** Drops what ties the popup to its anchor before it is rebuilt or goes away. */
    public void clearContent(View anchorView) {
        View view = anchorView != null ? anchorView : getAnchor();
        if (view != null && layoutListenerAttached) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        layoutListenerAttached = false;
        if (anchorWrapper != null) {
            anchorWrapper.controller.end();
            anchorWrapper = null;
        }
    }

    /** Builds the content (a list over the adapter when there is no content view) for the anchor. */
    public boolean canShow(View anchorView) {
        if (anchorView == null || !anchorView.isAttachedToWindow()) {
            return false;
        }
        if (contentView == null) {
            if (adapter == null) {
                return false;
            }
            ListView list = new ListView(context);
            list.setId(android.R.id.list);
            installContent(list);
        } else if (contentFrame == null || contentView.getParent() != container) {
            installContent(contentView);
        }
        attachAnchor(anchorView);
        return true;
    }

    @Override
    public void showAsDropDown(View anchorView) {
        if (!canShow(anchorView)) {
            return;
        }
        int[] position = place(anchorView);
        if (position == null) {
            super.showAsDropDown(anchorView);
            return;
        }
        Rect popupRect = new Rect(position[0], position[1], position[0] + anchorInfo.width, position[1] + anchorInfo.height);
        if (!useRootView && anchorWrapper == null && container != null) {
            anchorWrapper = new AnchorWrapper(container);
        }
        setGravity(computeGravity(anchorInfo.anchorBounds, popupRect, 0, anchorView.getLayoutDirection()));
        showAtAnchor(anchorView, position[0], position[1]);
        if (useRootView || anchorWrapper == null) {
            applyRootView(contentFrame.getRootView());
        }
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        onDismissListener = listener;
    }

    @Override
    public void dismiss() {
        dismissPending = false;
        boolean wasShowing = isShowing();
        super.dismiss();
        if (wasShowing) {
            context.unregisterComponentCallbacks(lifecycle);
            clearContent(null);
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }

    /** Runs when the open animation ends: the popup settles at its place for the current anchor. */
    public static void refresh(ActivePopup popup) {
        View anchorView = popup.getAnchor();
        if (popup.isShowing() && anchorView != null) {
            popup.onAnchorChanged(anchorView);
        }
    }
}

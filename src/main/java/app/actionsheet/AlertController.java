package app.actionsheet;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.ListView;

import app.dialog.anim.DialogAnimator;
import com.xiaomi.subscreencenter.R;
import holder.ObjectHolder;
import miuix.appcompat.app.i_2;
import miuix.appcompat.app.n_2;
import miuix.appcompat.app.p_2;
import miuix.internal.widget.ActionSheetRootView;
import miuix.springback.view.SpringBackLayout;

/**
 * Drives an action sheet's window: its views (dim layer, panel, list), the margins the content
 * strategy computes from the window insets, the IME, the arrow placement, and the show/dismiss
 * animations.
 */
public final class AlertController {
    public final Context context;
    public final p_2 dialog;
    public final Window window;
    /** 1: action sheet; 2: the phone layout with its own animator. */
    public final int displayMode;
    public final int layoutResId;
    public ArrowLayoutStrategy contentController;
    public boolean cancelOnTouchOutside = true;
    public boolean animationEnabled = true;
    public boolean hapticEnabled = true;
    public boolean attached;
    public boolean restored;
    public boolean navigationHidden;
    public ActionSheetRootView rootView;
    public View dimView;
    public ViewGroup panel;
    public ListView listView;
    public SpringBackLayout springBack;
    public final ObjectHolder animatorHolder = new ObjectHolder();
    public final n_2 animCallback;
    public boolean showAnimating;
    public n_2 showAnimListener;
    /** A dismiss asked for while the show animation runs; carried out when it ends. */
    public boolean runActionAfterShowAnim;
    public DialogInterface.OnDismissListener dismissListener;
    public DialogInterface.OnShowListener showListener;
    public DialogInterface.OnClickListener listItemClickListener;
    public boolean insetsVisible = true;
    public WindowInsets lastInsets;

    public AlertController(Context context, p_2 dialog, Window window, int displayMode) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
        this.displayMode = displayMode;
        this.layoutResId = R.layout.action_sheet_dialog;
        this.animCallback = new DialogAnimListener(this);
        dialog.setOnShowListener(new DialogShowListener(this));
        dialog.setOnDismissListener(new DialogDismissDispatcher(this, 0));
    }

    /** Finds the panel and its list; the list only springs back when its rows overflow it. */
    public void setupViews() {
        View found = window.findViewById(R.id.contentPanel);
        panel = found instanceof ViewGroup ? (ViewGroup) found : null;
        if (panel == null) {
            return;
        }
        View list = panel.findViewById(android.R.id.list);
        if (list instanceof ListView) {
            listView = (ListView) list;
            if (listItemClickListener != null) {
                listView.setOnItemClickListener(new ItemClickDispatcher(this, 0));
            }
            ViewParent parent = listView.getParent();
            if (parent instanceof SpringBackLayout) {
                springBack = (SpringBackLayout) parent;
                listView.post(new DispatchRunnable(this, 0));
            }
        }
    }

    public int getOrientation() {
        return context.getResources().getConfiguration().orientation;
    }

    /** The sheet lays out behind the system bars; the insets listener keeps it clear of them. */
    public static void setupDecorView(View decorView) {
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    /**
     * Sets the panel's margins from the content strategy: top and bottom from getMargin, start and
     * end from getPadding; the IME pushes the bottom up. Animated, the panel slides from where it
     * was.
     */
    public void updateLayout(boolean animate) {
        if (panel == null || contentController == null
                || !(panel.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        WindowInsets insets = lastInsets != null ? lastInsets : window.getDecorView().getRootWindowInsets();
        int[] margin = contentController.getMargin(context, insets);
        int[] padding = contentController.getPadding(context, insets);
        int bottom = margin[1];
        if (insets != null) {
            Insets ime = insets.getInsets(WindowInsets.Type.ime());
            bottom = Math.max(bottom, ime.bottom + margin[1] - insets.getInsets(WindowInsets.Type.navigationBars()).bottom);
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) panel.getLayoutParams();
        int oldBottom = lp.bottomMargin;
        if (lp.topMargin == margin[0] && lp.bottomMargin == bottom
                && lp.leftMargin == padding[0] && lp.rightMargin == padding[1]) {
            return;
        }
        lp.topMargin = margin[0];
        lp.bottomMargin = bottom;
        lp.leftMargin = padding[0];
        lp.rightMargin = padding[1];
        panel.setLayoutParams(lp);
        if (animate && attached && panel.isLaidOut()) {
            panel.animate().cancel();
            panel.setTranslationY(bottom - oldBottom);
            panel.animate().translationY(0.0f).setDuration(200L).start();
        }
    }

    /** Lays the sheet out again for the insets the window has now. */
    public void refreshLayout() {
        WindowInsets insets = window.getDecorView().getRootWindowInsets();
        if (insets != null) {
            lastInsets = insets;
        }
        updateLayout(false);
        window.getDecorView().requestApplyInsets();
    }

    /** Places the panel so its arrow points at the anchor. */
    public void show(View anchor) {
        if (anchor == null || panel == null || rootView == null || contentController == null) {
            return;
        }
        Rect anchorRect = new Rect();
        anchor.getGlobalVisibleRect(anchorRect);
        Point contentSize = new Point(panel.getWidth(), panel.getHeight());
        View root = window.getDecorView();
        Point displaySize = new Point(root.getWidth(), root.getHeight());
        Point point = contentController.calculateArrowPoint(anchorRect, contentSize, displaySize, rootView);
        if (point != null) {
            panel.setX(point.x);
            panel.setY(point.y);
        }
    }

    /** Insets after an IME animation ended: animate to them. */
    public void applyWindowInsets(WindowInsets insets) {
        if (insets == null) {
            return;
        }
        lastInsets = insets;
        insetsVisible = insets.isVisible(WindowInsets.Type.systemBars());
        updateLayout(true);
    }

    public void applyInsets(WindowInsets insets) {
        lastInsets = insets;
        insetsVisible = insets.isVisible(WindowInsets.Type.systemBars());
        updateLayout(false);
    }

    /** Plays the hide animation, which ends the dismissal; without one, dismisses at once. */
    public void performDismiss(i_2 onDismiss) {
        Object animator = animatorHolder.value;
        if (animationEnabled && animator != null && panel != null && dimView != null) {
            ((DialogAnimator) animator).hide(panel, dimView, onDismiss);
        } else {
            p_2.e(dialog);
        }
    }
}

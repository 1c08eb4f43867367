/*
 * Builds and drives an action-sheet dialog whose layout, dim layer, insets handling and show
 * animation all run through one AlertController created in the constructor. onCreate inflates the
 * controller's layout, wires the dim view and content panel, and copies cutout, status-bar and
 * navigation-bar state from the host activity. onStart resets the dim view's bottom margin,
 * refreshes layout and runs the show animation unless the dialog was restored. onAttachedToWindow
 * installs the insets callbacks, and onDetachedFromWindow stops panel animations. A dismiss() that
 * arrives while the show animation runs goes no further than recording the request on the
 * controller.
 */
package app.actionsheet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.Objects;

import app.dialog.anim.DialogAnimHelper;
import app.dialog.anim.DialogAnimator;
import app.dialog.anim.PhoneDialogAnimator;
import app.monitor.ActionCallback;
import com.xiaomi.subscreencenter.R;
import device.CutoutSupport;
import app.device.DeviceFlags;
import holder.ObjectHolder;
import miuix.appcompat.app.DialogLifecycle;
import miuix.animation.Folme;
import miuix.view.HapticCompat;
import app.window.ScreenUtils;
import task.CallbackTask;
import ui.ViewUtils;
import utils.DeviceUtils;

/**
 * Dimensions are read once from resources in the constructor and kept final, while the controller
 * is the shared state that every lifecycle method below reads or writes.
 */
public final class ActionSheetDialog extends miuix.appcompat.app.p_2 {

    public boolean isDismissPending;
    public boolean isCancelPending;
    /**
     * Shared by every override here; it holds the views, flags and animator that the lifecycle
     * calls pass between each other.
     */
    public final AlertController controller;
    public final int itemHeight;
    public final int maxWidth;
    public final boolean isFullScreenCutoutAllowed;
    public final int cornerRadius;
    public final int contentMarginTop;
    public final int contentMarginBottom;
    /** The view the sheet's arrow points at. */
    public View anchorView;

    public ActionSheetDialog(Context context) {
        super(context, 0);

        // The controller is built from this dialog's window, and its content controller is
        // replaced at once so that onCreate hands this one to the root view.
        controller = new AlertController(context, this, getWindow(), 1);
        controller.contentController = new ActionCallback(this, 1);

        contentMarginTop = context.getResources().getDimensionPixelSize(2131166303);
        contentMarginBottom = context.getResources().getDimensionPixelSize(2131166302);
        itemHeight = context.getResources().getDimensionPixelSize(2131166131);
        cornerRadius = context.getResources().getDimensionPixelSize(2131166253);
        maxWidth = context.getResources().getDimensionPixelSize(2131166254);

        // Cutout support needs both the global flag and the per-context check; if either is false,
        // the field is false.
        boolean enableCutout = DeviceFlags.cutoutEnabled && CutoutSupport.isAvailable(context);

        isFullScreenCutoutAllowed = enableCutout;
    }

    @Override
    public final void setCanceledOnTouchOutside(boolean cancel) {
        // Only the controller's flag changes; the superclass setting is not updated.
        controller.cancelOnTouchOutside = cancel;
    }

    @Override
    public final void dismiss() {
        Window win = getWindow();
        Objects.requireNonNull(win);
        View decor = win.getDecorView();

        // Dismissal stops here only when animation is enabled and the show animation is still
        // running; the request is then recorded in runActionAfterShowAnim and nothing else
        // happens.
        boolean animating = controller.animationEnabled && controller.showAnimating;

        if (animating) {
            controller.runActionAfterShowAnim = true;
            return;
        }

        // Reset because this call goes on to dismiss now.
        controller.runActionAfterShowAnim = false;

        // Density is refreshed only when the autodensity lookup returns a value for the decor's
        // context.
        if (miuix.autodensity.h_2.c(decor.getContext()) != null) {
            ScreenUtils.updateDensity(decor.getContext());
        }

        Activity activity = j();

        // A finishing host activity takes the f(decor) path; otherwise i(decor) is used, including
        // when j() returns null.
        if (activity != null && activity.isFinishing()) {
            f(decor);
        } else {
            i(decor);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        controller.getClass();

        // The menu key is consumed here and never reaches d(event).
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return d(event);
    }

    @Override
    public final void h(View view) {
        // performDismiss runs directly only on the thread that owns the view's looper; from any
        // other thread the work is posted to the view.
        if (Thread.currentThread() == view.getHandler().getLooper().getThread()) {
            controller.performDismiss(i);
        } else {
            view.post(new DispatchRunnable(this, 2));
        }
    }

    @Override
    public final void onAttachedToWindow() {
        n();

        Window win = getWindow();
        Objects.requireNonNull(win);

        View decor = win.getDecorView();

        // Haptic feedback on attach happens only when the controller enables it.
        if (controller.hapticEnabled) {
            HapticCompat.performHapticFeedbackAsync(
                    decor,
                    miuix.view.d_2.E,
                    miuix.view.d_2.n
            );
        }

        Window window = controller.window;

        // Keeps the low four bits of the current soft-input mode and ORs in 0x30; for example 0x25
        // becomes 0x35.
        window.setSoftInputMode(
                (window.getAttributes().softInputMode & 0xF) | 0x30
        );

        // Both insets hooks go on the controller's window decor, so insets animations and insets
        // changes reach the controller.
        window.getDecorView()
                .setWindowInsetsAnimationCallback(new InsetsAnimCallback(controller));

        window.getDecorView()
                .setOnApplyWindowInsetsListener(new InsetsListener(controller));

        controller.attached = true;

        if (decor == null) {
            return;
        }

        ViewUtils.bind(decor, h);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (miuix.appcompat.app.p_2.k() && g != null) {
            g.onCreate();
        }

        Window win = getWindow();
        Objects.requireNonNull(win);

        // Window animations are cleared first; the controller sets its own animation style further
        // down in this method.
        win.setWindowAnimations(0);

        o(savedInstanceState);

        AlertController c = controller;

        c.getClass();
        // restored is true when saved state is supplied; onStart then skips the show animation and
        // only reapplies the dim alpha.
        c.restored = savedInstanceState != null;

        // The views are looked up only after setContentView, so the layout must contain both
        // contentPanel and the action-sheet window view.
        c.dialog.setContentView(c.layoutResId);

        c.rootView = c.window.findViewById(R.id.contentPanel);
        c.rootView.setConfigurationChangedCallback(
                new CallbackTask(c, 1)
        );

        c.rootView.setContentController(c.contentController);

        c.dimView = c.window.findViewById(R.id.miuix_appcompat_action_sheet_window);
        c.dimView.setOnClickListener(new ClickDispatcher(c, 0));
        // Dim alpha depends on night mode: 0.6 at night, 0.3 otherwise. onStart applies the same
        // values.
        c.dimView.setAlpha(DeviceUtils.isNightMode(c.context) ? 0.6f : 0.3f);

        c.setupViews();

        // -1 in both dimensions fills the parent, and the window's own dim amount is set to zero,
        // leaving the shading to the dim view.
        c.window.setLayout(-1, -1);
        c.window.setBackgroundDrawableResource(2131101554);
        c.window.setDimAmount(0.0f);
        c.window.setWindowAnimations(2131886105);

        c.window.addFlags(-2147481344);
        c.window.setFlags(0x20000, 0x20000);

        int mode = 2;

        Activity activity = c.displayMode == 1
                ? c.dialog.j()
                : c.dialog.j();

        // Follow the host activity's cutout mode; without one, pick by orientation
        if (activity != null) {
            WindowManager.LayoutParams attrs =
                    c.window.getAttributes();

            int orientation = c.getOrientation();

            int act = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;

            // For example, a host in default mode with an orientation other than 2 gives mode 1,
            // and in orientation 2 the mode stays 2. Any non-default host mode is copied as is.
            if (act == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT) {
                if (orientation != 2) {
                    mode = 1;
                }
            } else {
                mode = act;
            }

            attrs.layoutInDisplayCutoutMode = mode;
        } else {
            // Without a host, orientation 2 gives mode 2 and any other orientation gives mode 3.
            mode = c.getOrientation() == 2 ? 2 : 3;

            c.window.getAttributes().layoutInDisplayCutoutMode = mode;
        }

        AlertController.setupDecorView(c.window.getDecorView());

        c.window.getAttributes().setFitInsetsSides(0);

        Activity activity2 = c.displayMode == 1
                ? c.dialog.j()
                : c.dialog.j();

        // Counts as visible when there is no host activity or host window, and also when the host
        // decor or its insets are missing; otherwise the status-bar insets decide.
        boolean statusBarVisible = activity2 == null || activity2.getWindow() == null;

        if (!statusBarVisible) {
            View activityDecor = activity2.getWindow().getDecorView();
            WindowInsets insets = activityDecor != null
                    ? activityDecor.getRootWindowInsets()
                    : null;

            statusBarVisible = insets == null
                    || insets.isVisible(WindowInsets.Type.statusBars());
        }

        // Flag 1024 is cleared from the dialog only when a host exists, the host window lacks 1024
        // and the host's status bar counts as visible.
        if (activity2 != null
                && (activity2.getWindow()
                .getAttributes().flags
                & 1024) != 1024
                && statusBarVisible) {

            c.window.clearFlags(1024);
        }

        boolean navVisible = activity2 == null || activity2.getWindow() == null;

        if (!navVisible) {
            View activityDecor = activity2.getWindow().getDecorView();
            WindowInsets insets = activityDecor != null
                    ? activityDecor.getRootWindowInsets()
                    : null;

            navVisible = insets == null
                    || insets.isVisible(WindowInsets.Type.navigationBars());
        }

        // Only a host whose navigation bar is confirmed hidden makes the dialog hide its own
        // navigation bar in sticky immersive mode and record this in navigationHidden.
        if (!navVisible) {
            View dv = c.window.getDecorView();
            if (dv != null) {
                dv.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                c.navigationHidden = true;
            }
        }

        c.updateLayout(false);
    }

    @Override
    public final void onDetachedFromWindow() {
        p();

        // Folme animations on the panel and dim view are cleaned first, then the panel's view
        // animation is cancelled and its translation reset to zero.
        Folme.clean(controller.panel, controller.dimView);

        View panel = controller.panel;
        if (panel == null) {
            return;
        }

        ViewPropertyAnimator animator = panel.animate();
        animator.cancel();

        controller.panel.setTranslationY(0);
    }

    @Override
    public final void onStart() {
        r();

        AlertController c = controller;

        View windowRoot = c.dimView;
        if (windowRoot != null) {
            ViewGroup.MarginLayoutParams lp =
                    (ViewGroup.MarginLayoutParams) windowRoot.getLayoutParams();
            // A leftover bottom margin is removed, and layout is requested only when the margin
            // actually changed.
            if (lp.bottomMargin != 0) {
                lp.bottomMargin = 0;
                windowRoot.requestLayout();
            }
        }

        c.refreshLayout();

        // The show animation runs only for a fresh, animation-enabled show; other cases fall
        // through to simply setting the dim alpha.
        if (!c.restored && c.animationEnabled) {
            ViewGroup panel = c.panel;
            View localView = c.dimView;

            boolean hostEligible = (DeviceFlags.isPhone)
                    && (c.displayMode == 2);

            ObjectHolder holder = c.animatorHolder;

            // The animator is created once and cached in the holder: PhoneDialogAnimator on phones
            // in display mode 2, and DialogAnimHelper in every other case.
            if (holder.value == null) {
                if (hostEligible) {
                    holder.value =
                            new PhoneDialogAnimator();
                } else {
                    holder.value =
                            new DialogAnimHelper();
                }
            }

            ((DialogAnimator) holder.value).show(panel, localView, false, c.animCallback);
            return;
        }

        View localMask = c.dimView;
        localMask.setAlpha(DeviceUtils.isNightMode(c.context) ? 0.6f : 0.3f);
    }

    @Override
    public final void onStop() {
        boolean enabled = miuix.appcompat.app.p_2.k();
        // The helper is read once, so onStopBegin and onStopEnd bracket s() on the same instance,
        // though k() is checked again before the end call.
        DialogLifecycle helper = g;

        if (enabled && helper != null) {
            helper.onStopBegin();
        }

        s();

        if (miuix.appcompat.app.p_2.k() && helper != null) {
            helper.onStopEnd();
        }
    }

    @Override
    public final void show() {
        t();
    }
}

package app.dialog.anim;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimationController;
import android.view.WindowInsetsController;

import com.bumptech.glide.AppStatics;

import java.lang.ref.WeakReference;

import miuix.animation.Folme;
import miuix.animation.FolmeStyle;
import miuix.animation.base.AnimConfig;
import miuix.animation.property.ViewProperty;
import miuix.animation.utils.EaseManager;
import miuix.appcompat.app.i_2;
import miuix.appcompat.app.n_2;

/**
 * Keyboard-aware dialog animator: the content slides up from below the screen on show and back
 * down on hide, keeps its bottom margin above the IME while shown, and takes the IME down with it
 * when a dialog with a visible IME is hidden.
 */
public final class DialogAnimHelper implements DialogAnimator {
    public final boolean logEnabled = Log.isLoggable("PhoneDialogAnim", Log.DEBUG);
    /** Last IME height seen while the IME was visible, without the navigation bar. */
    public int imeHeight;
    /** Control of the IME insets while a hide moves the IME with the content. */
    public WindowInsetsAnimationController insetsController;
    /** The running content animation. */
    public FolmeStyle stateStyle;
    private ImeMarginListener imeListener;

    /** The margins of the view in its parent; zero when its layout params carry none. */
    public static Rect getContentMargins(DialogAnimHelper owner, View view) {
        Rect margins = new Rect();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            margins.set(mlp.leftMargin, mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
        }
        return margins;
    }

    /** Moves the view down by dy from its resting place. */
    public static void applyOffset(View view, int dy) {
        view.setTranslationY(dy);
    }

    /**
     * Slides the view from its offset back to its resting place, reporting start and end to the
     * listener; from then on the IME listener keeps the view above the keyboard.
     */
    public static void startAnimation(DialogAnimHelper owner, View view, int dy,
                                      n_2 listener, ImeMarginListener imeListener) {
        if (owner.logEnabled) {
            Log.d("PhoneDialogAnim", "startAnimation: dy=" + dy);
        }
        AnimConfig config = new AnimConfig();
        config.setEase(EaseManager.getStyle(-2, 0.8f, 0.3f));
        AnimStateListener stateListener = new AnimStateListener(0);
        stateListener.listener = new WeakReference<>(listener);
        stateListener.view = new WeakReference<>(view);
        config.addListeners(stateListener);
        owner.stateStyle = Folme.useAt(view).state();
        owner.stateStyle.to(ViewProperty.TRANSLATION_Y, Float.valueOf(0f), config);
        if (imeListener != null) {
            owner.imeListener = imeListener;
            view.addOnLayoutChangeListener(imeListener);
        }
    }

    @Override
    public void show(View content, View mask, boolean animated, n_2 listener) {
        if ("show".equals(content.getTag())) {
            return;
        }
        ImeMarginListener ime = null;
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ime = new ImeMarginListener(this, content, content, ((ViewGroup.MarginLayoutParams) lp).bottomMargin);
        }
        if (content.getHeight() > 0) {
            // Hidden until the next layout has placed it below the screen.
            content.setVisibility(View.INVISIBLE);
            content.addOnLayoutChangeListener(new ShowLayoutListener(this, content, animated, listener, ime));
            content.requestLayout();
        } else {
            content.addOnLayoutChangeListener(new HideLayoutListener(this, animated, listener, ime));
        }
        AppStatics.fadeMaskIn(mask);
    }

    @Override
    public void hide(View content, View mask, i_2 dialog) {
        if ("hide".equals(content.getTag())) {
            return;
        }
        if (this.imeListener != null) {
            content.removeOnLayoutChangeListener(this.imeListener);
            this.imeListener = null;
        }
        AnimConfig config = new AnimConfig();
        config.setEase(EaseManager.getStyle(-2, 1.0f, 0.35f));
        AnimStateListener stateListener = new AnimStateListener(1);
        stateListener.listener = new WeakReference<>(dialog);
        stateListener.view = new WeakReference<>(content);
        config.addListeners(stateListener);
        int targetY = content.getHeight() + getContentMargins(this, content).bottom;
        this.stateStyle = Folme.useAt(content).state();
        WindowInsets insets = content.getRootWindowInsets();
        WindowInsetsController controller = content.getWindowInsetsController();
        if (this.imeHeight > 0 && controller != null && insets != null
                && insets.isVisible(WindowInsets.Type.ime())) {
            // The IME leaves together with the content; the control listener starts the move.
            controller.controlWindowInsetsAnimation(WindowInsets.Type.ime(), -1, null, null,
                    new InsetsControlListener(this, content, targetY, config));
        } else {
            this.stateStyle.to(ViewProperty.TRANSLATION_Y, Integer.valueOf(targetY), config);
        }
        AppStatics.fadeMaskOut(mask);
    }

    @Override
    public void cancel() {
        if (this.stateStyle != null) {
            this.stateStyle.cancel();
        }
        if (this.insetsController != null && !this.insetsController.isFinished()) {
            this.insetsController.finish(true);
        }
    }
}

/*
 * Animates a phone dialog in and out. Show runs a miuix state animation from a shrunk, transparent
 * state to full scale and opacity, reports through an AnimStateListener and fades the mask in.
 * Hide runs a 200 ms ObjectAnimator the other way with a HideAnimListener and fades the mask out.
 * The view's "show" or "hide" tag makes a repeated request return at once.
 */
package app.dialog.anim;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.bumptech.glide.AppStatics;

import java.lang.ref.WeakReference;

import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;
import miuix.animation.controller.AnimState;
import miuix.animation.property.ViewProperty;
import miuix.animation.utils.EaseManager;
import miuix.appcompat.app.i_2;
import miuix.appcompat.app.n_2;

public final class PhoneDialogAnimator implements DialogAnimator {
    /**
     * Shrinks by 60 px on the longer side and never below 0.8: a 600 by 300 view gives 0.9 and a
     * 200 px view gives 0.8, while a zero-size view gives negative infinity, which the floor turns
     * into 0.8.
     */
    public static float getShrinkScale(View view) {
        return Math.max(0.8F, 1.0F - 60.0F / Math.max(view.getWidth(), view.getHeight()));
    }

    public static AnimState createScaleState(View view, boolean shrink) {
        AnimState state = new AnimState();
        float scale = shrink ? getShrinkScale(view) : 1.0f;
        int alpha = shrink ? 0 : 1;
        state.add(ViewProperty.SCALE_X, (double) scale);
        state.add(ViewProperty.SCALE_Y, (double) scale);
        state.add(ViewProperty.ALPHA, alpha);
        return state;
    }

    @Override
    public void cancel() {

    }

    @Override
    public void show(View content, View mask, boolean animated, n_2 onDismissListeners) {
        if ("show".equals(content.getTag())) {
            return;
        }

        if (content.getScaleX() != 1f) {
            // clear shrink scale
            content.setScaleX(1f);
            content.setScaleY(1f);
        }

        AnimConfig config = new AnimConfig();
        config.setEase(EaseManager.getStyle(-2, 0.8f, 0.3f));
        AnimStateListener stateListener = new AnimStateListener(0);
        // The listener gets only weak references, so a running animation does not keep the
        // callback or the content alive.
        stateListener.listener = new WeakReference<>(onDismissListeners);
        stateListener.view = new WeakReference<>(content);
        config.addListeners(stateListener);
        Folme.useAt(content)
                .state()
                .setFlags(1L)
                .fromTo(createScaleState(content, true),
                        createScaleState(content, false),
                        config);
        AppStatics.fadeMaskIn(mask);
    }

    @Override
    public void hide(View content, View mask, i_2 dialog) {
        if ("hide".equals(content.getTag())) {
            return;
        }

        HideAnimListener listener = new HideAnimListener();
        listener.dialogRef = new WeakReference<>(dialog);
        listener.viewRef = new WeakReference<>(content);
        // Alpha and scale always start from 1, not from the view's current values.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(ViewProperty.ALPHA, 1f, 0f);

        float shrinkScale = getShrinkScale(content);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(ViewProperty.SCALE_X, 1f, shrinkScale);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(ViewProperty.SCALE_Y, 1f, shrinkScale);
        // All three properties run on one animator, so they share timing and the end listener.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(content, alpha, scaleX, scaleY);
        animator.setInterpolator(new DecelerateInterpolator(1.5f));
        animator.addListener(listener);
        animator.setDuration(200L);
        animator.start();
        AppStatics.fadeMaskOut(mask);
    }
}

/*
 * Shows the state of a face authentication attempt as an overlay: after inflation it looks up its
 * child views, sets the content width and stops taps from reaching views beneath it. Callers
 * switch between the loading, error, notice and success states. Each state sets the title and
 * subtitle text, shows or hides the retry button and the subtitle, then restarts a Lottie
 * animation through playAnimation. Child views that were not found stay null, so every helper
 * checks before using them, and detaching from the window stops the animation and runs the stored
 * callback.
 */
package com.xiaomi.trustservice.face;

import common.ButtonClickListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.xiaomi.subscreencenter.R;

import logger.FLLog;

import layout.LayoutConstants;

import overlay.NoOpClickListener;
import overlay.OverlayListener;

public class FaceAuthOverlayView extends FrameLayout {
    public static final int DEFAULT_VALUE = 0;
    public OverlayListener listener;
    public Runnable detachedListener;
    public View contentView;
    public View closeView;
    public LottieAnimationView animationView;
    public TextView titleView;
    public TextView subtitleView;
    public Button retryButton;

    public FaceAuthOverlayView(Context context, AttributeSet attrs) {
        // Passing 0 as the style attribute means no default style is applied beyond what attrs
        // supplies.
        super(context, attrs, 0);
    }

    private void setRetryVisible(boolean visible) {
        if (retryButton != null) {
            retryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setSubtitleVisible(boolean visible) {
        if (subtitleView != null) {
            subtitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Cancelling and clearing listeners first means a state change always restarts from a clean
     * animation, and callbacks from the earlier animation are not carried over. The fixed 2.2
     * scale is applied on every call, and the progress reset makes playback begin at the first
     * frame.
     */
    public final void playAnimation(int animRes, int repeat) {
        FLLog.i("FaceAuthOverlayView", "enter FaceAuthOverlayView.play" + " animRes=" + animRes
                + ", repeat=" + repeat);

        if (animationView == null) {
            return;
        }

        animationView.cancelAnimation();

        animationView.removeAllAnimatorListeners();
        animationView.setAnimation(animRes);
        animationView.setScaleX(2.2f);
        animationView.setScaleY(2.2f);
        animationView.setRepeatCount(repeat);
        animationView.setProgress(0f);
        animationView.playAnimation();
    }

    public final void setTitleAndSubtitle(String title, String subtitle) {
        if (titleView != null) {
            titleView.setText(title);
        }
        if (subtitleView != null) {
            subtitleView.setText(subtitle);
        }
    }

    public final void showLoading() {
        setTitleAndSubtitle(getContext().getString(R.string.face_auth_overlay_title), null);
        setRetryVisible(false);
        setSubtitleVisible(false);
        // 认证中
        playAnimation(R.raw.face_auth_animation_loading, -1);
    }

    /**
     * With allowRetry true, only the short error title and the retry button appear; with false,
     * the title and description explain the failure and no retry is offered.
     */
    public final void showError(boolean allowRetry) {
        if (allowRetry) {
            setTitleAndSubtitle(getContext().getString(R.string.face_auth_overlay_error), null);
            setSubtitleVisible(false);
            setRetryVisible(true);
        } else {
            setTitleAndSubtitle(
                    getContext().getString(R.string.face_auth_overlay_error_no_retry_title),
                    getContext().getString(R.string.face_auth_overlay_error_no_retry_desc));
            setSubtitleVisible(true);
            setRetryVisible(false);
        }
        // 失败
        playAnimation(R.raw.face_auth_animation_error, 0);
    }

    /**
     * Uses the error animation with its own notice text and shows the subtitle without a retry
     * button.
     */
    public final void showNotice() {
        setTitleAndSubtitle(getContext().getString(R.string.face_auth_notice_title),
                getContext().getString(R.string.face_auth_notice_desc));
        setSubtitleVisible(true);
        setRetryVisible(false);
        // 失败
        playAnimation(R.raw.face_auth_animation_error, 0);
    }

    public final void showSuccess() {
        setTitleAndSubtitle(getContext().getString(R.string.face_auth_overlay_success), null);
        setRetryVisible(false);
        setSubtitleVisible(false);
        // 成功
        playAnimation(R.raw.face_auth_animation_success, 0);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        // The animation is stopped before the callback runs, so the callback never sees a running
        // animation.
        super.onDetachedFromWindow();
        if (animationView != null) {
            animationView.cancelAnimation();
            animationView.removeAllAnimatorListeners();
        }
        if (detachedListener != null) {
            detachedListener.run();
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        int offset;
        contentView = findViewById(R.id.face_auth_overlay_root);
        closeView = findViewById(R.id.overlay_close);
        animationView = (LottieAnimationView) findViewById(R.id.face_auth_animation);
        titleView = (TextView) findViewById(R.id.face_auth_title);
        subtitleView = (TextView) findViewById(R.id.face_auth_subtitle);
        retryButton = (Button) findViewById(R.id.face_auth_retry_button);
        if (contentView != null) {
            // The width comes from a shared constant and is clamped at zero, so a value of -5
            // becomes a width of 0.
            offset = LayoutConstants.overlayWidth;
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            lp.width = Math.max(0, offset);
            contentView.setLayoutParams(lp);
        }
        // Consume clicks so they do not reach views below the overlay
        setOnClickListener(new NoOpClickListener());
        if (closeView != null) {
            closeView.setOnClickListener(new NoOpClickListener());
        }
        if (retryButton != null) {
            // Only the retry button gets a real handler. The close view gets the same no-op
            // listener as the root, so it also swallows taps.
            retryButton.setOnClickListener(new ButtonClickListener(this, 9));
        }
    }

    public void setListener(OverlayListener listener) {
        this.listener = listener;
    }

    public void setOnDetachedListener(Runnable detachedListener) {
        this.detachedListener = detachedListener;
    }
}

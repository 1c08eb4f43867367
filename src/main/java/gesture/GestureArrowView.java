/*
 * Back-gesture arrow view that draws the arrow bitmap stretched into arrowBounds, which grows
 * leftward from the right edge as progress goes from 0 to 1, plus an overlay bitmap centred in
 * those bounds. setProgressInternal is the single entry point for state changes. A non-immediate
 * drop to 0 from a positive progress is animated by finishAnimator, whose frames return through
 * ArrowAnimatorListener kind 0 as immediate calls. Flips of backable fade the overlay alpha
 * between 0 and 255 on progressAnimator, which uses ArrowAnimatorListener kind 1.
 */
package gesture;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import app.device.StateHolder;
import app.startup.TaskHandler;

import app.animator.AnimatorEndListener;

import com.xiaomi.subscreencenter.R;

import logger.FLLog;

import app.actionsheet.DispatchRunnable;

public final class GestureArrowView extends View {

    public final Bitmap arrowBitmap;
    public Bitmap overlayBitmap;
    /**
     * Paint(1) sets the anti-alias flag.
     */
    public final Paint arrowPaint = new Paint(1);
    public final Paint overlayPaint;
    public final Rect arrowBounds;
    public final Rect overlayBounds;

    /**
     * The last applied progress, always within [0,1], because only clamped values are stored.
     */
    public float progress;
    public boolean backable;
    /**
     * Current overlay alpha, 0–255, written by the alpha animator; onDraw skips the overlay when
     * it is 0.
     */
    public int alpha;

    public ValueAnimator progressAnimator;
    public ValueAnimator finishAnimator;
    /**
     * Run and cleared by a non-immediate call that changes neither progress nor backable.
     */
    public DispatchRunnable pendingRunnable;

    public GestureArrowView(Context context) {
        super(context, null, 0);
        this.arrowPaint.setFilterBitmap(true);
        this.arrowPaint.setDither(true);
        this.overlayPaint = new Paint(1);
        this.overlayPaint.setFilterBitmap(true);
        this.overlayPaint.setDither(true);
        // The overlay starts invisible, matching the initial alpha of 0.
        this.overlayPaint.setAlpha(0);
        this.arrowBounds = new Rect();
        this.overlayBounds = new Rect();
        this.arrowBitmap = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.subscreen_back_arrow);
        Bitmap raw = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.subscreen_back_arrow_overlay);
        this.overlayBitmap = raw;
        // Scales the overlay to 30% in each dimension, so 200x100 becomes 60x30, and replaces the
        // raw bitmap assigned just above.
        this.overlayBitmap = Bitmap.createScaledBitmap(raw,
                (int) (raw.getWidth() * 0.3f),
                (int) (raw.getHeight() * 0.3f), true);
    }

    public final void setProgressInternal(boolean backable, boolean immediate, float progress) {
        Rect bounds;
        float duration;
        // Holds the overlay bitmap; its size is used below to centre overlayBounds.
        Bitmap arrow = this.overlayBitmap;
        // Clamps progress to [0,1]: -0.2 becomes 0 and 1.3 becomes 1.
        float clamped = progress < 0.0f ? 0.0f : (progress > 1.0f ? 1.0f : progress);
        if (this.backable != backable) {
            FLLog.w("GestureArrowView", "setProgressInternal: backable="
                    + backable + ", progress=" + clamped + ", internal=" + immediate);
        }
        if (this.progress != clamped || this.backable != backable) {
            // A non-immediate drop to 0 from a positive progress is animated rather than applied.
            // Progress is left unchanged here, the backable argument is not used, and
            // finishAnimator steps progress down over 100 ms through immediate calls.
            if (!immediate && clamped == 0.0f && this.progress > 0.0f) {
                FLLog.w("GestureArrowView", "start finish animator");
                // A running finish animator is cancelled first, so two never drive progress at the
                // same time.
                if (this.finishAnimator != null && this.finishAnimator.isRunning()) {
                    FLLog.w("GestureArrowView", "cancel before finish animator");
                    this.finishAnimator.cancel();
                }
                this.finishAnimator = ValueAnimator.ofFloat(this.progress, 0.0f);
                this.finishAnimator.setDuration(100L);
                this.finishAnimator.setInterpolator(new DecelerateInterpolator());
                this.finishAnimator.addUpdateListener(new ArrowAnimatorListener(this, 0));
                this.finishAnimator.addListener(new AnimatorEndListener(this, 2));
                this.finishAnimator.start();
            } else {
                this.progress = clamped;
                int width = this.getWidth();
                int height = this.getHeight();
                // The bounds extend leftward from the right edge by a progress fraction of the
                // width: width 62 and progress 0.5 give left 31, so the arrow fills the right
                // half.
                int left = (int) ((1.0f - this.progress) * width);
                bounds = this.arrowBounds;
                bounds.set(left, 0, width, height);
                int boundsWidth = bounds.width();
                int arrowWidth = arrow.getWidth();
                if (backable != this.backable) {
                    // Only the switch into backable sends message 2 to the shared handler;
                    // switching out of it sends nothing.
                    if (backable) {
                        ((TaskHandler) StateHolder.sharedState.handler).sendEmptyMessage(2);
                    }
                    this.backable = backable;
                    // The running fade is cancelled so only one animator writes alpha. The new
                    // fade starts from the current alpha, so a half-finished fade carries on from
                    // where it stopped.
                    if (this.progressAnimator != null && this.progressAnimator.isRunning()) {
                        this.progressAnimator.cancel();
                    }

                    this.progressAnimator = ValueAnimator.ofInt(this.alpha,
                            backable ? 255 : 0);
                    ValueAnimator.AnimatorUpdateListener alphaListener = new ArrowAnimatorListener(this, 1);
                    this.progressAnimator.addUpdateListener(alphaListener);
                    ValueAnimator alphaAnimator = this.progressAnimator;
                    // Fading in takes 100 ms and fading out takes 50 ms.
                    if (this.backable) {
                        duration = 100.0f;
                    } else {
                        duration = 50.0f;
                    }

                    alphaAnimator.setDuration((long) duration);
                    this.progressAnimator.start();
                }

                // Centres the overlay in arrowBounds: bounds 31..62 (width 31) with an overlay 21
                // wide give left (31-21)/2+31 = 36.
                int overlayLeft = (boundsWidth - arrowWidth) / 2 + bounds.left;
                int overlayTop = (bounds.height() - arrow.getHeight()) / 2;
                int overlayBottom = arrow.getHeight() + overlayTop;
                this.overlayBounds.set(overlayLeft, overlayTop, arrowWidth + overlayLeft, overlayBottom);
                invalidate();
            }
        } else {
            // With no change, a non-immediate call runs and clears any pending runnable once;
            // immediate calls from the finish animator leave it in place.
            if (!immediate) {
                DispatchRunnable pending = this.pendingRunnable;
                if (pending != null) {
                    pending.run();
                    this.pendingRunnable = null;
                }
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Bitmap backArrow = this.arrowBitmap;
        Paint arrowPaint = this.arrowPaint;
        // A null source rect draws the whole bitmap, scaled into the destination bounds.
        canvas.drawBitmap(backArrow, (Rect) null, this.arrowBounds, arrowPaint);
        if (this.alpha == 0) {
            return;
        }
        Bitmap overlay = this.overlayBitmap;
        Paint overlayPaint = this.overlayPaint;
        canvas.drawBitmap(overlay, (Rect) null, this.overlayBounds, overlayPaint);
    }
}

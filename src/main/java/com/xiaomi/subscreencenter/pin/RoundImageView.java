/*
 * Image view that clips its drawable to a rounded rectangle matching where the image matrix places
 * it, so the corners round the visible picture rather than the whole view. The clip path, bounds
 * and matrix buffer are reused across draws.
 */
package com.xiaomi.subscreencenter.pin;

import com.xiaomi.subscreencenter.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
    public final Path clipPath;
    public final int cornerRadius;
    public final RectF imageBounds;
    /**
     * Scratch buffer for the 3x3 image matrix read in onDraw.
     */
    public final float[] matrixValues;

    public RoundImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.clipPath = new Path();
        this.imageBounds = new RectF();
        this.matrixValues = new float[9];
        this.cornerRadius = getResources().getDimensionPixelSize(R.dimen.pin_message_image_corner_radius);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Without a drawable nothing is drawn at all, not even super.onDraw.
        if (drawable == null) {
            return;
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        Matrix imageMatrix = getImageMatrix();
        float[] values = this.matrixValues;
        imageMatrix.getValues(values);
        // Clip to the drawable's on-screen bounds as placed by the image matrix
        float scaleX = values[0];
        // Index 4 is the Y scale, and 2 and 5 are the translations; rotation and skew entries are
        // ignored, so the bounds assume only scaling and an offset.
        float scaleY = values[4];
        float left = values[2] + 0.0f;
        float top = values[5] + 0.0f;
        // Example: a 200x100 drawable at scale 0.5 with offset (10, 20) gives bounds (10, 20, 110,
        // 70).
        this.imageBounds.set(left, top, (intrinsicWidth * scaleX) + left, (intrinsicHeight * scaleY) + top);
        // The path is shared between draws, so it must be reset before this frame's rectangle is
        // added.
        this.clipPath.reset();
        Path path = this.clipPath;
        RectF rectF = this.imageBounds;
        int radius = this.cornerRadius;
        path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        // The clip applies only to super.onDraw and is undone by restoreToCount.
        int save = canvas.save();
        canvas.clipPath(this.clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}

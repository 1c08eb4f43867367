/*
 * setRadius stores the radius and invalidates, so the next dispatchDraw rebuilds the clip for it;
 * a radius of zero or less draws the children unclipped.
 */
package app.actionsheet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children are clipped to its bounds with rounded corners of the set radius.
 */
public final class RoundedFrameLayout extends FrameLayout {
    public float radius;
    public final Path clipPath = new Path();

    public RoundedFrameLayout(Context context) {
        super(context);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (radius <= 0.0f) {
            super.dispatchDraw(canvas);
            return;
        }
        // Rebuilt on every draw so the path follows the current width and height.
        clipPath.reset();
        clipPath.addRoundRect(0.0f, 0.0f, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        // Restoring to the saved count lifts the clip before anything drawn after the children.
        int saved = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saved);
    }
}

/*
 * Per-frame rect calculator that uses Interpolation.interpolate with the frame's progress to
 * derive a corner scale, a tracker scale from startX and a tracker progress from startY. It stores
 * the last two in the shared tracker. It then computes the rotated rect and passes that result on
 * to calculateRotationRect.
 */
package gesture;

import android.graphics.RectF;

import app.valrinor.RectFCalculator;

import app.math.Interpolation;

public final class AppToHomeProgressCallback implements RectFCalculator {

    public final GestureModeController mode;
    public final float startX;
    public final float startY;

    public AppToHomeProgressCallback(GestureModeController mode, float startX, float startY) {
        this.mode = mode;
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    public final void calculate(float progress, float reference, RectF rect, float[] out) {
        GestureModeController controller = this.mode;
        float cornerScale = Interpolation.interpolate(1.0f, startX, progress, startX);
        GestureTouchEventTracker tracker = controller.tracker;
        // This value lands in the shared tracker, where the app-to-home and camera-to-home start
        // listeners later read it as tracker.scale.
        tracker.scale = Interpolation.interpolate(0.0f, startX, progress, startX);
        float interpolated = Interpolation.interpolate(0.0f, startY, progress, startY);
        float contextScale = interpolated;
        tracker.progress = contextScale;
        // calculateRotationRect consumes this call's result, so computeRotationRect must run
        // first.
        RectF computed = controller.computeRotationRect(cornerScale, reference, rect, out);
        controller.calculateRotationRect(computed);
    }
}

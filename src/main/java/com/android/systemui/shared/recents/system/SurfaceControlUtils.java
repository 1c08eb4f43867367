/*
 * Draws drawables or a view onto the Surface held by a SurfaceCompat, and creates child layers
 * under a SurfaceControlCompat parent. Both draw methods follow one sequence: lock a hardware
 * canvas, clear it, rotate it about its center for non-zero rotations, draw, then post the buffer.
 * Any exception in that sequence is logged and swallowed. The layer factories return null when the
 * parent or its wrapped SurfaceControl is missing, so callers must null-check the result.
 */
package com.android.systemui.shared.recents.system;

import K2.ValueSegment;
import K2.ColorLayerHelper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Surface;
import android.view.SurfaceControl;
import android.view.View;

import logger.FLLog;

public class SurfaceControlUtils {
    private static final String TAG = "SurfaceUtils";

    /**
     * Each non-null drawable is drawn into area, then gets its earlier bounds back, so other users
     * of the same drawable see no change. Null entries are skipped, and an empty array still posts
     * a cleared frame.
     */
    public static void draw(SurfaceCompat surface, int rotation, Rect area, Drawable... d) {
        if (surface == null || surface.mSurface == null) {
            return;
        }

        try {
            Surface s = surface.mSurface;
            Canvas c = s.lockHardwareCanvas();
            Paint p = new Paint();
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // CLEAR wipes the whole buffer to transparent first, so nothing from the buffer's
            // earlier content shows around or under the drawables.
            c.drawPaint(p);
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            if (rotation != Surface.ROTATION_0) {
                // The rotation is a Surface.ROTATION_* index, and each step turns the canvas -90
                // degrees about its center. For example, ROTATION_90 (1) gives -90 and
                // ROTATION_270 (3) gives -270.
                c.rotate(-90 * rotation, c.getWidth() / 2f, c.getHeight() / 2f);
            }
            for (Drawable drawable : d) {
                if (drawable != null) {
                    Rect oldBounds = new Rect();
                    oldBounds.set(drawable.getBounds());
                    drawable.setBounds(area);
                    drawable.draw(c);
                    drawable.setBounds(oldBounds);
                }
            }
            surface.mSurface.unlockCanvasAndPost(c);
        } catch (Exception e) {
            FLLog.e("SurfaceUtils", "scheduleDraw error");
        }
    }

    /**
     * When view is null, the buffer is posted without being cleared or drawn. save and restore
     * undo the rotation before the canvas is posted.
     */
    public static void drawView(SurfaceCompat surface, View view, int rotation) {
        if (surface == null || surface.mSurface == null) {
            return;
        }
        try {
            Surface s = surface.mSurface;
            Canvas c = s.lockHardwareCanvas();
            if (view != null) {
                c.save();
                Paint p = new Paint();
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                c.drawPaint(p);
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                if (rotation != Surface.ROTATION_0) {
                    c.rotate(-90 * rotation, c.getWidth() / 2f, c.getHeight() / 2f);
                }
                view.draw(c);
                c.restore();
            }
            surface.mSurface.unlockCanvasAndPost(c);
        } catch (Exception e) {
            FLLog.e("SurfaceUtils", "scheduleDraw error");
        }
    }

    /**
     * Creates a named, non-opaque RGBA_8888 child layer with a bufferW by bufferH buffer, attached
     * under the parent's SurfaceControl.
     */
    public static SurfaceControlCompat getBufferLayer(String layerName, int bufferW, int bufferH,
            SurfaceControlCompat parentSurfaceControl) {
        if (parentSurfaceControl == null || parentSurfaceControl.mSurfaceControl == null) {
            return null;
        }
        SurfaceControl childSurfaceControl = new SurfaceControl.Builder()
                .setBufferSize(bufferW, bufferH)
                .setName(layerName)
                .setParent(parentSurfaceControl.mSurfaceControl)
                .setFormat(PixelFormat.RGBA_8888)
                .setOpaque(false)
                .build();
        return new SurfaceControlCompat(childSurfaceControl);
    }

    public static SurfaceControlCompat getColorLayer(String layerName,
            SurfaceControlCompat parentSurfaceControl) {
        if (parentSurfaceControl == null || parentSurfaceControl.mSurfaceControl == null) {
            return null;
        }
        SurfaceControl.Builder builder = new SurfaceControl.Builder();
        // marks the builder as a color layer through reflection
        ColorLayerHelper.handle.invoke(builder);
        // Unlike getBufferLayer, this sets no buffer size or pixel format, only a name and a
        // parent.
        SurfaceControl childSurfaceControl = builder
                .setName(layerName)
                .setParent(parentSurfaceControl.mSurfaceControl)
                .build();
        return new SurfaceControlCompat(childSurfaceControl);
    }

    /**
     * Reads the SurfaceControl from the view's ViewRootImpl through ValueSegment.handle. Returns
     * null when the view has no ViewRootImpl or the lookup yields null.
     */
    public static SurfaceControlCompat getSurfaceControlCompat(View view) {
        if (view == null || view.getViewRootImpl() == null) {
            return null;
        }
        // The lookup runs once for the null check and again to get the value that is wrapped.
        if (ValueSegment.handle.invoke(view.getViewRootImpl()) != null) {
            SurfaceControl sc =
                    (SurfaceControl) ValueSegment.handle.invoke(view.getViewRootImpl());
            return new SurfaceControlCompat(sc);
        }
        return null;
    }
}

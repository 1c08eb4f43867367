/*
 * Drives rendering into a SurfaceView. On attach it applies the pixel format and buffer scale,
 * then follows the holder's lifecycle: surface creation becomes a native window, size changes
 * become the shared size, and destruction frees the window. A layout listener keeps the fixed
 * buffer size in step with the view, so a scale below 1 gives a smaller buffer that the view
 * stretches.
 */
package miuix.mgl2.android.display;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public final class SurfaceViewRenderTarget extends ViewRenderTarget<SurfaceView> {
    private SurfaceHolder.Callback mCallBack = new SurfaceCallback();
    /**
     * Ratio of buffer size to view size; 1 keeps them equal.
     */
    private float mScale = 1.0f;
    private final LayoutChangeListener mLayoutChangeListener = new LayoutChangeListener();

    // -1 is PixelFormat.OPAQUE, -3 is PixelFormat.TRANSLUCENT
    private final void applyOpaque(SurfaceView surfaceView, boolean opaque) {
        SurfaceHolder holder = surfaceView.getHolder();
        if (opaque) {
            holder.setFormat(-1);
        } else {
            holder.setFormat(-3);
        }
    }

    /**
     * The fixed buffer size is the view size times mScale, truncated, so a 1080 by 2400 view at
     * scale 0.5 gets a 540 by 1200 buffer. A view not in a window is skipped, and a later layout
     * change calls this again.
     */
    private final void applyScale(SurfaceView surfaceView) {
        if (surfaceView.isAttachedToWindow()) {
            surfaceView.getHolder().setFixedSize((int) (surfaceView.getWidth() * this.mScale), (int) (surfaceView.getHeight() * this.mScale));
        }
    }

    /**
     * Maps the stored opacity to the same formats applyOpaque sets, for the replayed
     * surfaceChanged call.
     */
    private final int getFormat() {
        return getMIsOpaque() ? -1 : -3;
    }

    @Override // miuix.mgl2.android.display.ViewRenderTarget
    public void onAttachView(SurfaceView surfaceView) {
        applyOpaque(surfaceView, getMIsOpaque());
        surfaceView.addOnLayoutChangeListener(this.mLayoutChangeListener);
        applyScale(surfaceView);
        surfaceView.getHolder().addCallback(this.mCallBack);
        // When the surface already exists, the holder will not report its creation to the newly
        // added callback. Both callbacks are therefore replayed by hand with the scaled size, so
        // the window is built and the size is published at once.
        Surface surface = surfaceView.getHolder().getSurface();
        if (surface != null && surface.isValid()) {
            this.mCallBack.surfaceCreated(surfaceView.getHolder());
            this.mCallBack.surfaceChanged(surfaceView.getHolder(), getFormat(), (int) (surfaceView.getWidth() * this.mScale), (int) (surfaceView.getHeight() * this.mScale));
        }
    }

    @Override // miuix.mgl2.android.display.ViewRenderTarget
    public void onDetachView(SurfaceView surfaceView) {
        // The native window is not freed here; setView frees it right after this returns.
        surfaceView.removeOnLayoutChangeListener(this.mLayoutChangeListener);
        surfaceView.getHolder().removeCallback(this.mCallBack);
    }

    @Override // miuix.mgl2.android.display.ViewRenderTarget
    public SurfaceView onNewView(Context context) {
        return new SurfaceView(context);
    }

    @Override // miuix.mgl2.android.display.RenderTarget
    public void onSetOpaque(boolean opaque) {
        SurfaceView view = getView();
        if (view != null) {
            applyOpaque(view, opaque);
        }
    }

    /**
     * Takes effect at once only when a view is present and in a window; otherwise the next attach
     * or layout change applies it.
     */
    public final void setScale(float scale) {
        this.mScale = scale;
        SurfaceView view = getView();
        if (view != null) {
            applyScale(view);
        }
    }

    public final class LayoutChangeListener implements View.OnLayoutChangeListener {
        public LayoutChangeListener() {
        }

        @Override // android.view.View.OnLayoutChangeListener
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            SurfaceViewRenderTarget.this.applyScale((SurfaceView) view);
        }
    }

    public final class SurfaceCallback implements SurfaceHolder.Callback {
        public SurfaceCallback() {
        }

        @Override // android.view.SurfaceHolder.Callback
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            // The holder reports the surface's own size, so with a scale other than 1 the shared
            // size is in buffer pixels, not view pixels.
            SurfaceViewRenderTarget.this.viewSizeChange(width, height);
        }

        @Override // android.view.SurfaceHolder.Callback
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            ViewRenderTarget<SurfaceView> viewRenderTarget = SurfaceViewRenderTarget.this;
            Surface surface = surfaceHolder.getSurface();
            // createNativeWindow frees any previous handle before making one for this surface.
            viewRenderTarget.createNativeWindow(surface);
        }

        @Override // android.view.SurfaceHolder.Callback
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // Runs before the surface goes away, so the listener sees 0 and the handle is freed
            // while the surface is still valid.
            SurfaceViewRenderTarget.this.destroyNativeWindow();
        }
    }
}

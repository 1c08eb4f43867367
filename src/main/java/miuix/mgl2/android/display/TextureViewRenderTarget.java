/*
 * Drives rendering into a TextureView. Each SurfaceTexture the view makes is wrapped in a Surface
 * and turned into a native window, and size changes are mirrored into the shared size. The window
 * is freed when the texture is destroyed, and opacity is passed straight to the view.
 */
package miuix.mgl2.android.display;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import java.util.Objects;

public final class TextureViewRenderTarget extends ViewRenderTarget<TextureView> {
    /**
     * A single listener per target keeps its Surface wrapper across texture events, so the wrapper
     * can be released on detach.
     */
    private final SurfaceListener mSurfaceListener = new SurfaceListener();

    @Override // miuix.mgl2.android.display.ViewRenderTarget
    public void onAttachView(TextureView textureView) {
        textureView.setOpaque(getMIsOpaque());
        textureView.setSurfaceTextureListener(this.mSurfaceListener);
        // A texture that is already available is not announced to a newly set listener, so the
        // available callback is replayed by hand.
        if (textureView.isAvailable()) {
            SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
            SurfaceListener surfaceListener = this.mSurfaceListener;
            Objects.requireNonNull(surfaceTexture);
            surfaceListener.onSurfaceTextureAvailable(surfaceTexture, textureView.getWidth(), textureView.getHeight());
        }
    }

    @Override // miuix.mgl2.android.display.ViewRenderTarget
    public void onDetachView(TextureView textureView) {
        // Removing the listener first keeps later texture events from reaching this target; the
        // native window itself is freed by setView after this returns.
        textureView.setSurfaceTextureListener(null);
        this.mSurfaceListener.clearSurface();
    }

    @Override // miuix.mgl2.android.display.ViewRenderTarget
    public TextureView onNewView(Context context) {
        return new TextureView(context);
    }

    @Override // miuix.mgl2.android.display.RenderTarget
    public void onSetOpaque(boolean opaque) {
        TextureView view = getView();
        if (view == null) {
            return;
        }
        view.setOpaque(opaque);
    }

    public final class SurfaceListener implements TextureView.SurfaceTextureListener {
        /**
         * Surface built over the current SurfaceTexture; this listener owns it and releases it
         * when it is replaced or cleared.
         */
        private Surface mSurface;

        public SurfaceListener() {
        }

        public final void clearSurface() {
            Surface surface = this.mSurface;
            if (surface != null) {
                surface.release();
            }
            this.mSurface = null;
        }

        @Override // android.view.TextureView.SurfaceTextureListener
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // Releasing the old wrapper first means two Surfaces are never held when a new texture
            // arrives without a destroy in between.
            Surface surface = this.mSurface;
            if (surface != null) {
                surface.release();
            }
            Surface newSurface = new Surface(surfaceTexture);
            this.mSurface = newSurface;
            TextureViewRenderTarget.this.createNativeWindow(newSurface);
            TextureViewRenderTarget.this.viewSizeChange(width, height);
        }

        @Override // android.view.TextureView.SurfaceTextureListener
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            TextureViewRenderTarget.this.destroyNativeWindow();
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override // android.view.TextureView.SurfaceTextureListener
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            TextureViewRenderTarget.this.viewSizeChange(width, height);
        }

        @Override // android.view.TextureView.SurfaceTextureListener
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    }
}

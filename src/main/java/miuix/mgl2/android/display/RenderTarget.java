/*
 * Base for drawing targets that holds a native window handle, a size and an opacity flag, and
 * reports changes to each through one optional listener. Subclasses create the handle and fill in
 * the size, while this class tells the listener and frees the handle. A handle of 0 means no
 * window exists.
 */
package miuix.mgl2.android.display;

import miuix.mgl2.math.Vector2;

public abstract class RenderTarget {
    /**
     * Holds 0 when no window exists, otherwise a handle from DisplayUtils that destroyNativeWindow
     * frees.
     */
    private long mNativeWindow;
    private IRenderTargetListener mRenderTargetListener;
    /**
     * Subclasses change this object in place, so the object returned by getSize stays current
     * until setMSize replaces it.
     */
    private Vector2 mSize = new Vector2(0.0f, 0.0f);
    private boolean mIsOpaque = true;

    public interface IRenderTargetListener {
        void onNativeWindowChange(long nativeWindow, RenderTarget renderTarget);

        void onOpaqueChange(boolean isOpaque, RenderTarget renderTarget);

        void onViewSizeChange(float width, float height, RenderTarget renderTarget);
    }

    public final void setRenderTargetListener(IRenderTargetListener iRenderTargetListener) {
        this.mRenderTargetListener = iRenderTargetListener;
    }

    public abstract void onDestroy();

    public abstract void onSetOpaque(boolean opaque);

    /**
     * Acts only on a real change, so a repeat call with the same value neither reaches the
     * subclass nor wakes the listener; the flag starts as opaque.
     */
    public final void setOpaque(boolean opaque) {
        if (this.mIsOpaque != opaque) {
            this.mIsOpaque = opaque;
            onSetOpaque(opaque);
            IRenderTargetListener iRenderTargetListener = this.mRenderTargetListener;
            if (iRenderTargetListener != null) {
                iRenderTargetListener.onOpaqueChange(this.mIsOpaque, this);
            }
        }
    }

    public final boolean getOpaque() {
        return this.mIsOpaque;
    }

    public final void destroyNativeWindow() {
        // The listener hears 0 before the handle is freed, so it can stop using the handle while
        // it is still valid; with no handle it hears nothing.
        if (this.mNativeWindow != 0) {
            IRenderTargetListener iRenderTargetListener = this.mRenderTargetListener;
            if (iRenderTargetListener != null) {
                iRenderTargetListener.onNativeWindowChange(0L, this);
            }
            DisplayUtils.nDestroyNativeWindow(this.mNativeWindow);
        }
        this.mNativeWindow = 0L;
    }

    public final long getNativeWindow() {
        return this.mNativeWindow;
    }

    public final Vector2 getSize() {
        return this.mSize;
    }

    public final void destroy() {
        // onDestroy runs before the listener is dropped, so teardown done inside it, such as
        // freeing the window, is still reported.
        onDestroy();
        this.mRenderTargetListener = null;
    }

    public final void invokeSizeChangeListener() {
        IRenderTargetListener iRenderTargetListener = this.mRenderTargetListener;
        if (iRenderTargetListener != null) {
            // Reports the stored size as it is now, and nothing checks that it actually changed.
            iRenderTargetListener.onViewSizeChange(getSize().getX(), this.mSize.getY(), this);
        }
    }

    public final IRenderTargetListener getMRenderTargetListener() {
        return this.mRenderTargetListener;
    }

    public final Vector2 getMSize() {
        return this.mSize;
    }

    public final long getMNativeWindow() {
        return this.mNativeWindow;
    }

    public final void setMNativeWindow(long nativeWindow) {
        this.mNativeWindow = nativeWindow;
    }

    public final boolean getMIsOpaque() {
        return this.mIsOpaque;
    }

    /**
     * Sets the flag without calling onSetOpaque or the listener, unlike setOpaque.
     */
    public final void setMIsOpaque(boolean isOpaque) {
        this.mIsOpaque = isOpaque;
    }

    public final void setMRenderTargetListener(IRenderTargetListener iRenderTargetListener) {
        this.mRenderTargetListener = iRenderTargetListener;
    }

    public final void setMSize(Vector2 vector2) {
        this.mSize = vector2;
    }
}

/*
 * Wraps a surface view around a native rendering library, and every drawing call forwards straight
 * to a native method. The library loads once when the class is first initialized.
 */
package com.xiaomi.backpinengine;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public abstract class BackPinPinView extends SurfaceView implements SurfaceHolder.Callback {
    private native void nativeDestroy();

    private native void nativeDrawFrame();

    private native void nativeInit(Object surface, AssetManager assetManager);

    private native void nativePrepareFrame(Bitmap bitmap, boolean flag, boolean extraFlag);

    private native void nativeSetAnimatedState(float[] state);

    private native void nativeSetCacheDir(Context context);

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    public BackPinPinView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final void destroy() {
        nativeDestroy();
    }

    public final void drawFrame() {
        nativeDrawFrame();
    }

    public final void prepareFrame(Bitmap bitmap, boolean flag, boolean extraFlag) {
        nativePrepareFrame(bitmap, flag, extraFlag);
    }

    public void setAnimatedState(float[] state) {
        nativeSetAnimatedState(state);
    }

    public final void init() {
        // The surface is read from the holder at call time, so what the native side receives
        // depends on when init runs relative to surface creation. The cache directory is sent
        // after the surface and assets.
        nativeInit(getHolder().getSurface(), getContext().getAssets());
        nativeSetCacheDir(getContext());
    }

    static {
        // If the library cannot be found, an UnsatisfiedLinkError is thrown when the class loads,
        // before any instance exists.
        System.loadLibrary("backpinengine");
    }
}

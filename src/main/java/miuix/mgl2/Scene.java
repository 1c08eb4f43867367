/*
 * Binds a native scene to an Android TextureView or SurfaceView and drives its frames. Setting a
 * view builds a ViewRenderTarget whose RenderTargetListener forwards size and native-window
 * changes to native code. A non-zero window builds a SwapChain from SceneConfig and enables
 * FrameSync, whose FrameListener renders on each tick and pauses or resumes the native scene. The
 * handle* entry points call the abstract hooks: the screen RenderTexture is created, resized and
 * destroyed there, and each frame updates timing and runs queued draw events before onDrawFrame.
 * Methods guarded by ThreadChecker must run on the thread it checks.
 */
package miuix.mgl2;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import miuix.mgl2.android.AssetRepo;
import miuix.mgl2.android.FrameSync;
import miuix.mgl2.android.display.RenderTarget;
import miuix.mgl2.android.display.SurfaceViewRenderTarget;
import miuix.mgl2.android.display.TextureViewRenderTarget;
import miuix.mgl2.android.display.ViewRenderTarget;
import miuix.mgl2.utils.NativeObject;
import miuix.mgl2.utils.ThreadChecker;

public abstract class Scene extends NativeObject {
    /**
     * Held weakly so the scene does not keep the view alive; resume and recoverGraphic re-attach
     * the view only if it is still reachable.
     */
    WeakReference<View> mCurrentView;
    protected float mDeltaTime;
    protected int mHeight;
    /**
     * Target for the attached view, or null when none; setting a different view destroys the old
     * target first.
     */
    ViewRenderTarget mRenderTarget;
    protected RenderTexture mScreenRT;
    protected float mSinTime;
    protected float mTime;
    protected int mWidth;

    /**
     * Ticks and enable/disable changes arrive in FrameListener; it is switched both by
     * pause/resume and, through enableFromController, by the native window appearing or going
     * away.
     */
    private final FrameSync mFrameSync = new FrameSync(new FrameListener());
    ThreadChecker mThreadChecker = new ThreadChecker("Main");
    /**
     * Width/height ratio and its inverse, 1 until the first size change; a 1080x1920 surface gives
     * mWh 0.5625 and mHw about 1.778.
     */
    protected float mWh = 1.0f;
    protected float mHw = 1.0f;

    /**
     * Guards both lists: mEventQueue collects draw events from any thread, mRunEventQueue is the
     * batch executeEvent is running.
     */
    private final Object mEventQueueLock = new Object();
    private ArrayList<Runnable> mEventQueue = new ArrayList<>();
    private ArrayList<Runnable> mRunEventQueue = new ArrayList<>();
    protected MglContext mContext;
    /**
     * Never null after the constructor, because a null config is replaced with a default
     * SceneConfig.
     */
    SceneConfig mConfig;

    private static native long nCreateScene(long context, Scene scenel);

    private static native void nDestroyGraphic(long nativeObject);

    private static native void nDestroyScene(long nativeObject);

    private static native void nDrawRenderer(long nativeObject, long ccameraNativeObject);

    private static native float nGetDeltaTime(long nativeObject);

    private static native float nGetTime(long nativeObject);

    private static native boolean nIsSurfaceAvailable(long nativeObject);

    private static native void nPause(long nativeObject);

    private static native void nRecoverGraphic(long nativeObject);

    private static native void nRender(long nativeObject);

    private static native void nResume(long nativeObject);

    private static native void nSetLimitFrame(long nativeObject, boolean limit);

    private static native void nSetSize(long nativeObject, int width, int height);

    private static native void nSetSwapChain(long nativeObject, SwapChain schain);

    private static native void nClearSwapChain(long nativeObject);

    /**
     * Registers with the context before creating the native scene, which receives this Java
     * instance; context must be non-null since its native handle is read.
     */
    public Scene(MglContext context, SceneConfig config) {
        mConfig = config;
        mContext = context;
        if (config == null) {
            mConfig = new SceneConfig();
        }
        getMglContext().addScene(this);
        initNativeObject(nCreateScene(context.getNativeObject(), this));
    }

    public class RenderTargetListener implements RenderTarget.IRenderTargetListener {
        public RenderTargetListener() {
        }

        @Override
        public void onViewSizeChange(float width, float height, RenderTarget rt) {
            // Size is truncated to int for the native side, then a frame is requested so the new
            // size gets drawn.
            nSetSize(getNativeObject(), (int) width, (int) height);
            mFrameSync.doFrame();
        }

        @Override
        public void onNativeWindowChange(long nativeWindow, RenderTarget rt) {
            // A non-zero handle is a usable window: enable frames and build a swap chain at the
            // target's current size; zero disables frames and clears the swap chain.
            if (nativeWindow != 0) {
                mFrameSync.enableFromController(true);
                setSwapChain(nativeWindow, (int) rt.getSize().getX(), (int) rt.getSize().getY());
                return;
            }
            mFrameSync.enableFromController(false);
            nClearSwapChain(getNativeObject());
        }

        @Override
        public void onOpaqueChange(boolean opaque, RenderTarget rt) {
            rt.getNativeWindow();
        }
    }

    public class FrameListener implements FrameSync.IFrameListener {
        public FrameListener() {
        }

        @Override
        public void onTick(float time, float deltaTime, long frame) {
            render();
        }

        @Override
        public void onEnable() {
            nResume(getNativeObject());
        }

        @Override
        public void onDisable() {
            nPause(getNativeObject());
        }
    }

    public MglContext getMglContext() {
        return mContext;
    }

    public AssetRepo getAssetRepo() {
        return getMglContext().getAssetRepo();
    }

    public Context getAndroidContext() {
        return getMglContext().getAndroidContext();
    }

    public RenderTexture getScreenRT() {
        return this.mScreenRT;
    }

    public float getTime() {
        return this.mTime;
    }

    public float getSinTime() {
        return this.mSinTime;
    }

    public float getDeltaTime() {
        return this.mDeltaTime;
    }

    @Override
    public void onDestroyNativeObject(long nativeObject) {
        nDestroyScene(nativeObject);
    }

    /**
     * Order matters: unregister, drop the render target, destroy, then releaseClear, which also
     * nulls mContext, so getMglContext returns null afterwards.
     */
    public void destroy() {
        this.mThreadChecker.checkThread();
        getMglContext().removeScene(this);
        clearView();
        destroyInternal();
        releaseClear();
    }

    /**
     * Also forgets the remembered view, so a later resume or recoverGraphic will not re-attach it.
     */
    public void clearView() {
        this.mThreadChecker.checkThread();
        clearViewInternal();
        this.mCurrentView = null;
    }

    public FrameSync getFrameSync() {
        this.mThreadChecker.checkThread();
        return this.mFrameSync;
    }

    /**
     * The runnable runs on the next handleDrawFrame, before onDrawFrame; it is safe to call from
     * any thread because adds go through the lock.
     */
    public void queueDrawEvent(Runnable runnable) {
        if (runnable == null) {
            throw new IllegalArgumentException("r must not be null");
        }
        synchronized (this.mEventQueueLock) {
            this.mEventQueue.add(runnable);
        }
    }

    /**
     * Unlike queueDrawEvent, this hands the runnable to the context's executor rather than tying
     * it to a frame.
     */
    public void queueEvent(Runnable runnable) {
        getMglContext().execute(runnable);
    }

    public void pause() {
        this.mThreadChecker.checkThread();
        this.mFrameSync.enable(false);
    }

    /**
     * Re-attaching is a no-op when the current target already wraps the same view; a frame is then
     * requested so drawing restarts at once.
     */
    public void resume() {
        this.mThreadChecker.checkThread();
        WeakReference<View> weakReference = this.mCurrentView;
        if (!(weakReference == null || weakReference.get() == null)) {
            setView(this.mCurrentView.get());
        }
        this.mFrameSync.enable(true);
        this.mFrameSync.doFrame();
    }

    @Override
    public void finalize() {
    }

    /**
     * Not thread-checked; drops pending events, stops frames and releases the native object.
     */
    public void releaseClear() {
        clearEvent();
        this.mFrameSync.enable(false);
        this.mCurrentView = null;
        this.mContext = null;
        clearNativeObject();
    }

    private void clearViewInternal() {
        ViewRenderTarget viewRenderTarget = this.mRenderTarget;
        if (viewRenderTarget != null) {
            viewRenderTarget.destroy();
            this.mRenderTarget = null;
        }
    }

    private void clearEvent() {
        synchronized (this.mEventQueueLock) {
            this.mEventQueue.clear();
            this.mRunEventQueue.clear();
        }
    }

    /**
     * After the swap, mRunEventQueue holds the pending batch and mEventQueue is the emptied old
     * run list, so events queued while this batch runs wait for the next frame.
     */
    private void executeEvent() {
        ArrayList<Runnable> arrayList;
        // Swap queues under the lock so queued events run without holding it
        synchronized (this.mEventQueueLock) {
            arrayList = this.mRunEventQueue;
            this.mRunEventQueue = this.mEventQueue;
            this.mEventQueue = arrayList;
        }
        Iterator<Runnable> it = this.mRunEventQueue.iterator();
        while (it.hasNext()) {
            it.next().run();
        }
        this.mRunEventQueue.clear();
    }

    /**
     * Keeps mCurrentView, so recoverGraphic can rebuild the native graphics and re-attach the same
     * view.
     */
    public void destroyGraphic() {
        this.mThreadChecker.checkThread();
        clearViewInternal();
        nDestroyGraphic(getNativeObject());
    }

    public void recoverGraphic() {
        this.mThreadChecker.checkThread();
        nRecoverGraphic(getNativeObject());
        WeakReference<View> weakReference = this.mCurrentView;
        if (!(weakReference == null || weakReference.get() == null)) {
            setView(this.mCurrentView.get());
        }
        this.mFrameSync.doFrame();
    }

    /**
     * Acts only on a real change; resetSize in handleRenderCreate sets 0x0, so the first call
     * after creation always resizes the placeholder screen texture and calls onSurfaceChanged.
     */
    public void handleSurfaceChanged(int width, int height) {
        if (this.mWidth != width || this.mHeight != height) {
            this.mWidth = width;
            this.mHeight = height;
            this.mWh = (float) width / height;
            this.mHw = 1.0f / this.mWh;
            this.mScreenRT.resize(width, height);
            onSurfaceChanged(width, height);
        }
    }

    public void handleRenderCreate() {
        resetSize();
        RenderTexture.Builder builder = RenderTexture.Builder.create();
        // Placeholder size; handleSurfaceChanged resizes it to the real surface.
        builder.width(100);
        builder.height(100);
        builder.isDefault(true);
        builder.clearColor(this.mConfig.clearColor.getR(), this.mConfig.clearColor.getG(), this.mConfig.clearColor.getB(), this.mConfig.clearColor.getA());
        builder.clearStencil(this.mConfig.clearStencil);
        builder.enable(RenderTexture.AttachmentPoint.COLOR);
        // transparent selects RGBA8 to keep alpha; otherwise RGB8.
        builder.colorFormat(this.mConfig.transparent ? RenderTexture.ColorFormat.RGBA8 : RenderTexture.ColorFormat.RGB8);
        if (this.mConfig.depthFormat != SwapChain.DepthFormat.NONE) {
            builder.enable(RenderTexture.AttachmentPoint.DEPTH);
            // DEPTH16 maps to DEPTH_16; any other non-NONE value, here DEPTH24, maps to DEPTH_24.
            builder.depthFormat(this.mConfig.depthFormat == SwapChain.DepthFormat.DEPTH16 ? RenderTexture.DepthFormat.DEPTH_16 : RenderTexture.DepthFormat.DEPTH_24);
            builder.storable(RenderTexture.AttachmentPoint.DEPTH, false);
        }
        if (this.mConfig.stencilFormat != SwapChain.StencilFormat.NONE) {
            builder.enable(RenderTexture.AttachmentPoint.STENCIL);
            builder.storable(RenderTexture.AttachmentPoint.STENCIL, false);
        }
        this.mScreenRT = builder.build(getMglContext());
        onRenderCreate();
    }

    /**
     * Timing first, then queued events, then the subclass draw, so events see this frame's time
     * and their changes are visible to onDrawFrame.
     */
    public void handleDrawFrame() {
        this.mTime = nGetTime(getNativeObject());
        this.mDeltaTime = nGetDeltaTime(getNativeObject());
        // Remainder of time by 2π; a time of 7.0 gives about 0.717.
        this.mSinTime = this.mTime % 6.2831855f;
        executeEvent();
        onDrawFrame();
    }

    /**
     * The hook runs before the screen texture is destroyed, so subclasses can still use it there.
     */
    public void handleRenderDestroy() {
        onRenderDestroy();
        this.mScreenRT.destroy();
    }

    public void drawRenderer(CCamera camera) {
        nDrawRenderer(getNativeObject(), camera.getNativeObject());
    }

    private void resetSize() {
        this.mWidth = 0;
        this.mHeight = 0;
    }

    public void render() {
        nRender(getNativeObject());
    }

    public abstract void onSurfaceChanged(int width, int height);

    public abstract void onRenderCreate();

    public abstract void onRenderDestroy();

    public abstract void onDrawFrame();

    public boolean isSurfaceAvailable() {
        return nIsSurfaceAvailable(getNativeObject());
    }

    /**
     * Null is ignored; any view other than TextureView or SurfaceView is logged and ignored.
     */
    public void setView(View view) {
        if (view != null) {
            if (view instanceof TextureView) {
                setTextureView((TextureView) view);
            } else if (view instanceof SurfaceView) {
                setSurfaceView((SurfaceView) view);
            } else {
                Log.w("mgl_native", "Unsupported view type");
            }
        }
    }

    /**
     * No-op when the current target already wraps this view; only the SurfaceView path applies
     * bufferScale, and the target is opaque unless the window is transparent.
     */
    public void setSurfaceView(SurfaceView view) {
        ViewRenderTarget viewRenderTarget;
        this.mThreadChecker.checkThread();
        if (view != null && ((viewRenderTarget = this.mRenderTarget) == null || viewRenderTarget.getView() != view)) {
            clearViewInternal();
            SurfaceViewRenderTarget surfaceViewRenderTarget = new SurfaceViewRenderTarget();
            surfaceViewRenderTarget.setScale(this.mConfig.bufferScale);
            SceneConfig sceneConfig = this.mConfig;
            surfaceViewRenderTarget.setOpaque(!sceneConfig.isWindowTransparent());
            surfaceViewRenderTarget.setRenderTargetListener(new RenderTargetListener());
            surfaceViewRenderTarget.setView(view);
            this.mCurrentView = new WeakReference<>(view);
            this.mRenderTarget = surfaceViewRenderTarget;
        }
    }

    public void setTextureView(TextureView view) {
        ViewRenderTarget viewRenderTarget;
        this.mThreadChecker.checkThread();
        if (view != null && ((viewRenderTarget = this.mRenderTarget) == null || viewRenderTarget.getView() != view)) {
            clearViewInternal();
            TextureViewRenderTarget textureViewRenderTarget = new TextureViewRenderTarget();
            SceneConfig sceneConfig = this.mConfig;
            textureViewRenderTarget.setOpaque(!sceneConfig.isWindowTransparent());
            textureViewRenderTarget.setRenderTargetListener(new RenderTargetListener());
            textureViewRenderTarget.setView(view);
            this.mCurrentView = new WeakReference<>(view);
            this.mRenderTarget = textureViewRenderTarget;
        }
    }

    /**
     * A zero window gets a 1x1 size; the formats are copied from the config's enums as their int
     * codes.
     */
    public void setSwapChain(long nativeWindow, int width, int height) {
        SwapChain schain = new SwapChain();
        schain.width = width;
        schain.height = height;
        if (nativeWindow == 0) {
            schain.width = 1;
            schain.height = 1;
        }
        schain.nativeWindow = nativeWindow;
        // Surface transparency is separate from window transparency, which decides the render
        // target's opacity.
        schain.transparent = this.mConfig.isSurfaceTransparent();
        schain.colorSpace = this.mConfig.colorSpace.colorSpace;
        schain.depthFormat = this.mConfig.depthFormat.format;
        schain.stencilFormat = this.mConfig.stencilFormat.format;
        schain.msaa = this.mConfig.msaa.level;
        nSetSwapChain(getNativeObject(), schain);
    }

    public void setLimitFrame(boolean limit) {
        nSetLimitFrame(getNativeObject(), limit);
    }

    public SceneConfig getConfig() {
        return this.mConfig;
    }

    public int getWidth() {
        return this.mWidth;
    }

    public int getHeight() {
        return this.mHeight;
    }

    public float getWhRatio() {
        return this.mWh;
    }

    public float getHwRatio() {
        return this.mHw;
    }
}

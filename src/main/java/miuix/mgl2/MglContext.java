/*
 * Wraps a native MGL context handle and ties it to an Android Context, a lazily made AssetRepo and
 * a set of Scenes. Construction creates the native context, then feeds it the app's AssetManager,
 * cache directory and package version name. Lifecycle calls (add or remove scene, destroyGraphic,
 * recoverGraphic, destroy) are checked against one thread by mThreadChecker. Resource clearing and
 * leak checks are queued as MglContextTask runnables through execute, and those tasks call back
 * into the static run* entry points.
 */
package miuix.mgl2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.util.HashSet;

import miuix.mgl2.android.AssetRepo;
import miuix.mgl2.utils.NativeObject;
import miuix.mgl2.utils.ThreadChecker;

/**
 * Instances of MglContext manage an instance of the native MGL context class.
 */
public class MglContext extends NativeObject {

    /**
     * Scenes receive the graphic lifecycle calls; every method shown that touches this set first
     * calls mThreadChecker.checkThread().
     */
    HashSet<Scene> mScenes = new HashSet<>();
    Context mAndroidContext;
    AssetRepo mAssetRepo;
    ThreadChecker mThreadChecker = new ThreadChecker("Main");
    private HashSet<MglObject> mObjects = new HashSet<>();

    /**
     * The ordinal is what reaches native code, so reordering or inserting constants changes the
     * policy the native side receives, e.g. BIG is sent as 3.
     */
    public enum CorePolicy {
        AUTO,
        SMALL,
        SMALLEST,
        BIG,
        BIGGEST
    }

    public MglContext(Context context) {
        init(context, nCreateMglContext());
    }

    public MglContext(Context context, CorePolicy policy) {
        init(context, nCreateMglContextWithCorePolicyType(policy.ordinal()));
    }

    /**
     * Static entry points let a queued MglContextTask reach the private clear and check methods of
     * the context it carries.
     */
    public static void runDestroyGraphic(MglContext mglContext) {
        mglContext.clearAssetResources();
    }

    public static void runClearObject(MglContext mglContext) {
        mglContext.clearNativeObjects();
    }

    public static void runCheckObjectLeak(MglContext mglContext) {
        mglContext.checkNativeObjectLeak();
    }

    /**
     * initNativeObject must run before initAndroidContext, because every native setup call there
     * reads the handle through getNativeObject().
     */
    private void init(Context context, long contextHandle) {
        mAndroidContext = context;
        initNativeObject(contextHandle);
        initAndroidContext(context);
    }

    private void initAndroidContext(Context context) {
        nInitAssetManager(getNativeObject(), context.getAssets());

        {
            // The cache path is only handed over when the directory exists; otherwise native code
            // gets no cache path from here.
            File cacheDir = context.getCacheDir();
            if (cacheDir.exists()) {
                nSetCachePath(getNativeObject(), cacheDir.getAbsolutePath());
            }
        }

        // The app's versionName becomes the shader cache version. If the lookup throws, the error
        // is logged and construction still completes, just without a version set from this side.
        try {
            String name = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(name, 0);

            setShaderCacheVersion(info.versionName);
        } catch (Exception e) {
            Log.e(MglNative.LOG_TAG, e.getMessage());
        }
    }

    private void setShaderCacheVersion(String cacheVersion) {
        nSetShaderCacheVersion(getNativeObject(), cacheVersion);
    }

    private static native long nCreateMglContext();

    private static native long nCreateMglContextWithCorePolicyType(int type);

    private static native long nCreateMglContextWithCorePolicy(int nn, int bb);

    private static native String nGetVendor(long contextHandle);

    private static native boolean nSupportTileMsaa(long contextHandle);

    private static native void nInitAssetManager(long contextHandle, AssetManager assetManager);

    private static native void nSetCachePath(long contextHandle, String cachePath);

    private static native void nSetShaderCacheVersion(long contextHandle, String cacheVersion);

    private static native int nGetMaxVertexSSBOCount(long contextHandle);

    public boolean supportTileMsaa() {
        return nSupportTileMsaa(getNativeObject());
    }

    public int getMaxVertexSSBOCount() {
        return nGetMaxVertexSSBOCount(getNativeObject());
    }

    private static native void nWaitFinish(long contextHandle);

    public void waitFinish() {
        nWaitFinish(getNativeObject());
    }

    private static native void nBindTexture(long contextHandle, int bindPoint, int textureId);

    public void bindTexture(int bindPoint, int textureId) {
        nBindTexture(getNativeObject(), bindPoint, textureId);
    }

    private static native void nRender(long contextHandle);

    private static native void nDestroyMglContext(long contextHandle);

    private static native void nExecute(long contextHandle, Runnable run);

    private static native void nResume(long contextHandle);

    private static native void nClearObject(long contextHandle);

    private static native void nCheckObjectLeak(long contextHandle);

    private static native void nResetMglContext(long contextHandle);

    /**
     * Only links the object back to this context; nothing is recorded in a collection here.
     */
    public void add(ContextObject obj) {
        obj.setMglContext(this);
    }

    public void addScene(Scene scene) {
        mThreadChecker.checkThread();
        mScenes.add(scene);
    }

    public void removeScene(Scene scene) {
        mThreadChecker.checkThread();
        mScenes.remove(scene);
    }

    public void remove(MglObject obj) {
    }

    public void checkObjectLeak() {
        // task 2 runs runCheckObjectLeak
        execute(new MglContextTask(this, 2));
    }

    public void clearObject() {
        // task 1 runs runClearObject
        execute(new MglContextTask(this, 1));
    }

    /**
     * Runs immediately on the calling thread and is not queued through execute.
     */
    public void reset() {
        nResetMglContext(getNativeObject());
    }

    /**
     * Hands the Runnable to the native context. checkObjectLeak, clearObject and destroyGraphic
     * use this to defer their native work instead of calling it directly.
     */
    public void execute(Runnable task) {
        nExecute(getNativeObject(), task);
    }

    /**
     * Created on first use, so clearAssetResources builds a repo if none existed yet before
     * clearing it.
     */
    public AssetRepo getAssetRepo() {
        if (mAssetRepo == null) {
            mAssetRepo = new AssetRepo(this);
        }
        return mAssetRepo;
    }

    private void checkNativeObjectLeak() {
        nCheckObjectLeak(getNativeObject());
    }

    private void clearNativeObjects() {
        nClearObject(getNativeObject());
    }

    private void clearAssetResources() {
        getAssetRepo().clearNativeResource();
    }

    /**
     * Scenes release their graphics synchronously on the calling thread, while the asset repo is
     * cleared later by the queued task.
     */
    public void destroyGraphic() {
        mThreadChecker.checkThread();
        for (Scene scene : mScenes) {
            scene.destroyGraphic();
        }

        // task 0 runs runDestroyGraphic
        execute(new MglContextTask(this, 0));
    }

    /**
     * Only the scenes are recovered here; asset resources cleared by destroyGraphic are not
     * rebuilt in this method.
     */
    public void recoverGraphic() {
        mThreadChecker.checkThread();
        for (Scene scene : mScenes) {
            scene.recoverGraphic();
        }
    }

    /**
     * Order matters: views are cleared before destroyInternal tears down the native object, and
     * releaseClear runs only afterwards. Emptying the set means later lifecycle calls reach no
     * scene.
     */
    public void destroy() {
        mThreadChecker.checkThread();
        for (Scene scene : mScenes) {
            scene.clearView();
        }

        destroyInternal();

        for (Scene scene : mScenes) {
            scene.releaseClear();
        }
        mScenes.clear();
    }

    @Override
    public void finalize() {
        // A context that was already destroyed is skipped; one still valid logs a warning and
        // defers to NativeObject's finalize.
        if (isValid()) {
            Log.w(MglNative.LOG_TAG, "MglContext is not destroyed, triggering gc clearing");
            super.finalize();
        }
    }

    @Override
    public void onDestroyNativeObject(long obj) {
        nDestroyMglContext(obj);
    }

    public Context getAndroidContext() {
        return mAndroidContext;
    }

    public String getVendor() {
        return nGetVendor(getNativeObject());
    }
}

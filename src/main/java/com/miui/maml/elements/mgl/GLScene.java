/*
 * Drives an mgl2 Scene from a GLSceneScreenElement's element collections and publishes per-frame
 * values as variables. onRenderCreate builds every camera, transform, shader, texture, render
 * texture, primitive, uniform buffer, material and render pass, then fires the create action.
 * onDrawFrame updates cameras, transforms and render passes before the draw action, and
 * onSurfaceChanged resizes cameras and render textures before the change action. onRenderDestroy
 * only fires destroy, and the time, size and changed variables exist only when the scene element
 * has a non-empty name.
 */
package com.miui.maml.elements.mgl;

import text.Interpolation;

import com.miui.maml.ScreenElementRoot;
import com.miui.maml.data.IndexedVariable;
import com.miui.maml.data.Variables;
import com.miui.maml.util.MamlLog;

import java.util.Iterator;
import java.util.Map;

import miuix.mgl2.MglContext;
import miuix.mgl2.Scene;
import miuix.mgl2.SceneConfig;

public class GLScene
        extends Scene
{
    public static final String LOG_TAG = "SceneElement";
    public static final String TAG_NAME = "Scene";
    private static final String VAR_CHANGE = "changed";
    private static final String VAR_DELTA_TIME = "delta_time";
    private static final String VAR_HEIGHT = "height";
    private static final String VAR_SIN_SYS_TIME = "sys_time";
    private static final String VAR_SIN_TIME = "sin_time";
    private static final String VAR_TIME = "time";
    private static final String VAR_WIDTH = "width";
    private final MglContext mContext;
    private IndexedVariable mTimeVar, mDeltaTime, mSinTime, mSysTime, mWidth,
            mHeight, mChanged;
    private final boolean mHasName;
    /**
     * Set before delegating to Scene in pause and resume, so isPaused reports the request even
     * while the base call runs.
     */
    private boolean mPaused;
    private final GLSceneScreenElement mGL;

    public GLScene(MglContext mglcontext, SceneConfig sceneconfig, GLSceneScreenElement mgesceneelement,
            ScreenElementRoot screenelementroot)
    {
        super(mglcontext, sceneconfig);
        mPaused = false;
        mContext = mglcontext;
        mGL = mgesceneelement;
        String s = mgesceneelement.getName();
        // With name s, the seven variables are s plus .time, .delta_time, .sin_time, .sys_time,
        // .width, .height and .changed; unnamed scenes leave these fields null, and each use
        // checks mHasName first.
        mHasName = s != null && !s.isEmpty();
        if (mHasName)
        {
            Variables variables = screenelementroot.getVariables();
            mTimeVar = new IndexedVariable(
                    Interpolation.concat(s, ".time"), variables, true);
            mDeltaTime = new IndexedVariable(
                    Interpolation.concat(s, ".delta_time"),
                    variables, true);
            mSinTime = new IndexedVariable(
                    Interpolation.concat(s, ".sin_time"),
                    variables, true);
            mSysTime = new IndexedVariable(
                    Interpolation.concat(s, ".sys_time"),
                    variables, true);
            mWidth = new IndexedVariable(
                    Interpolation.concat(s, ".width"),
                    variables, true);
            mHeight = new IndexedVariable(
                    Interpolation.concat(s, ".height"),
                    variables, true);
            mChanged = new IndexedVariable(
                    Interpolation.concat(s, ".changed"),
                    variables, true);
        }
    }

    public boolean isPaused()
    {
        return mPaused;
    }

    @Override
    public void onDrawFrame()
    {
        if (mHasName)
        {
            mTimeVar.set(getTime());
            mDeltaTime.set(getDeltaTime());
            mSinTime.set(getSinTime());
            // sys_time is wall-clock milliseconds since the epoch, unlike time and delta_time,
            // which come from the Scene.
            mSysTime.set(System.currentTimeMillis());
        }
        // Cameras and transforms are updated before render passes, so the passes updated in this
        // frame run after the new matrices are published.
        Iterator<Map.Entry<String, CameraElement>> iterator = mGL.mCamera
                .entrySet().iterator();
        while (iterator.hasNext())
        {
            CameraElement c = iterator.next().getValue();
            c.update();
        }
        Iterator<Map.Entry<String, TransformElement>> iterator1 = mGL.mTransform
                .entrySet().iterator();
        while (iterator1.hasNext())
        {
            TransformElement c = iterator1.next().getValue();
            c.update();
        }
        // Render passes run in list index order.
        for (int i = 0; i < mGL.mRenderPass.size(); i++)
        {
            RenderPassElement c = mGL.mRenderPass.get(i);
            c.update();
        }

        mGL.performAction("draw");
        // changed acts as a one-frame pulse: onSurfaceChanged sets it to 1, the next frame's draw
        // action can read 1, and it is cleared only after that action.
        if (mHasName && mChanged.getDouble() == 1.0D)
            mChanged.set(0.0D);
    }

    @Override
    public void onRenderCreate()
    {
        // Cameras and transforms are built and initialised one at a time; the other kinds are only
        // built here.
        Iterator<?> iterator = mGL.mCamera.entrySet().iterator();
        while (iterator.hasNext())
        {
            CameraElement c = (CameraElement) ((Map.Entry) iterator
                    .next()).getValue();
            c.build(mContext);
            c.init();
        }
        Iterator<?> iterator1 = mGL.mTransform.entrySet().iterator();
        while (iterator1.hasNext())
        {
            TransformElement c = (TransformElement) ((Map.Entry) iterator1
                    .next()).getValue();
            c.build(mContext);
            c.init();
        }
        Iterator<?> iterator2 = mGL.mShader.entrySet().iterator();
        while (iterator2.hasNext())
        {
            ShaderElement c = (ShaderElement) ((Map.Entry) iterator2.next())
                    .getValue();
            c.build(mContext);
        }
        Iterator<?> iterator3 = mGL.mTexture2D.entrySet().iterator();
        while (iterator3.hasNext())
        {
            Texture2DElement c = (Texture2DElement) ((Map.Entry) iterator3
                    .next()).getValue();
            c.build(mContext);
        }
        Iterator<?> iterator4 = mGL.mTexture.entrySet().iterator();
        while (iterator4.hasNext())
        {
            RenderTextureElement renderTextureElement = (RenderTextureElement) ((Map.Entry) iterator4
                    .next())
                            .getValue();
            renderTextureElement.build(mContext);
        }
        Iterator<?> iterator5 = mGL.mPrimitive.entrySet().iterator();
        while (iterator5.hasNext())
        {
            PrimitiveElement c = (PrimitiveElement) ((Map.Entry) iterator5
                    .next()).getValue();
            c.build(mContext);
        }

        for (Iterator iterator6 = mGL.mUniformBuffer.entrySet()
                .iterator(); iterator6.hasNext();)
        {
            UniformBufferElement c = (UniformBufferElement) ((
                    Map.Entry) iterator6.next()).getValue();
            c.build(mContext);
        }
        for (Iterator<?> iterator7 = mGL.mMaterial.entrySet()
                .iterator(); iterator7.hasNext();)
        {
            RenderMaterialElement c = (RenderMaterialElement) ((
                    Map.Entry) iterator7.next()).getValue();
            c.build(mContext);
        }

        // Render passes are built last, after all materials, buffers, primitives and textures, in
        // list order.
        for (int i = 0; i < mGL.mRenderPass.size(); i++)
        {
            RenderPassElement c = mGL.mRenderPass.get(i);
            c.build(mContext);
        }

        // create fires only after every element is built, so the action can refer to any of them.
        mGL.performAction("create");
    }

    @Override
    public void onRenderDestroy()
    {
        mGL.performAction("destroy");
    }

    @Override
    public void onSurfaceChanged(int i, int j)
    {
        MamlLog.d("SceneElement", "change");
        if (mHasName)
        {
            // Example: a 1080 by 1920 surface sets width 1080, height 1920 and changed 1, before
            // cameras receive the same size through setViewSize.
            mWidth.set(i);
            mHeight.set(j);
            mChanged.set(1.0D);
        }
        Iterator<?> iterator = mGL.mCamera.entrySet().iterator();
        while (iterator.hasNext())
        {
            CameraElement c = (CameraElement) ((Map.Entry) iterator
                    .next()).getValue();
            c.setViewSize(i, j);
        }
        for (Iterator<?> iterator1 = mGL.mTexture.entrySet()
                .iterator(); iterator1.hasNext();)
        {
            RenderTextureElement renderTextureElement = (RenderTextureElement) ((Map.Entry) iterator1
                    .next())
                            .getValue();
            // Render textures resize after the cameras' view size changes, and the change action
            // runs after both.
            renderTextureElement.resize();
        }
        mGL.performAction("change");
    }

    @Override
    public void pause()
    {
        mPaused = true;
        super.pause();
    }

    @Override
    public void resume()
    {
        mPaused = false;
        super.resume();
    }
}

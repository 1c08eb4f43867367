/*
 * Builds a GL scene element from its XML. It creates a rendering context and a scene config, wraps
 * the scene in either a texture-backed view or a surface view, and parses child tags into named
 * shaders, materials, primitives, textures, transforms, uniform buffers and cameras, plus an
 * ordered list of render passes. These maps are shared state: GLUtils.updateMaterial and the child
 * elements given this scene read them back through the getters. Setup runs on the main thread,
 * directly when the constructor is already there and otherwise as a task posted to the front of
 * the main handler queue.
 */
package com.miui.maml.elements.mgl;

import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.miui.maml.ScreenElementRoot;
import com.miui.maml.elements.ViewHolderScreenElement;
import com.miui.maml.util.MamlLog;
import com.miui.maml.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import miuix.mgl2.MglContext;
import miuix.mgl2.SceneConfig;
import miuix.mgl2.SwapChain;
import miuix.mgl2.android.view.RenderViewLayout;
import miuix.mgl2.math.Vector4;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GLSceneScreenElement extends ViewHolderScreenElement {
    public static final String LOG_TAG = "GLSceneScreenElement";
    public static final String TAG_NAME = "GLScene";

    private MglContext glContext;
    protected HashMap<String, CameraElement> mCamera;
    protected HashMap<String, Texture2DElement> mTexture2D;
    protected HashMap<String, UniformBufferElement> mUniformBuffer;
    private IGLViewHolder mView;
    /**
     * Defaults to 30 until initScene reads the frameRate attribute; init resumes the scene for any
     * positive value and pauses it for zero or a negative value.
     */
    private int frameRate = 30;
    protected HashMap<String, RenderMaterialElement> mMaterial;
    protected HashMap<String, PrimitiveElement> mPrimitive;
    protected ArrayList<RenderPassElement> mRenderPass;
    public GLScene mScene;

    /**
     * Created by setSceneConfig inside initScene. loadConfig and createMGLView write to and read
     * from it, so they must run after initScene.
     */
    SceneConfig mConfig;

    protected HashMap<String, ShaderElement> mShader;

    protected HashMap<String, RenderTextureElement> mTexture;
    protected HashMap<String, TransformElement> mTransform;
    private static final String VIEW_TYPE_SURFACE = "surface";
    private static final String VIEW_TYPE_TEXTURE = "texture";

    public GLSceneScreenElement(Element ele, ScreenElementRoot root) {
        super(ele, root);
        // The maps are built before any setup runs because loadChild fills them, whether setup
        // runs at once or later from the posted task.
        this.mShader = new HashMap();
        this.mMaterial = new HashMap();
        this.mPrimitive = new HashMap();
        this.mTexture = new HashMap();
        this.mUniformBuffer = new HashMap();
        this.mTexture2D = new HashMap();
        this.mTransform = new HashMap();
        this.mCamera = new HashMap();
        this.mRenderPass = new ArrayList();
        // Off the main thread, setup is deferred, so mScene and mView stay null until the posted
        // task runs; until then getView returns null.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            initScene(ele);
            load(ele);
            return;
        }
        // Scene setup must run on the main thread
        mRoot.getContext().getHandler().postAtFrontOfQueue(() -> initSceneAndLoad(ele));
    }

    private void createMGLView(String viewType, Element ele) {
        // The texture path wraps a TextureView in a RenderViewLayout scaled by bufferScale. Any
        // other value, including an empty one, takes the SurfaceView path.
        if (VIEW_TYPE_TEXTURE.equals(viewType)) {
            mView = new GLTextureContainerView(ele, mRoot, mRoot.getContext().mContext);
            TextureView textureView = new TextureView(mRoot.getContext().mContext);
            ((RenderViewLayout) mView.getView()).attachView(textureView, mConfig.bufferScale);
            mScene.setTextureView(textureView);
        } else {
            mView = new GLSurfaceView(ele, mRoot, mRoot.getContext().mContext);
            // On the surface path, layer 1 puts the surface above the window.
            if (mLayer == 1) {
                mView.setViewZOrderOnTop(true);
            }
            mScene.setSurfaceView((SurfaceView) mView);
        }
    }

    // The posted scene set-up, as the app's dispatch task (kind 17) runs it.
    public static void a(GLSceneScreenElement element, Element ele) {
        element.initSceneAndLoad(ele);
    }

    private void initSceneAndLoad(Element ele) {
        initScene(ele);
        load(ele);
    }

    private void load(Element ele) {
        loadConfig(ele);

        // A non-empty viewType wins over the package list, so viewType="surface" gives a surface
        // view even when the current package is listed.
        String viewType = getAttr(ele, "viewType");
        String packageName = getAttr(ele, "useTexturePackageName");
        boolean useTexture = false;

        if (!viewType.isEmpty()) {
            useTexture = VIEW_TYPE_TEXTURE.equals(viewType);
            MamlLog.d(LOG_TAG, "Using XML specified viewType: " + viewType);
        } else if (!packageName.isEmpty()) {
            // The list is split on ";". For example, "com.a;com.b" turns on the texture view only
            // when the current package is com.a or com.b; with neither attribute set, a surface
            // view is used.
            useTexture = Utils.isStringInList(mRoot.getCurPackageName(), packageName, ";");
            MamlLog.d(LOG_TAG, "Package check result: " + useTexture + 
                      ", current: " + mRoot.getCurPackageName() + 
                      ", allowed: " + packageName);
        }

        createMGLView(useTexture ? VIEW_TYPE_TEXTURE : VIEW_TYPE_SURFACE, ele);
        loadChild(ele);
    }

    private void loadChild(Element element) {
        NodeList childList = element.getChildNodes();
        int count = childList.getLength();
        for (int i = 0; i < count; i++) {
            // Node type 1 is the DOM element node, so text and comment nodes between tags are
            // skipped.
            if (childList.item(i).getNodeType() == 1) {
                Element child = (Element) childList.item(i);
                // A child without a name attribute is stored under the empty string. A repeated
                // name replaces the earlier entry in that map.
                String name = child.getAttribute("name");
                switch (child.getTagName()) {
                    case "Shader":
                        this.mShader.put(name, new ShaderElement(child, this.mRoot));
                        break;
                    case "RenderMaterial":
                        this.mMaterial.put(name, new RenderMaterialElement(child, this.mRoot, this));
                        break;
                    case "Primitive":
                        this.mPrimitive.put(name, new PrimitiveElement(child, this.mRoot));
                        break;
                    case "Texture2D":
                        this.mTexture2D.put(name, new Texture2DElement(child, this.mRoot));
                        break;
                    case "RenderTexture":
                        this.mTexture.put(name, new RenderTextureElement(child, this.mRoot));
                        break;
                    case "Transform":
                        this.mTransform.put(name, new TransformElement(child, this.mRoot));
                        break;
                    case "RenderPass":
                        // Render passes are kept in a list, unnamed and in document order; tags
                        // not matched below are ignored.
                        this.mRenderPass.add(new RenderPassElement(child, this.mRoot, this));
                        break;
                    case "UniformBuffer":
                        this.mUniformBuffer.put(name, new UniformBufferElement(child, this.mRoot));
                        break;
                    case "Camera":
                        this.mCamera.put(name, new CameraElement(child, this.mRoot));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void loadConfig(Element ele) {
        String transparent = getAttr(ele, "transparent");
        String depthFormat = getAttr(ele, "depthFormat");
        String stencilFormat = getAttr(ele, "stencilFormat");
        // Each attribute only overrides the config when it is present, so an absent attribute
        // leaves the SceneConfig default in place.
        if (!transparent.isEmpty()) {
            // Only the exact lowercase "true", after trimming, sets transparency; "True" or "yes"
            // give false.
            mConfig.transparent = transparent.trim().equals("true");
        }
        if (!depthFormat.isEmpty()) {
            String format = depthFormat.trim();
            if (format.equals("depth16")) {
                mConfig.depthFormat = SwapChain.DepthFormat.DEPTH16;
            } else if (format.equals("depth24")) {
                mConfig.depthFormat = SwapChain.DepthFormat.DEPTH24;
            } else {
                // Any unrecognised depth format, such as "depth32", turns the depth buffer off
                // rather than keeping the default.
                mConfig.depthFormat = SwapChain.DepthFormat.NONE;
            }
        }
        if (!stencilFormat.isEmpty()) {
            if (stencilFormat.trim().equals("stencil8")) {
                mConfig.stencilFormat = SwapChain.StencilFormat.STENCIL8;
            } else {
                mConfig.stencilFormat = SwapChain.StencilFormat.NONE;
            }
        }
    }

    private void setGLContext(Element ele) {
        String glversion = ele.getAttribute("corePolicy");
        // A missing, empty or unrecognised corePolicy falls back to the context's default
        // constructor.
        if (glversion == null || glversion.isEmpty()) {
            glContext = new MglContext(mRoot.getContext().mContext);
            return;
        }
        switch (glversion) {
            case "auto":
                glContext = new MglContext(mRoot.getContext().mContext, MglContext.CorePolicy.AUTO);
                break;
            case "big":
                glContext = new MglContext(mRoot.getContext().mContext, MglContext.CorePolicy.BIG);
                break;
            case "biggest":
                glContext = new MglContext(mRoot.getContext().mContext, MglContext.CorePolicy.BIGGEST);
                break;
            case "small":
                glContext = new MglContext(mRoot.getContext().mContext, MglContext.CorePolicy.SMALL);
                break;
            case "smallest":
                glContext = new MglContext(mRoot.getContext().mContext, MglContext.CorePolicy.SMALLEST);
                break;
            default:
                glContext = new MglContext(mRoot.getContext().mContext);
                break;
        }
    }

    private void setSceneConfig(Element ele) {
        this.mConfig = new SceneConfig();
        // bufferScale defaults to 1.0 and is later passed to attachView on the texture path.
        this.mConfig.bufferScale = Utils.getAttrAsFloat(ele, "bufferScale", 1.0f);
        // The clear colour is black with zero alpha.
        this.mConfig.clearColor = new Vector4(0.0f, 0.0f, 0.0f, 0.0f);
    }

    @Override
    public void finish() {
        super.finish();
        MamlLog.i(LOG_TAG, "finish\n Name" + getName());
    }

    /**
     * The getters return null for an unknown name, and callers such as GLUtils.updateMaterial skip
     * that entry.
     */
    public CameraElement getCamera(String name) {
        return this.mCamera.get(name);
    }

    public RenderMaterialElement getMaterial(String name) {
        return this.mMaterial.get(name);
    }

    public PrimitiveElement getPrimitive(String name) {
        return this.mPrimitive.get(name);
    }

    public ShaderElement getShader(String name) {
        return this.mShader.get(name);
    }

    public RenderTextureElement getTexture(String name) {
        return this.mTexture.get(name);
    }

    public Texture2DElement getTexture2D(String name) {
        return this.mTexture2D.get(name);
    }

    public TransformElement getTransform(String name) {
        return this.mTransform.get(name);
    }

    public UniformBufferElement getUniformBuffer(String name) {
        return this.mUniformBuffer.get(name);
    }

    @Override
    public View getView() {
        // Returns null until createMGLView has run.
        IGLViewHolder iGLViewHolder = this.mView;
        if (iGLViewHolder != null) {
            return iGLViewHolder.getView();
        }
        return null;
    }

    @Override
    public void init() {
        super.init();
        MamlLog.i(LOG_TAG, "GLSceneScreenElement.init() - " + getName() + "@" + Integer.toHexString(hashCode()));
        // Applies the frame rate to the scene's frame sync before resuming, so the scene starts at
        // the configured pace.
        if (this.frameRate > 0) {
            this.mScene.getFrameSync().setFrameRate(this.frameRate);
            this.mScene.resume();
            return;
        }
        this.mScene.pause();
    }

    public void initScene(Element ele) {
        // The context and config must exist before GLScene is built, because the scene takes both
        // at construction.
        setGLContext(ele);
        setSceneConfig(ele);
        this.mScene = new GLScene(this.glContext, this.mConfig, this, this.mRoot);
        this.frameRate = Utils.getAttrAsInt(ele, "frameRate", 30);
    }

    @Override
    public boolean shouldUseMamlFrameRate() {
        // Returns false, so this element is paced through the scene's frame sync that init sets
        // up.
        return false;
    }

    @Override
    public void tick(long currentTime) {
        super.tick(currentTime);
    }
}

/*
 * Turns a RenderMaterial node into an mgl2 RenderMaterial that carries blend, cull and depth
 * state. The constructor only captures raw attribute text and the blendFunc expressions. build
 * must then run with a live MglContext: it gets a shader, either a named one looked up through the
 * scene or one compiled from vertex and fragment sources, makes the material and applies the
 * captured state. After that, active and deActive bracket drawing, and update pushes child values
 * into the material through GLUtils.updateMaterial. Static tables translate attribute text into
 * library enums.
 */
package com.miui.maml.elements.mgl;

import com.miui.maml.ScreenContext;
import com.miui.maml.ScreenElementRoot;
import com.miui.maml.data.Expression;
import com.miui.maml.util.MamlLog;
import com.miui.maml.util.Utils;

import java.util.HashMap;
import java.util.Map;

import miuix.mgl2.MglContext;
import miuix.mgl2.RenderMaterial;
import miuix.mgl2.Shader;

import org.w3c.dom.Element;

public class RenderMaterialElement extends GLElement {
    public static final String LOG_TAG = "RenderMaterialElement";
    public static final String TAG_NAME = "RenderMaterial";
    /**
     * Maps both a decimal string and a lowercase name to each of the 14 blend factors, e.g. "6"
     * and "src_alpha" both give SRC_ALPHA; ZERO has no key and is reached only as the lookup
     * fallback.
     */
    private static final Map<String, RenderMaterial.BlendFuncFactor> BLEND_FUNC_MAP = new HashMap<>();
    /**
     * Numeric and named keys for the three culling modes; NONE has no key and is reached only as
     * the fallback.
     */
    private static final Map<String, RenderMaterial.Cull> CULL_MAP = new HashMap<>();
    /**
     * Named keys only, with no numeric ones, for seven depth tests; NEVER has no key and is
     * reached only as the fallback.
     */
    private static final Map<String, RenderMaterial.DepthFunc> DEPTH_FUNC_MAP = new HashMap<>();
    /**
     * Raw attribute text, empty when the attribute is absent; build applies a piece of state only
     * when its text is non-empty, so otherwise the material keeps the library default.
     */
    private final String mCull;
    private final String mDepthFunc;
    private final String mEnableBlend;
    private final String mEnableDepthTest;
    private final String mEnableDepthWrite;
    private final GLSceneScreenElement mGL;
    /**
     * Child values read from this node and the root variables; update pushes them into the
     * material.
     */
    private final GLChildElement mChild;
    /**
     * Built from the blendFunc attribute; build uses the first two as source and destination
     * factors and ignores any further ones.
     */
    private final Expression[] mBlendFuncExp;
    /**
     * Null until build succeeds, and stays null if no shader could be found or loaded.
     */
    public RenderMaterial material;

    static {
        initBlendFuncMap();
        initCullMap();
        initDepthFuncMap();
    }

    @Override
    public void update() {
        // Pushes this element's own children without forcing a uniform update.
        update(mChild, false);
    }

    public void update(GLChildElement childElement, boolean updateUniform) {
        // Does nothing before build has made a material, or when the child element has nothing to
        // apply.
        if (material != null && !childElement.mChild.isEmpty()) {
            GLUtils.updateMaterial(material, childElement, mGL, updateUniform);
        }
    }

    public RenderMaterialElement(Element node, ScreenElementRoot root, GLSceneScreenElement gl) {
        super(node, root);

        mEnableBlend = node.getAttribute("enableBlend");
        mGL = gl;
        mChild = new GLChildElement(root.getVariables(), node);
        mCull = node.getAttribute("cull");
        mDepthFunc = node.getAttribute("depthFunc");
        mEnableDepthWrite = node.getAttribute("enableDepthWrite");
        mEnableDepthTest = node.getAttribute("enableDepthTest");
        mBlendFuncExp = Expression.buildMultiple(root.getVariables(), node.getAttribute("blendFunc"));
    }

    private RenderMaterial.BlendFuncFactor getBlendFuncFactor(String src) {
        // Unknown text, including an empty string, falls back to ZERO.
        return BLEND_FUNC_MAP.getOrDefault(src, RenderMaterial.BlendFuncFactor.ZERO);
    }

    private RenderMaterial.Cull getCull(String src) {
        // Unknown text falls back to NONE.
        return CULL_MAP.getOrDefault(src, RenderMaterial.Cull.NONE);
    }

    private RenderMaterial.DepthFunc getDepthFunc(String src) {
        // Unknown text falls back to NEVER; numeric strings are not keys in this table, so "1"
        // also ends up as NEVER.
        return DEPTH_FUNC_MAP.getOrDefault(src, RenderMaterial.DepthFunc.NEVER);
    }

    private static void initBlendFuncMap() {
        BLEND_FUNC_MAP.put("1", RenderMaterial.BlendFuncFactor.ONE);
        BLEND_FUNC_MAP.put("one", RenderMaterial.BlendFuncFactor.ONE);

        BLEND_FUNC_MAP.put("2", RenderMaterial.BlendFuncFactor.SRC_COLOR);
        BLEND_FUNC_MAP.put("src_color", RenderMaterial.BlendFuncFactor.SRC_COLOR);

        BLEND_FUNC_MAP.put("3", RenderMaterial.BlendFuncFactor.ONE_MINUS_SRC_COLOR);
        BLEND_FUNC_MAP.put("one_minus_src_color", RenderMaterial.BlendFuncFactor.ONE_MINUS_SRC_COLOR);

        BLEND_FUNC_MAP.put("4", RenderMaterial.BlendFuncFactor.DST_COLOR);
        BLEND_FUNC_MAP.put("dst_color", RenderMaterial.BlendFuncFactor.DST_COLOR);

        BLEND_FUNC_MAP.put("5", RenderMaterial.BlendFuncFactor.ONE_MINUS_DST_COLOR);
        BLEND_FUNC_MAP.put("one_minus_dst_color", RenderMaterial.BlendFuncFactor.ONE_MINUS_DST_COLOR);

        BLEND_FUNC_MAP.put("6", RenderMaterial.BlendFuncFactor.SRC_ALPHA);
        BLEND_FUNC_MAP.put("src_alpha", RenderMaterial.BlendFuncFactor.SRC_ALPHA);

        BLEND_FUNC_MAP.put("7", RenderMaterial.BlendFuncFactor.ONE_MINUS_SRC_ALPHA);
        BLEND_FUNC_MAP.put("one_minus_src_alpha", RenderMaterial.BlendFuncFactor.ONE_MINUS_SRC_ALPHA);

        BLEND_FUNC_MAP.put("8", RenderMaterial.BlendFuncFactor.DST_ALPHA);
        BLEND_FUNC_MAP.put("dst_alpha", RenderMaterial.BlendFuncFactor.DST_ALPHA);

        BLEND_FUNC_MAP.put("9", RenderMaterial.BlendFuncFactor.ONE_MINUS_DST_ALPHA);
        BLEND_FUNC_MAP.put("one_minus_dst_alpha", RenderMaterial.BlendFuncFactor.ONE_MINUS_DST_ALPHA);

        BLEND_FUNC_MAP.put("10", RenderMaterial.BlendFuncFactor.CONSTANT_COLOR);
        BLEND_FUNC_MAP.put("constant_color", RenderMaterial.BlendFuncFactor.CONSTANT_COLOR);

        BLEND_FUNC_MAP.put("11", RenderMaterial.BlendFuncFactor.ONE_MINUS_CONSTANT_COLOR);
        BLEND_FUNC_MAP.put("one_minus_constant_color", RenderMaterial.BlendFuncFactor.ONE_MINUS_CONSTANT_COLOR);

        BLEND_FUNC_MAP.put("12", RenderMaterial.BlendFuncFactor.CONSTANT_ALPHA);
        BLEND_FUNC_MAP.put("constant_alpha", RenderMaterial.BlendFuncFactor.CONSTANT_ALPHA);

        BLEND_FUNC_MAP.put("13", RenderMaterial.BlendFuncFactor.ONE_MINUS_CONSTANT_ALPHA);
        BLEND_FUNC_MAP.put("one_minus_constant_alpha", RenderMaterial.BlendFuncFactor.ONE_MINUS_CONSTANT_ALPHA);

        BLEND_FUNC_MAP.put("14", RenderMaterial.BlendFuncFactor.SRC_ALPHA_SATURATE);
        BLEND_FUNC_MAP.put("src_alpha_saturate", RenderMaterial.BlendFuncFactor.SRC_ALPHA_SATURATE);
    }

    private static void initCullMap() {
        CULL_MAP.put("1", RenderMaterial.Cull.FRONT);
        CULL_MAP.put("front", RenderMaterial.Cull.FRONT);

        CULL_MAP.put("2", RenderMaterial.Cull.BACK);
        CULL_MAP.put("back", RenderMaterial.Cull.BACK);

        CULL_MAP.put("3", RenderMaterial.Cull.FRONT_AND_BACK);
        CULL_MAP.put("front_and_back", RenderMaterial.Cull.FRONT_AND_BACK);
    }

    private static void initDepthFuncMap() {
        DEPTH_FUNC_MAP.put("less", RenderMaterial.DepthFunc.LESS);

        DEPTH_FUNC_MAP.put("equal", RenderMaterial.DepthFunc.EQUAL);

        DEPTH_FUNC_MAP.put("lequal", RenderMaterial.DepthFunc.LEQUAL);

        DEPTH_FUNC_MAP.put("greater", RenderMaterial.DepthFunc.GREATER);

        DEPTH_FUNC_MAP.put("notequal", RenderMaterial.DepthFunc.NOTEQUAL);

        DEPTH_FUNC_MAP.put("gequal", RenderMaterial.DepthFunc.GEQUAL);

        DEPTH_FUNC_MAP.put("always", RenderMaterial.DepthFunc.ALWAYS);
    }


    /**
     * Must follow a build that produced a material, because material is dereferenced directly.
     */
    public void active() {
        material.active();
    }

    public void build(MglContext glContext) {
        // A non-empty shader attribute takes priority, and then the vertex and fragment attributes
        // are never read.
        String shaderName = mNode.getAttribute("shader");
        if (!shaderName.isEmpty()) {
            ShaderElement element = mGL.getShader(shaderName);
            // A name the scene does not know leaves material null, which ends build at the null
            // check below.
            if (element != null) {
                material = RenderMaterial.make(element.getShader());
            }
        } else {
            ScreenContext ctx = getContext();
            String fsrName = mNode.getAttribute("fragment");
            String vsrName = mNode.getAttribute("vertex");

            // Both source names are required; with only one of them set, no shader is built.
            if (!fsrName.isEmpty() && !vsrName.isEmpty()) {
                String fragment = GLUtils.loadShader(fsrName, ctx);
                String vertex = GLUtils.loadShader(vsrName, ctx);

                // Empty text from GLUtils.loadShader for either source also leaves material null.
                if (!fragment.isEmpty() && !vertex.isEmpty()) {
                    // Compiled directly against this build's MglContext and marked non-cacheable,
                    // instead of coming from the scene's named shaders.
                    Shader shader = Shader.Builder.create()
                            .type(Shader.ShaderType.VERTEX_FRAGMENT)
                            .vertexSource(vertex)
                            .fragmentSource(fragment)
                            .cacheable(false)
                            .build(glContext);

                    material = RenderMaterial.make(shader);
                }
            }
        }

        // Every setter below needs a material, so a failed shader setup skips all of them,
        // including the final child update.
        if (material == null) {
            return;
        }

        if (mEnableBlend != null && !mEnableBlend.isEmpty()) {
            // The flag is re-read from the node with false as the default; mEnableBlend only
            // decides whether this line runs.
            material.enableBlend(Utils.getAttrAsBool(mNode, "enableBlend", false));
        }
        // With fewer than two expressions the blend function is left untouched. Each expression is
        // evaluated to a string and looked up, e.g. "src_alpha" and "one_minus_src_alpha" give
        // SRC_ALPHA and ONE_MINUS_SRC_ALPHA.
        if (mBlendFuncExp != null && (mBlendFuncExp.length >= 2)) {
            setBlendFunc(mBlendFuncExp[0].evaluateStr(), mBlendFuncExp[1].evaluateStr());
        }

        // Cull and depth function are set only when their attributes are present, but an
        // unrecognised value is still applied, as the fallback enum.
        if (mCull != null && !mCull.isEmpty()) {
            material.setCull(getCull(mCull));
        }
       if (mDepthFunc != null && !mDepthFunc.isEmpty()) {
           material.setDepthFunc(getDepthFunc(mDepthFunc));
       }

       if (mEnableDepthWrite != null && !mEnableDepthWrite.isEmpty()) {
           try {
               // parseBoolean returns true only for "true" in any letter case, so "1" or "yes"
               // turns depth writes off.
               boolean enableDepthWrite = Boolean.parseBoolean(mEnableDepthWrite);
               material.enableDepthWrite(enableDepthWrite);
           } catch (NumberFormatException ex) {
               MamlLog.e(LOG_TAG, "Invalid enableDepthWrite attribute: " + mEnableDepthWrite, ex);
           }
       }

       if (mEnableDepthTest != null && !mEnableDepthTest.isEmpty()) {
           try {
               // Same rule as for depth write: anything other than "true", ignoring case, disables
               // the test.
               boolean enableDepthTest = Boolean.parseBoolean(mEnableDepthTest);
               material.enableDepthTest(enableDepthTest);
           } catch (NumberFormatException ex) {
               MamlLog.e(LOG_TAG, "Invalid enableDepthTest attribute: " + mEnableDepthTest, ex);
           }
       }

        // Pushes the initial child values once the material and its state are in place.
        update(mChild, false);
    }

    /**
     * Like active, this needs a material produced by build.
     */
    public void deActive() {
        material.deActive();
    }

    public RenderMaterial get() {
        // Null before build, or when build found no shader.
        return material;
    }

    /**
     * Also needs a built material; each name is resolved through the blend table, so unknown names
     * become ZERO.
     */
    public void setBlendFunc(String src, String dst) {
        material.setBlendFunc(getBlendFuncFactor(src), getBlendFuncFactor(dst));
    }
}

/*
 * Holds one named shader definition and compiles it when build is called with a given MglContext:
 * either a compute shader from the src source or a vertex-fragment pair from the vertex and
 * fragment sources. getShader returns the result, which stays null until a build succeeds.
 * RenderMaterialElement fetches shaders through the scene by name, so a material built before this
 * has run gets null back.
 */
package com.miui.maml.elements.mgl;

import com.miui.maml.ScreenContext;
import com.miui.maml.ScreenElementRoot;
import com.miui.maml.util.Utils;

import miuix.mgl2.MglContext;
import miuix.mgl2.Shader;

import org.w3c.dom.Element;

public class ShaderElement {
    public final String TAG_NAME = "Shader";
    public final String LOG_TAG = "ShaderElement";
    public final String mName;
    Element mNode;
    private final ScreenElementRoot mRoot;
    private boolean mCompute = false;
    private Shader mShader;

    public ShaderElement(Element node, ScreenElementRoot r) {
        mRoot = r;
        mNode = node;
        mName = node.getAttribute("name");
        // Read once here; it decides which attributes build loads.
        mCompute = Utils.getAttrAsBool(node, "compute", false);
    }

    private com.miui.maml.ScreenContext getContext() {
        return mRoot.getContext();
    }

    public void build(MglContext glContext) {
        ScreenContext ctx = getContext();
        if (mCompute) {
            String shaderName = mNode.getAttribute("src");
            String c = GLUtils.loadShader(shaderName, ctx);

            // An empty loaded source leaves mShader unchanged, which is null on a first build.
            if (c.isEmpty()) {
                return;
            }
            Shader shader = Shader.Builder.create()
                    .type(Shader.ShaderType.COMPUTE)
                    .computeSource(c)
                    .build(glContext);
            mShader = shader;
        } else {
            String fsrName = mNode.getAttribute("fragment");
            String vsrName = mNode.getAttribute("vertex");

            // Both source names must be set; otherwise no shader is built.
            if (fsrName.isEmpty() || vsrName.isEmpty()) {
                return;
            }

            String fragment = GLUtils.loadShader(fsrName, ctx);
            String vertex = GLUtils.loadShader(vsrName, ctx);

            if (fragment.isEmpty() || vertex.isEmpty()) {
                return;
            }

            // Non-cacheable, like the inline shaders RenderMaterialElement compiles; the compute
            // branch does not set this.
            Shader shader = Shader.Builder.create()
                    .type(Shader.ShaderType.VERTEX_FRAGMENT)
                    .vertexSource(vertex)
                    .fragmentSource(fragment)
                    .cacheable(false)
                    .build(glContext);
            mShader = shader;
        }

    }

    public Shader getShader() {
        return mShader;
    }
}

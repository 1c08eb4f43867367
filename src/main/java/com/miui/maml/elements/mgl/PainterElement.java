/*
 * Draws one primitive with a material inside a GL scene. The constructor reads the instance count,
 * the child variable element and the named UniformBuffer nodes. build resolves the material,
 * either from the scene by name or built privately from shader attributes, and picks the
 * primitive, falling back to the asset repository's default. It then binds the scene buffer and
 * the child buffers to the material. Each update refreshes those buffers, pushes values into the
 * material, activates it and draws, so build must run before update.
 */
package com.miui.maml.elements.mgl;

import com.miui.maml.ScreenElementRoot;
import com.miui.maml.data.Expression;
import com.miui.maml.util.Utils;

import java.util.HashMap;
import java.util.Map;

import miuix.mgl2.MglContext;
import miuix.mgl2.Primitive;
import miuix.mgl2.UniformBuffer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PainterElement extends GLElement {
    private final GLSceneScreenElement mGL;
    private Primitive mPrimitive;
    private final HashMap<String, UniformBufferElement> mUniformBuffer = new HashMap<>();
    private RenderMaterialElement mMaterial;
    /**
     * Set true only when load builds a private material from this node's shader attributes; update
     * then skips the material's plain update() and only applies the child values.
     */
    private boolean useDefaultMaterial = false;
    private UniformBufferElement mUBO;
    /**
     * Read from the instanceCount attribute with a default of 1, and passed unchanged to every
     * draw call.
     */
    private final int mInstanceCount;
    private final GLChildElement mChild;

    public PainterElement(Element root, ScreenElementRoot r, GLSceneScreenElement gl) {
        super(root, r);
        mGL = gl;
        mInstanceCount = Utils.getAttrAsInt(mNode, "instanceCount", 1);
        mChild = new GLChildElement(r.getVariables(), root);
        // Child buffers are collected here but are built only in load, once an MglContext exists.
        loadUniformBuffer();
    }

    private void load(MglContext context) {
        String materialName = mNode.getAttribute("material");
        if (materialName != null && !materialName.isEmpty()) {
            mMaterial = mGL.getMaterial(materialName);
        } else {
            String fragment = mNode.getAttribute("fragment");
            String vertex = mNode.getAttribute("vertex");
            String shader = mNode.getAttribute("shader");
            // A private material needs either a shader attribute or both vertex and fragment; for
            // example, a vertex attribute alone leaves mMaterial null, so nothing is activated and
            // child buffers are not bound.
            if (!shader.isEmpty() || !(fragment.isEmpty() || vertex.isEmpty())) {
                mMaterial = new RenderMaterialElement(mNode, mRoot, mGL);
                mMaterial.build(context);
                useDefaultMaterial = true;
            }
        }

        String primitiveName = mNode.getAttribute("primitive");
        if (primitiveName != null && !primitiveName.isEmpty()) {
            PrimitiveElement element = mGL.getPrimitive(primitiveName);
            // An unknown primitive name, or a PrimitiveElement whose build left its primitive
            // null, falls back to the default primitive, so mPrimitive is never left unset after
            // load.
            if (element != null && element.primitive != null) {
                mPrimitive = element.primitive;
            } else {
                mPrimitive = context.getAssetRepo().getDefaultPrimitive();
            }
        } else {
            mPrimitive = context.getAssetRepo().getDefaultPrimitive();
        }

        // The attribute must yield at least two expressions: the first is the binding name inside
        // the material, the second evaluates to the scene buffer's name. With fewer, no scene
        // buffer is bound and mUBO stays null.
        Expression[] expUBO = Expression.buildMultiple(mRoot.getVariables(),
                mNode.getAttribute("uniformBuffer"));
        bindUbo:
        if (expUBO != null && expUBO.length >= 2) {
            mUBO = mGL.getUniformBuffer(expUBO[1].evaluateStr());
            if (mUBO == null) {
                // Each of these early exits skips only this binding; the child uniform buffers
                // below are still built.
                break bindUbo;
            }
            if (mMaterial == null) {
                break bindUbo;
            }
            if (mMaterial.material == null) {
                break bindUbo;
            }
            mMaterial.material.setUniformBuffer(expUBO[0].evaluateStr(), mUBO.buffer);
        }
        for (Map.Entry<String, UniformBufferElement> set : mUniformBuffer.entrySet()) {
            UniformBufferElement element = set.getValue();
            element.build(context);
            String key = set.getKey();
            UniformBuffer buffer = element.buffer;
            if (buffer != null && mMaterial != null && mMaterial.material != null) {
                // Reached with mMaterial as resolved above; a child buffer is only bound when a
                // material exists.
                mMaterial.material.setUniformBuffer(key, buffer);
            }
        }
    }

    private void loadUniformBuffer() {
        // getElementsByTagName matches every descendant, not only direct children, so nested
        // UniformBuffer nodes are collected too.
        NodeList list = mNode.getElementsByTagName("UniformBuffer");
        for (int i = 0; i < list.getLength(); i++) {
            Element element = (Element) list.item(i);
            String name = element.getAttribute("name");
            if (name == null || name.isEmpty()) {
                continue;
            }
            // A later node with the same name replaces the earlier one in the map.
            mUniformBuffer.put(name, new UniformBufferElement(element, mRoot));
        }
    }

    @Override
    public void build(MglContext context) {
        load(context);
    }

    @Override
    public void update() {
        for (Map.Entry<String, UniformBufferElement> set : mUniformBuffer.entrySet()) {
            UniformBufferElement element = set.getValue();
            element.update();
        }
        if (mUBO != null) mUBO.update();
        // Order matters: buffers are refreshed first, then material values are applied, then the
        // material is activated just before the draw that uses it.
        if (mMaterial != null) {
            if (!useDefaultMaterial) mMaterial.update();
            mMaterial.update(mChild, false);
            mMaterial.active();
        }
        if (mPrimitive != null) {
            mPrimitive.draw(mInstanceCount);
        }
    }
}

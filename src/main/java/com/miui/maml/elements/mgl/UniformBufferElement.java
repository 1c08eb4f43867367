/*
 * Declares a uniform buffer layout from the element's child tags and keeps an MGL UniformBuffer
 * filled from them. The constructor walks the child tree into a builder with dynamic usage. build
 * creates the buffer and writes the values through GLUtils, and update rewrites them on each call
 * once the buffer exists.
 */
package com.miui.maml.elements.mgl;

import com.miui.maml.ScreenElementRoot;

import miuix.mgl2.BufferObject;
import miuix.mgl2.MaterialEnums;
import miuix.mgl2.MglContext;
import miuix.mgl2.UniformBuffer;

import org.w3c.dom.Element;

public class UniformBufferElement extends GLElement {
    public final String TAG_NAME = "UniformBuffer";
    public final String LOG_TAG = "UniformBufferElement";
    public UniformBuffer buffer;
    GLChildElement mChildElement;

    private final UniformBuffer.Builder mBuilder;

    public UniformBufferElement(Element ele, ScreenElementRoot root) {
        super(ele, root);
        mBuilder = UniformBuffer.Builder.create().usage(BufferObject.Usage.DYNAMIC);
        GLChildElement child = new GLChildElement(root.getVariables(), ele);
        mChildElement = child;
        loadProperty(mChildElement, mBuilder);
    }

    private void loadProperty(GLChildElement child, UniformBuffer.Builder builder) {
        // A Property with a positive count becomes an array. A Struct opens a nested struct, fills
        // it recursively and closes it. Any other tag is skipped, so the layout follows document
        // order.
        for (GLChildElement ele : child.mChild) {
            if ("Property".equals(ele.mTag)) {
                if (ele.mCount > 0) {
                    builder.propertyArray(ele.mName, loadType(ele.mType), ele.mCount);
                } else {
                    builder.property(ele.mName, loadType(ele.mType));
                }
            } else if ("Struct".equals(ele.mTag)) {
                builder.propertyStructStart(ele.mName, ele.mCount);
                loadProperty(ele, builder);
                builder.propertyStructEnd();
            }
        }
    }

    private MaterialEnums.UniformValueType loadType(String type) {
        try {
            // The type is upper-cased, so "float" matches FLOAT. A name that matches no constant
            // falls back to FLOAT.
            return MaterialEnums.UniformValueType.valueOf(type.toUpperCase());
        } catch (IllegalArgumentException ex) {
            return MaterialEnums.UniformValueType.FLOAT;
        }
    }

    @Override
    public void build(MglContext context) {
        buffer = mBuilder.build(context);
        GLUtils.updateUniformBuffer(mChildElement, buffer, false);
    }

    @Override
    public void init() {

    }

    @Override
    public void update() {
        if (buffer != null) {
            GLUtils.updateUniformBuffer(mChildElement, buffer, false);
        }
    }
}

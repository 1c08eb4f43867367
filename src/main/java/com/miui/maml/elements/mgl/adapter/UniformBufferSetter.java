/*
 * Adapts a UniformBuffer to UniformSetter, letting the same uniform-writing code fill a buffer
 * instead of a material or struct; every method passes its arguments straight to the wrapped
 * buffer.
 */
package com.miui.maml.elements.mgl.adapter;

import miuix.mgl2.MaterialEnums;
import miuix.mgl2.UniformBuffer;

public class UniformBufferSetter implements UniformSetter {
    /**
     * Fixed at construction, so one setter always writes into the same buffer.
     */
    private final UniformBuffer buffer;

    public UniformBufferSetter(UniformBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void setBool(String name, boolean value) {
        buffer.setBool(name, value);
    }

    @Override
    public void setBoolArray(String name, MaterialEnums.UniformBoolType uniformType, boolean[] values) {
        buffer.setBoolArray(name, uniformType, values);
    }

    @Override
    public void setFloat(String name, float value) {
        buffer.setFloat(name, value);
    }

    @Override
    public void setFloatArray(String name, MaterialEnums.UniformFloatType uniformType, float[] values) {
        // The uniformType argument is forwarded as given; nothing here checks it against the
        // length of values, so any such check is up to the buffer.
        buffer.setFloatArray(name, uniformType, values);
    }

    @Override
    public void setInt(String name, int value) {
        buffer.setInt(name, value);
    }

    @Override
    public void setIntArray(String name, MaterialEnums.UniformIntType uniformType, int[] values) {
        buffer.setIntArray(name, uniformType, values);
    }

    @Override
    public void setUInt(String name, int value) {
        buffer.setUInt(name, value);
    }

    @Override
    public void setUIntArray(String name, MaterialEnums.UniformUIntType uniformType, int[] values) {
        buffer.setUIntArray(name, uniformType, values);
    }
}

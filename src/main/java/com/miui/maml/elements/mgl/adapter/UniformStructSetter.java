/*
 * Adapts a UniformStruct to UniformSetter, so uniform-writing code can target a struct the same
 * way as a material or buffer; each call is forwarded unchanged to the wrapped struct.
 */
package com.miui.maml.elements.mgl.adapter;

import miuix.mgl2.MaterialEnums;
import miuix.mgl2.UniformStruct;

public class UniformStructSetter implements UniformSetter {
    /**
     * The constructor stores the given reference as is, so writes made through this setter are
     * seen through any other reference to the same struct.
     */
    private final UniformStruct struct;

    public UniformStructSetter(UniformStruct struct) {
        this.struct = struct;
    }

    @Override
    public void setBool(String name, boolean value) {
        struct.setBool(name, value);
    }

    @Override
    public void setBoolArray(String name, MaterialEnums.UniformBoolType uniformType, boolean[] values) {
        struct.setBoolArray(name, uniformType, values);
    }

    @Override
    public void setFloat(String name, float value) {
        struct.setFloat(name, value);
    }

    @Override
    public void setFloatArray(String name, MaterialEnums.UniformFloatType uniformType, float[] values) {
        struct.setFloatArray(name, uniformType, values);
    }

    @Override
    public void setInt(String name, int value) {
        struct.setInt(name, value);
    }

    @Override
    public void setIntArray(String name, MaterialEnums.UniformIntType uniformType, int[] values) {
        struct.setIntArray(name, uniformType, values);
    }

    @Override
    public void setUInt(String name, int value) {
        struct.setUInt(name, value);
    }

    @Override
    public void setUIntArray(String name, MaterialEnums.UniformUIntType uniformType, int[] values) {
        // As with the other array writers, values and uniformType pass through with no checking or
        // conversion here.
        struct.setUIntArray(name, uniformType, values);
    }
}

/*
 * Adapts a Material to UniformSetter, so code that writes shader uniforms can target a material
 * the same way as a uniform buffer or struct; each method passes its arguments unchanged to the
 * wrapped material.
 */
package com.miui.maml.elements.mgl.adapter;

import miuix.mgl2.Material;
import miuix.mgl2.MaterialEnums;

public class MaterialUniformSetter implements UniformSetter {
    /**
     * The single target for every call, set once in the constructor and never replaced, so all
     * writes from this setter land on the same material.
     */
    private final Material material;

    public MaterialUniformSetter(Material material) {
        this.material = material;
    }

    @Override
    public void setBool(String name, boolean value) {
        material.setBool(name, value);
    }

    @Override
    public void setBoolArray(String name, MaterialEnums.UniformBoolType uniformType, boolean[] values) {
        material.setBoolArray(name, uniformType, values);
    }

    @Override
    public void setFloat(String name, float value) {
        material.setFloat(name, value);
    }

    @Override
    public void setFloatArray(String name, MaterialEnums.UniformFloatType uniformType, float[] values) {
        material.setFloatArray(name, uniformType, values);
    }

    @Override
    public void setInt(String name, int value) {
        material.setInt(name, value);
    }

    @Override
    public void setIntArray(String name, MaterialEnums.UniformIntType uniformType, int[] values) {
        material.setIntArray(name, uniformType, values);
    }

    @Override
    public void setUInt(String name, int value) {
        // Java has no unsigned int, so the value arrives as an int bit pattern and is handed on
        // without conversion.
        material.setUInt(name, value);
    }

    @Override
    public void setUIntArray(String name, MaterialEnums.UniformUIntType uniformType, int[] values) {
        material.setUIntArray(name, uniformType, values);
    }
}

/*
 * Declares typed uniform writers keyed by name, so callers can set uniforms without knowing
 * whether the target is a material, a uniform buffer or a uniform struct.
 */
package com.miui.maml.elements.mgl.adapter;

import miuix.mgl2.MaterialEnums;

public interface UniformSetter {
    void setBool(String name, boolean value);
    void setBoolArray(String name, MaterialEnums.UniformBoolType uniformType, boolean[] values);

    void setFloat(String name, float value);
    void setFloatArray(String name, MaterialEnums.UniformFloatType uniformType, float[] values);

    void setInt(String name, int value);
    void setIntArray(String name, MaterialEnums.UniformIntType uniformType, int[] values);

    /**
     * Unsigned values travel as Java int, since the language has no unsigned type.
     */
    void setUInt(String name, int value);
    void setUIntArray(String name, MaterialEnums.UniformUIntType uniformType, int[] values);
}

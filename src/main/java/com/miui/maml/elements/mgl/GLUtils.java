/*
 * Turns XML-driven expressions into GPU uniform values. setUniformValue maps a type string such as
 * "float3" or "mat4" to a typed setter call. The adapters for materials, uniform buffers and
 * uniform structs all share that one dispatch. The update methods walk an element's children; they
 * feed the initial values on the first or a forced pass and the live value expressions afterwards,
 * and they recurse into nested structs.
 */
package com.miui.maml.elements.mgl;

import com.miui.maml.ScreenContext;
import com.miui.maml.data.Expression;
import com.miui.maml.elements.mgl.adapter.MaterialUniformSetter;
import com.miui.maml.elements.mgl.adapter.UniformBufferSetter;
import com.miui.maml.elements.mgl.adapter.UniformSetter;
import com.miui.maml.elements.mgl.adapter.UniformStructSetter;

import miuix.mgl2.Material;
import miuix.mgl2.MaterialEnums;
import miuix.mgl2.UniformBuffer;
import miuix.mgl2.UniformStruct;

public class GLUtils {
    public static boolean[] getBoolArray(Expression[] exps) {
        boolean[] values = new boolean[exps.length];
        for (int i = 0; i < values.length; i++) {
            // A value counts as true only when it is strictly positive, so 0.5 gives true, and 0
            // or -1 give false.
            values[i] = exps[i].evaluate() > 0.0d;
        }
        return values;
    }

    public static float[] getFloatArray(Expression[] exps) {
        float[] values = new float[exps.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = (float) exps[i].evaluate();
        }
        return values;
    }

    public static int[] getIntArray(Expression[] exps) {
        int[] values = new int[exps.length];
        for (int i = 0; i < values.length; i++) {
            // The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2. The uint setters
            // use this same array.
            values[i] = (int) exps[i].evaluate();
        }
        return values;
    }

    public static String loadShader(String name, ScreenContext context) {
        // A null or empty name gives an empty source; otherwise the trimmed name is passed to the
        // resource loader.
        if (name == null || name.isEmpty()) {
            return "";
        }
        return context.mResourceManager.getResourceLoader().getString(name.trim());
    }

    private static void setBoolArrayUniform(String key, Expression[] exps, MaterialEnums.UniformBoolType type, int expSize, UniformSetter setter) {
        // The count must match exactly, so a bool3 with two expressions is dropped without any
        // error.
        if (exps.length == expSize) {
            setter.setBoolArray(key, type, getBoolArray(exps));
        }
    }

    private static void setBoolUniform(String key, Expression[] exps, UniformSetter setter) {
        // Several expressions are sent as a BOOL array and one as a scalar. An empty array fails
        // at exps[0].
        if (exps.length > 1) {
            setter.setBoolArray(key, MaterialEnums.UniformBoolType.BOOL, getBoolArray(exps));
        } else {
            setter.setBool(key, exps[0].evaluate() > 0.0d);
        }
    }

    private static void setFloatArrayUniform(String key, Expression[] exps, MaterialEnums.UniformFloatType type, int expSize, UniformSetter setter) {
        if (exps.length == expSize) {
            setter.setFloatArray(key, type, getFloatArray(exps));
        }
    }

    private static void setFloatUniform(String key, Expression[] exps, UniformSetter setter) {
        if (exps.length > 1) {
            setter.setFloatArray(key, MaterialEnums.UniformFloatType.FLOAT, getFloatArray(exps));
        } else {
            setter.setFloat(key, (float) exps[0].evaluate());
        }
    }

    private static void setIntArrayUniform(String key, Expression[] exps, MaterialEnums.UniformIntType type, int expSize, UniformSetter setter) {
        if (exps.length == expSize) {
            setter.setIntArray(key, type, getIntArray(exps));
        }
    }

    private static void setIntUniform(String key, Expression[] exps, UniformSetter setter) {
        if (exps.length > 1) {
            setter.setIntArray(key, MaterialEnums.UniformIntType.INT, getIntArray(exps));
        } else {
            setter.setInt(key, (int) exps[0].evaluate());
        }
    }

    private static void setUIntArrayUniform(String key, Expression[] exps, MaterialEnums.UniformUIntType type, int expSize, UniformSetter setter) {
        if (exps.length == expSize) {
            setter.setUIntArray(key, type, getIntArray(exps));
        }
    }

    private static void setUIntUniform(String key, Expression[] exps, UniformSetter setter) {
        if (exps.length > 1) {
            setter.setUIntArray(key, MaterialEnums.UniformUIntType.UINT, getIntArray(exps));
        } else {
            setter.setUInt(key, (int) exps[0].evaluate());
        }
    }

    public static void setUniform(String key, String type, Expression[] exps, Material material) {
        setUniformValue(key, type, exps, new MaterialUniformSetter(material));
    }

    public static void setUniformBuffer(UniformBuffer uniformBuffer, String key, String type, Expression[] exps) {
        setUniformValue(key, type, exps, new UniformBufferSetter(uniformBuffer));
    }

    public static void setUniformStruct(UniformStruct struct, String key, String type, Expression[] exps) {
        setUniformValue(key, type, exps, new UniformStructSetter(struct));
    }

    private static void setUniformValue(String key, String type, Expression[] exps, UniformSetter setter) {
        // Matching is case-sensitive, and unknown types are ignored. Matrices need every element:
        // 4 for mat2, 9 for mat3 and 16 for mat4. For example, a mat3 given 4 expressions sets
        // nothing.
        switch (type) {
            case "float2":
                setFloatArrayUniform(key, exps, MaterialEnums.UniformFloatType.FLOAT2, 2, setter);
                return;
            case "float3":
                setFloatArrayUniform(key, exps, MaterialEnums.UniformFloatType.FLOAT3, 3, setter);
                return;
            case "float4":
                setFloatArrayUniform(key, exps, MaterialEnums.UniformFloatType.FLOAT4, 4, setter);
                return;
            case "int":
                setIntUniform(key, exps, setter);
                return;
            case "bool":
                setBoolUniform(key, exps, setter);
                return;
            case "int2":
                setIntArrayUniform(key, exps, MaterialEnums.UniformIntType.INT2, 2, setter);
                return;
            case "int3":
                setIntArrayUniform(key, exps, MaterialEnums.UniformIntType.INT3, 3, setter);
                return;
            case "int4":
                setIntArrayUniform(key, exps, MaterialEnums.UniformIntType.INT4, 4, setter);
                return;
            case "mat2":
                setFloatArrayUniform(key, exps, MaterialEnums.UniformFloatType.MAT2, 4, setter);
                return;
            case "mat3":
                setFloatArrayUniform(key, exps, MaterialEnums.UniformFloatType.MAT3, 9, setter);
                return;
            case "mat4":
                setFloatArrayUniform(key, exps, MaterialEnums.UniformFloatType.MAT4, 16, setter);
                return;
            case "uint":
                setUIntUniform(key, exps, setter);
                return;
            case "bool2":
                setBoolArrayUniform(key, exps, MaterialEnums.UniformBoolType.BOOL2, 2, setter);
                return;
            case "bool3":
                setBoolArrayUniform(key, exps, MaterialEnums.UniformBoolType.BOOL3, 3, setter);
                return;
            case "bool4":
                setBoolArrayUniform(key, exps, MaterialEnums.UniformBoolType.BOOL4, 4, setter);
                return;
            case "float":
                setFloatUniform(key, exps, setter);
                return;
            case "uint2":
                setUIntArrayUniform(key, exps, MaterialEnums.UniformUIntType.UINT2, 2, setter);
                return;
            case "uint3":
                setUIntArrayUniform(key, exps, MaterialEnums.UniformUIntType.UINT3, 3, setter);
                return;
            case "uint4":
                setUIntArrayUniform(key, exps, MaterialEnums.UniformUIntType.UINT4, 4, setter);
                return;
            default:
                return;
        }
    }

    public static void updateMaterial(Material targetMaterial, GLChildElement gBufferElement, GLSceneScreenElement sceneElement, boolean force) {
        for (int i = 0; i < gBufferElement.mChild.size(); i++) {
            GLChildElement ele = gBufferElement.mChild.get(i);
            // The initial values are used on a forced pass or before the child is marked inited,
            // and mValueExp is used otherwise. If mValueExp is null, the child is skipped after
            // its first pass.
            Expression[] exps = force || !ele.mInited ? ele.mValue : null;
            if (exps == null) {
                exps = ele.mValueExp;
            }
            boolean condition = true;
            if (ele.mCondition != null) {
                condition = ele.mCondition.evaluate() > 0.0d;
            }
            if (exps != null && condition) {
                if (ele.mTag.equals("Texture")) {
                    // The first expression is evaluated as a string and used as the texture name
                    // in the scene's maps.
                    String name = exps[0].evaluateStr();
                    if (ele.mType.equals("Texture2D")) {
                        Texture2DElement texture2DElement = sceneElement.getTexture2D(name);
                        // A missing texture skips the child without marking it inited, so the next
                        // pass uses the initial values again.
                        if (texture2DElement == null) {
                            continue;
                        }
                        // A Texture2D is updated and rebound only when its changed flag is
                        // positive or the pass is forced. A render texture below is rebound on
                        // every pass.
                        if (texture2DElement.mChanged.getDouble() > 0.0d || force) {
                            texture2DElement.update();
                            targetMaterial.setTexture(ele.mName, texture2DElement.texture);
                        }
                    } else {
                        RenderTextureElement texture2DElement2 = sceneElement.getTexture(name);
                        if (texture2DElement2 == null) {
                            continue;
                        }
                        targetMaterial.setTexture(ele.mName, texture2DElement2.texture);
                    }
                } else if (ele.mTag.equals("Uniform")) {
                    setUniform(ele.mName, ele.mType, exps, targetMaterial);
                }
                // A forced pass never marks children inited, so the initial values stay available
                // for the first normal pass. A child whose condition is false also stays unmarked.
                if (!ele.mInited && !force) {
                    ele.mInited = true;
                }
            }
        }
    }

    /**
     * Handles only Property and Struct children. Unlike updateMaterial, it marks each child inited
     * after its first normal pass even when its condition was false or its struct was missing.
     */
    public static void updateUniformBuffer(GLChildElement gBufferElement, UniformBuffer uniformBuffer, boolean force) {
        for (int i = 0; i < gBufferElement.mChild.size(); i++) {
            GLChildElement ele = gBufferElement.mChild.get(i);
            boolean condition = true;
            if (ele.mCondition != null) {
                condition = ele.mCondition.evaluate() > 0.0d;
            }
            if (condition && ele.mTag.equals("Property")) {
                Expression[] exps = force || !ele.mInited ? ele.mValue : null;
                if (exps == null) {
                    exps = ele.mValueExp;
                }
                if (exps != null) {
                    setUniformBuffer(uniformBuffer, ele.mName, ele.mType, exps);
                }
            } else if (condition && ele.mTag.equals("Struct")) {
                // Structs are found by name plus index, so the same struct name can appear at
                // several array slots.
                UniformStruct struct = uniformBuffer.getStruct(ele.mName, ele.index);
                if (struct != null) {
                    updateUniformStruct(ele, struct, force);
                }
            }
            if (!ele.mInited && !force) {
                ele.mInited = true;
            }
        }
    }

    /**
     * Applies the same rules as updateUniformBuffer one level down, and recurses for structs
     * nested inside structs.
     */
    private static void updateUniformStruct(GLChildElement gBufferElement, UniformStruct uniformBuffer, boolean force) {
        for (int i = 0; i < gBufferElement.mChild.size(); i++) {
            GLChildElement ele = gBufferElement.mChild.get(i);
            boolean condition = true;
            if (ele.mCondition != null) {
                condition = ele.mCondition.evaluate() > 0.0d;
            }
            if (condition && ele.mTag.equals("Property")) {
                Expression[] exps = force || !ele.mInited ? ele.mValue : null;
                if (exps == null) {
                    exps = ele.mValueExp;
                }
                if (exps != null) {
                    setUniformStruct(uniformBuffer, ele.mName, ele.mType, exps);
                }
            } else if (condition && ele.mTag.equals("Struct")) {
                UniformStruct struct = uniformBuffer.getStruct(ele.mName, ele.index);
                if (struct != null) {
                    updateUniformStruct(ele, struct, force);
                }
            }
            if (!ele.mInited && !force) {
                ele.mInited = true;
            }
        }
    }
}

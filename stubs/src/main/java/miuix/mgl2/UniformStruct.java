// Stand-in for the GL library's uniform struct (miuix.mgl2.UniformStruct): values by name, and the
// nested structs of its struct arrays.
package miuix.mgl2;

import java.util.HashMap;

public class UniformStruct {
    final UniformValues mValues = new UniformValues();
    final HashMap<String, UniformStruct[]> mStructs = new HashMap<>();

    // The index-th element of the struct array name, or null.
    public UniformStruct getStruct(String name, int index) {
        UniformStruct[] array = mStructs.get(name);
        return array != null && index >= 0 && index < array.length ? array[index] : null;
    }

    public void setBool(String name, boolean value) {
        mValues.put(name, value);
    }

    public void setFloat(String name, float value) {
        mValues.put(name, value);
    }

    public void setInt(String name, int value) {
        mValues.put(name, value);
    }

    public void setUInt(String name, int value) {
        mValues.put(name, value);
    }

    public void setBoolArray(String name, MaterialEnums.UniformBoolType type, boolean[] values) {
        mValues.put(name, values.clone());
    }

    public void setFloatArray(String name, MaterialEnums.UniformFloatType type, float[] values) {
        mValues.put(name, values.clone());
    }

    public void setIntArray(String name, MaterialEnums.UniformIntType type, int[] values) {
        mValues.put(name, values.clone());
    }

    public void setUIntArray(String name, MaterialEnums.UniformUIntType type, int[] values) {
        mValues.put(name, values.clone());
    }
}

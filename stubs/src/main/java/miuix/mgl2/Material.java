// Stand-in for the GL library's material (miuix.mgl2.Material): a shader's uniform values and
// textures by name. Nothing is drawn.
package miuix.mgl2;

public class Material extends ContextObject {
    protected final Shader mShader;
    final UniformValues mValues = new UniformValues();

    public Material(long nativeObject, MglContext context, Shader shader) {
        super(nativeObject, context);
        this.mShader = shader;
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

    public void setTexture(String name, Texture texture) {
        mValues.put(name, texture);
    }

    public void setUniformBuffer(String name, UniformBuffer buffer) {
        mValues.put(name, buffer);
    }
}

/*
 * Holds the uniform name used for the model-view-projection matrix.
 */
package miuix.mgl2;

public class ShaderDefine {
    public static final String SHADER_MVP_MATRIX_NAME = "uMVPMatrix";
}

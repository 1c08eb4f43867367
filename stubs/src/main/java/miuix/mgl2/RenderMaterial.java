// Stand-in for the GL library's render material (miuix.mgl2.RenderMaterial): a material with the
// blend, depth and cull state it would draw with.
package miuix.mgl2;

public class RenderMaterial extends Material {
    public enum Cull { NONE, FRONT, BACK, FRONT_AND_BACK }

    public enum DepthFunc { NEVER, LESS, EQUAL, LEQUAL, GREATER, NOTEQUAL, GEQUAL, ALWAYS }

    public enum BlendFuncFactor {
        ZERO, ONE, SRC_COLOR, ONE_MINUS_SRC_COLOR, DST_COLOR, ONE_MINUS_DST_COLOR, SRC_ALPHA,
        ONE_MINUS_SRC_ALPHA, DST_ALPHA, ONE_MINUS_DST_ALPHA, CONSTANT_COLOR, ONE_MINUS_CONSTANT_COLOR,
        CONSTANT_ALPHA, ONE_MINUS_CONSTANT_ALPHA, SRC_ALPHA_SATURATE
    }

    private boolean mBlend;
    private boolean mDepthWrite = true;
    private boolean mDepthTest = true;
    private Cull mCull = Cull.BACK;
    private DepthFunc mDepthFunc = DepthFunc.LESS;
    private BlendFuncFactor mSrcFactor = BlendFuncFactor.ONE;
    private BlendFuncFactor mDstFactor = BlendFuncFactor.ZERO;
    private boolean mActive;

    public RenderMaterial(Shader shader) {
        super(0, shader.getContext(), shader);
    }

    public static RenderMaterial make(Shader shader) {
        return new RenderMaterial(shader);
    }

    public void enableBlend(boolean enable) {
        mBlend = enable;
    }

    public void enableDepthWrite(boolean enable) {
        mDepthWrite = enable;
    }

    public void enableDepthTest(boolean enable) {
        mDepthTest = enable;
    }

    public void setCull(Cull cull) {
        mCull = cull;
    }

    public void setDepthFunc(DepthFunc func) {
        mDepthFunc = func;
    }

    public void setBlendFunc(BlendFuncFactor src, BlendFuncFactor dst) {
        mSrcFactor = src;
        mDstFactor = dst;
    }

    public void active() {
        mActive = true;
    }

    public void deActive() {
        mActive = false;
    }
}

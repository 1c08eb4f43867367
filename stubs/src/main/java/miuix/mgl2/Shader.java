// Stand-in for the GL library's shader (miuix.mgl2.Shader): its sources, not compiled.
package miuix.mgl2;

public class Shader extends ContextObject {
    public enum ShaderType { VERTEX_FRAGMENT, COMPUTE }

    private final ShaderType mType;
    private final String mVertexSource;
    private final String mFragmentSource;
    private final String mComputeSource;

    Shader(MglContext context, Builder builder) {
        super(0, context);
        this.mType = builder.mType;
        this.mVertexSource = builder.mVertexSource;
        this.mFragmentSource = builder.mFragmentSource;
        this.mComputeSource = builder.mComputeSource;
    }

    public static class Builder {
        ShaderType mType = ShaderType.VERTEX_FRAGMENT;
        String mVertexSource;
        String mFragmentSource;
        String mComputeSource;
        boolean mCacheable;

        public static Builder create() {
            return new Builder();
        }

        public Builder type(ShaderType type) {
            mType = type;
            return this;
        }

        public Builder vertexSource(String source) {
            mVertexSource = source;
            return this;
        }

        public Builder fragmentSource(String source) {
            mFragmentSource = source;
            return this;
        }

        public Builder computeSource(String source) {
            mComputeSource = source;
            return this;
        }

        public Builder cacheable(boolean cacheable) {
            mCacheable = cacheable;
            return this;
        }

        public Shader build(MglContext context) {
            return new Shader(context, this);
        }
    }
}

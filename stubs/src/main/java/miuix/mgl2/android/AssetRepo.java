// Stand-in for the GL library's asset cache (miuix.mgl2.android.AssetRepo): textures and shaders a
// context shares, kept by id, name or source, and released together.
package miuix.mgl2.android;

import java.util.HashMap;
import java.util.Objects;

import miuix.mgl2.MglContext;
import miuix.mgl2.Primitive;
import miuix.mgl2.Shader;
import miuix.mgl2.Texture2D;

public class AssetRepo {
    // A shader's sources.
    public static final class MKey {
        final String mVertex;
        final String mFragment;

        public MKey(String vertex, String fragment) {
            this.mVertex = vertex;
            this.mFragment = fragment;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof MKey && Objects.equals(mVertex, ((MKey) o).mVertex) && Objects.equals(mFragment, ((MKey) o).mFragment);
        }

        @Override
        public int hashCode() {
            return Objects.hash(mVertex, mFragment);
        }
    }

    // A shader's name.
    public static final class MStringKey {
        final String mName;

        public MStringKey(String name) {
            this.mName = name;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof MStringKey && Objects.equals(mName, ((MStringKey) o).mName);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(mName);
        }
    }

    private final MglContext mContext;
    private final HashMap<Integer, Texture2D> mTexturesById = new HashMap<>();
    private final HashMap<String, Texture2D> mTexturesByName = new HashMap<>();
    private final HashMap<MKey, Shader> mShaders = new HashMap<>();
    private final HashMap<MStringKey, Shader> mShadersByName = new HashMap<>();
    private Primitive mDefaultPrimitive;

    public AssetRepo(MglContext context) {
        this.mContext = context;
    }

    // A full-screen quad.
    public Primitive getDefaultPrimitive() {
        if (mDefaultPrimitive == null) {
            mDefaultPrimitive = Primitive.Builder.create(1)
                    .vertexAttribute(Primitive.VertexAttributeIndex.POSITION.ordinal(),
                            new float[] {-1, -1, 0, 1, -1, 0, -1, 1, 0, 1, 1, 0},
                            Primitive.VertexElementType.FLOAT, Primitive.ComponentSize.THREE, false)
                    .primitiveType(Primitive.PrimitiveType.TRIANGLE_STRIP)
                    .build(mContext, Primitive.Builder.Mod.ONE);
        }
        return mDefaultPrimitive;
    }

    public static void handleTextureById(Integer id, Texture2D texture) {
        texture.destroy();
    }

    public static void handleTextureByName(String name, Texture2D texture) {
        texture.destroy();
    }

    public static void handleShaderByKey(MKey key, Shader shader) {
        shader.destroy();
    }

    public static void handleShaderByStringKey(MStringKey key, Shader shader) {
        shader.destroy();
    }

    // Destroys every cached asset.
    public void clearNativeResource() {
        mTexturesById.forEach(new AssetRepoConsumer(0));
        mTexturesByName.forEach(new AssetRepoConsumer(1));
        mShaders.forEach(new AssetRepoConsumer(2));
        mShadersByName.forEach(new AssetRepoConsumer(3));
        mTexturesById.clear();
        mTexturesByName.clear();
        mShaders.clear();
        mShadersByName.clear();
        mDefaultPrimitive = null;
    }
}

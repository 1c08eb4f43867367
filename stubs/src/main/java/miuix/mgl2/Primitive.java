// Stand-in for the GL library's mesh (miuix.mgl2.Primitive): its vertex attributes, indices and
// primitive type; draw counts the instances it was asked to draw.
package miuix.mgl2;

import java.util.HashMap;

public class Primitive extends ContextObject {
    public enum PrimitiveType { POINTS, LINES, LINE_STRIP, TRIANGLES, TRIANGLE_STRIP, TRIANGLE_FAN }

    public enum VertexAttributeIndex { POSITION, NORMAL }

    public enum ComponentSize { ONE, TWO, THREE, FOUR }

    public enum VertexElementType { BYTE, UBYTE, SHORT, USHORT, INT, UINT, FLOAT, HALF }

    private final int mVertexCount;
    private final HashMap<Integer, float[]> mAttributes;
    private final int[] mIndices;
    private final PrimitiveType mType;
    private long mDrawnInstances;

    Primitive(MglContext context, Builder builder) {
        super(0, context);
        mVertexCount = builder.mVertexCount;
        mAttributes = new HashMap<>(builder.mAttributes);
        mIndices = builder.mIndices;
        mType = builder.mType;
    }

    public void draw(int instanceCount) {
        mDrawnInstances += Math.max(1, instanceCount);
    }

    public static class Builder {
        // How the built primitives share their attributes.
        public enum Mod { ONE, FIRST_ONE_OTHER_ONE, EACH_ONE }

        final int mVertexCount;
        final HashMap<Integer, float[]> mAttributes = new HashMap<>();
        int[] mIndices;
        PrimitiveType mType = PrimitiveType.TRIANGLES;

        private Builder(int vertexCount) {
            this.mVertexCount = vertexCount;
        }

        public static Builder create(int vertexCount) {
            return new Builder(vertexCount);
        }

        public Builder vertexAttribute(int index, float[] values, VertexElementType type, ComponentSize size, boolean normalized) {
            mAttributes.put(index, values);
            return this;
        }

        public Builder primitiveType(PrimitiveType type) {
            mType = type;
            return this;
        }

        public Builder indices(int[] indices) {
            mIndices = indices;
            return this;
        }

        public Primitive build(MglContext context, Mod mod) {
            return new Primitive(context, this);
        }
    }
}

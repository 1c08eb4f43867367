/*
 * Builds a mesh primitive from a node, either by parsing a GLB resource or by assembling vertex
 * attributes from Vertex child nodes. The constructor compiles the indices expressions and calls
 * init, which reads the Vertex nodes, evaluates the indices once and reads the type, count, mod
 * and glb attributes. build prefers the GLB path, uses the asset repository's default primitive
 * when there are no Vertex nodes, and otherwise fills a Primitive.Builder. The result goes into
 * the public primitive field, which PainterElement reads through the scene. update does nothing,
 * so the mesh is fixed after build.
 */
package com.miui.maml.elements.mgl;

import com.miui.maml.ScreenElementRoot;
import com.miui.maml.data.Expression;
import com.miui.maml.util.Utils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import miuix.mgl2.GLBParser;
import miuix.mgl2.GLTFBaseParser;
import miuix.mgl2.MglContext;
import miuix.mgl2.Primitive;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PrimitiveElement extends GLElement {
    public final String TAG_NAME = "Primitive";
    public final String LOG_TAG = "PrimitiveElement";
    public Primitive primitive;
    private final ArrayList<Vertex> mVertex = new ArrayList<>();
    private Primitive.PrimitiveType mPrimitiveType = Primitive.PrimitiveType.TRIANGLES;
    private int vertexCount = 0;
    private Primitive.Builder.Mod mMod = Primitive.Builder.Mod.ONE;
    /**
     * Used when no indices attribute is given: two triangles sharing vertices 0 and 2, which
     * together cover four vertices.
     */
    private int[] mIndices = new int[]{0, 1, 2, 0, 2, 3};
    private Expression mIndicesExp[];
    private String mGlb;

    public PrimitiveElement(Element ele, ScreenElementRoot root) {
        super(ele, root);
        String indices = ele.getAttribute("indices");
        if (indices != null && !indices.isEmpty()) {
            // The expressions are evaluated only once, in init, so later changes to the variables
            // do not change the indices.
            mIndicesExp = Expression.buildMultiple(root.getVariables(), indices);
        }
        init();
    }

    private Primitive.Builder.Mod getMod(Element element) {
        Primitive.Builder.Mod m;
        // mod 1 gives FIRST_ONE_OTHER_ONE and 2 gives EACH_ONE; anything else, including a missing
        // attribute read as 0, gives ONE.
        int i = Utils.getAttrAsInt(element, "mod", 0);
        if (i == 1) {
            m = Primitive.Builder.Mod.FIRST_ONE_OTHER_ONE;
        } else if (i == 2) {
            m = Primitive.Builder.Mod.EACH_ONE;
        } else {
            m = Primitive.Builder.Mod.ONE;
        }
        return m;
    }

    private Primitive.PrimitiveType getPrimitiveType(Element element) {
        String type = element.getAttribute("type");
        Primitive.PrimitiveType pt = Primitive.PrimitiveType.TRIANGLES;
        if (type == null || type.isEmpty()) {
            return pt;
        }
        // An unrecognised type string falls through to TRIANGLES, as does a missing one.
        switch (type) {
            case "points":
                pt = Primitive.PrimitiveType.POINTS;
                break;
            case "lines":
                pt = Primitive.PrimitiveType.LINES;
                break;
            case "triangle_strip":
                pt = Primitive.PrimitiveType.TRIANGLE_STRIP;
                break;
            case "triangle_fan":
                pt = Primitive.PrimitiveType.TRIANGLE_FAN;
                break;
            case "lines_strip":
                pt = Primitive.PrimitiveType.LINE_STRIP;
                break;
            case "triangles":
            default:
                break;
        }
        return pt;
    }

    @Override
    public void build(MglContext context) {
        // A non-empty glb attribute wins over any Vertex nodes; if the resource cannot be loaded,
        // primitive stays null and PainterElement falls back to the default primitive.
        if (!mGlb.isEmpty()) {
            byte[] bytes = getContext().mResourceManager.getResourceLoader().getBytes(mGlb);
            if (bytes == null) {
                return;
            }
            GLTFBaseParser glbParser = new GLBParser();
            // Positions are mapped to attribute slot 0 and normals to slot 1 before the buffer is
            // parsed.
            glbParser.primitiveBuildMod(mMod)
                    .attributeIndex(Primitive.VertexAttributeIndex.POSITION, 0)
                    .attributeIndex(Primitive.VertexAttributeIndex.NORMAL, 1)
                    .parseFromBuffer(ByteBuffer.wrap(bytes));
            primitive = glbParser.popPrimitive(context);
            // The parser is destroyed only after the primitive has been popped from it.
            glbParser.destroy();
            return;
        }
        if (mVertex.isEmpty()) {
            primitive = context.getAssetRepo().getDefaultPrimitive();
            return;
        }
        // vertexCount comes from the count attribute with a default of 0; it is not checked
        // against the lengths of the vertex values.
        Primitive.Builder builder = Primitive.Builder.create(vertexCount);
        for (int i = 0; i < mVertex.size(); i++) {
            Vertex vertex = mVertex.get(i);
            float[] v = vertex.getValue();
            if (v == null) {
                continue;
            }
            // The attribute slot is the Vertex's position in document order, and a Vertex with no
            // value is skipped but keeps its slot; for example, if the second of three is empty,
            // slots 0 and 2 are filled.
            builder.vertexAttribute(i, v, vertex.getType(), vertex.getSize(), vertex.normalized);
        }
        builder.primitiveType(mPrimitiveType);
        builder.indices(mIndices);
        primitive = builder.build(context, mMod);
    }

    @Override
    public void update() {

    }

    @Override
    public void init() {
        // Matches nested descendants as well as direct children, in document order, which sets the
        // slot numbers used in build.
        NodeList list = mNode.getElementsByTagName("Vertex");
        for (int i = 0; i < list.getLength(); i++) {
            Element element = (Element) list.item(i);
            mVertex.add(new Vertex(element, mRoot));
        }
        if (mIndicesExp != null) {
            mIndices = GLUtils.getIntArray(mIndicesExp);
        }
        mPrimitiveType = getPrimitiveType(mNode);
        vertexCount = Utils.getAttrAsInt(mNode, "count", 0);
        mMod = getMod(mNode);
        // A missing attribute reads as an empty string, which sends build down the Vertex path.
        mGlb = mNode.getAttribute("glb");
    }

    public static class Vertex {
        public static final String TAG_NAME = "Vertex";
        public final String mType;
        public final Expression mValueExp[];
        public int mSize;
        public boolean normalized = false;

        public Vertex(Element element, ScreenElementRoot root) {
            mType = element.getAttribute("type");
            mValueExp = Expression.buildMultiple(root.getVariables(), element.getAttribute("value"));
            mSize = Utils.getAttrAsInt(element, "size", 0);
        }

        /**
         * Sizes 2, 3 and 4 map directly; any other value, including the default 0, maps to ONE.
         */
        public Primitive.ComponentSize getSize() {
            return switch (mSize) {
                case 4 -> Primitive.ComponentSize.FOUR;
                case 3 -> Primitive.ComponentSize.THREE;
                case 2 -> Primitive.ComponentSize.TWO;
                default -> Primitive.ComponentSize.ONE;
            };
        }

        /**
         * A missing or unrecognised type maps to FLOAT.
         */
        public Primitive.VertexElementType getType() {
            Primitive.VertexElementType vt;
            if (mType == null || mType.isEmpty()) {
                return Primitive.VertexElementType.FLOAT;
            }
            switch (mType) {
                case "byte":
                    vt = Primitive.VertexElementType.BYTE;
                    break;
                case "ubyte":
                    vt = Primitive.VertexElementType.UBYTE;
                    break;
                case "short":
                    vt = Primitive.VertexElementType.SHORT;
                    break;
                case "ushort":
                    vt = Primitive.VertexElementType.USHORT;
                    break;
                case "int":
                    vt = Primitive.VertexElementType.INT;
                    break;
                case "uint":
                    vt = Primitive.VertexElementType.UINT;
                    break;
                case "half":
                    vt = Primitive.VertexElementType.HALF;
                    break;
                case "float":
                default:
                    vt = Primitive.VertexElementType.FLOAT;
            }
            return vt;
        }

        /**
         * Values are evaluated on each call, at build time; null is returned when the value
         * attribute produced no expressions, and build then skips that vertex.
         */
        public float[] getValue() {
            if (mValueExp.length >= 1) {
                return GLUtils.getFloatArray(mValueExp);
            }
            return null;
        }
    }
}

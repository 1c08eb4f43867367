// Stand-in for the GL library's glTF mesh parser base (miuix.mgl2.GLTFBaseParser). Without the
// native library no mesh is read, and popPrimitive gives null.
package miuix.mgl2;

import java.nio.ByteBuffer;
import java.util.EnumMap;

public class GLTFBaseParser extends MglObject {
    private Primitive.Builder.Mod mMod = Primitive.Builder.Mod.ONE;
    private final EnumMap<Primitive.VertexAttributeIndex, Integer> mAttributes = new EnumMap<>(Primitive.VertexAttributeIndex.class);

    public GLTFBaseParser(long nativeParser) {
        super(nativeParser);
    }

    public GLTFBaseParser primitiveBuildMod(Primitive.Builder.Mod mod) {
        mMod = mod;
        return this;
    }

    public GLTFBaseParser attributeIndex(Primitive.VertexAttributeIndex attribute, int index) {
        mAttributes.put(attribute, index);
        return this;
    }

    public GLTFBaseParser parseFromBuffer(ByteBuffer buffer) {
        return this;
    }

    public Primitive popPrimitive(MglContext context) {
        return null;
    }

    public void destroy() {
        destroyInternal();
    }
}

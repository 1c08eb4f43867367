// Stand-in for the GL library's .zstc texture parser (miuix.mgl2.ZstcParser).
package miuix.mgl2;

public class ZstcParser extends TextureParser {
    public ZstcParser(long nativeTextureParser) {
        super(nativeTextureParser);
    }

    public static ZstcParser create() {
        return new ZstcParser(0);
    }
}

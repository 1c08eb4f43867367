// Stand-in for the GL library's texture base (miuix.mgl2.Texture): format and wrap mode of a
// texture the native side holds.
package miuix.mgl2;

public class Texture extends ContextObject {
    public enum TextureFormat {
        RGBA8(0), RGB8(1), R8(2), RGBA16F(3);

        public final int format;

        TextureFormat(int format) {
            this.format = format;
        }
    }

    public enum TextureWrapMod { REPEAT, MIRRORED_REPEAT, CLAMP_TO_EDGE }

    private TextureWrapMod mWrapMod = TextureWrapMod.REPEAT;

    public Texture(long nativeObject, MglContext context) {
        super(nativeObject, context);
    }

    public void setWrapMod(TextureWrapMod wrapMod) {
        this.mWrapMod = wrapMod;
    }
}

// Stand-in for the GL library's texture file parser base (miuix.mgl2.TextureParser). Subclasses
// hand it a native parser; without the native library nothing is decoded and the size stays 0.
package miuix.mgl2;

import java.nio.ByteBuffer;

public class TextureParser extends MglObject {
    private int mWidth;
    private int mHeight;
    private Texture.TextureFormat mFormat = Texture.TextureFormat.RGBA8;

    public TextureParser(long nativeTextureParser) {
        super(nativeTextureParser);
    }

    public void parseFromBuffer(ByteBuffer buffer) {
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public Texture.TextureFormat getTextureFormat() {
        return mFormat;
    }
}

// Stand-in for the GL library's 2D texture (miuix.mgl2.Texture2D): its size, format and the last
// pixel data given for each level.
package miuix.mgl2;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class Texture2D extends Texture {
    private final int mWidth;
    private final int mHeight;
    private final TextureFormat mFormat;
    private final HashMap<Integer, Object> mLevels = new HashMap<>();

    Texture2D(MglContext context, int width, int height, TextureFormat format) {
        super(0, context);
        this.mWidth = width;
        this.mHeight = height;
        this.mFormat = format;
    }

    public void setDataFromParser(int level, TextureParser parser) {
        mLevels.put(level, parser);
    }

    public void setDataFromBuffer(int level, ByteBuffer buffer) {
        mLevels.put(level, buffer);
    }

    public static class Builder {
        private int mWidth;
        private int mHeight;
        private TextureFormat mFormat = TextureFormat.RGBA8;

        public static Builder create() {
            return new Builder();
        }

        public Builder width(int width) {
            mWidth = width;
            return this;
        }

        public Builder height(int height) {
            mHeight = height;
            return this;
        }

        public Builder format(TextureFormat format) {
            mFormat = format;
            return this;
        }

        public Texture2D build(MglContext context) {
            return new Texture2D(context, mWidth, mHeight, mFormat);
        }
    }
}

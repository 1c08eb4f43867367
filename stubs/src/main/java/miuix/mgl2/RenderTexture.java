// Stand-in for the GL library's render target texture (miuix.mgl2.RenderTexture): its size and the
// attachments it was built with; active marks it as the current target.
package miuix.mgl2;

import java.util.EnumMap;
import java.util.EnumSet;

public class RenderTexture extends Texture {
    public enum AttachmentPoint {
        COLOR(0), COLOR0(0), COLOR1(1), COLOR2(2), COLOR3(3), COLOR4(4), COLOR5(5), COLOR6(6), COLOR7(7),
        DEPTH(8), STENCIL(9), DEPTH_STENCIL(10);

        public final int point;

        AttachmentPoint(int point) {
            this.point = point;
        }
    }

    public enum ColorFormat { RGB8, RGBA8, RGBA16F, R8 }

    public enum DepthFormat { DEPTH_16, DEPTH_24 }

    private int mWidth;
    private int mHeight;
    private final EnumSet<AttachmentPoint> mAttachments;
    private boolean mActive;
    private int mActiveLevel;

    public RenderTexture(long nativeObject, MglContext context) {
        super(nativeObject, context);
        mAttachments = EnumSet.noneOf(AttachmentPoint.class);
    }

    RenderTexture(MglContext context, Builder builder) {
        super(0, context);
        mWidth = builder.mWidth;
        mHeight = builder.mHeight;
        mAttachments = EnumSet.copyOf(builder.mEnabled.isEmpty() ? EnumSet.of(AttachmentPoint.COLOR) : builder.mEnabled);
    }

    public void active() {
        active(0);
    }

    public void active(int level) {
        mActive = true;
        mActiveLevel = level;
    }

    public void deActive() {
        mActive = false;
    }

    public void resize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public static class Builder {
        int mWidth = 1;
        int mHeight = 1;
        final EnumSet<AttachmentPoint> mEnabled = EnumSet.noneOf(AttachmentPoint.class);
        final EnumMap<AttachmentPoint, Integer> mLevels = new EnumMap<>(AttachmentPoint.class);
        final EnumMap<AttachmentPoint, Boolean> mSamplable = new EnumMap<>(AttachmentPoint.class);
        final EnumMap<AttachmentPoint, Boolean> mStorable = new EnumMap<>(AttachmentPoint.class);
        ColorFormat mColorFormat = ColorFormat.RGBA8;
        DepthFormat mDepthFormat = DepthFormat.DEPTH_16;
        boolean mDefault;
        final float[] mClearColor = new float[4];
        int mClearStencil;

        public static Builder create() {
            return new Builder();
        }

        // The scene's screen target rather than an offscreen one.
        public Builder isDefault(boolean isDefault) {
            mDefault = isDefault;
            return this;
        }

        public Builder clearColor(float r, float g, float b, float a) {
            mClearColor[0] = r;
            mClearColor[1] = g;
            mClearColor[2] = b;
            mClearColor[3] = a;
            return this;
        }

        public Builder clearStencil(int stencil) {
            mClearStencil = stencil;
            return this;
        }

        public Builder width(int width) {
            mWidth = width;
            return this;
        }

        public Builder height(int height) {
            mHeight = height;
            return this;
        }

        public Builder enable(AttachmentPoint point) {
            mEnabled.add(point);
            return this;
        }

        public Builder levels(AttachmentPoint point, int levels) {
            mLevels.put(point, levels);
            return this;
        }

        public Builder samplable(AttachmentPoint point, boolean samplable) {
            mSamplable.put(point, samplable);
            return this;
        }

        public Builder storable(AttachmentPoint point, boolean storable) {
            mStorable.put(point, storable);
            return this;
        }

        public Builder colorFormat(ColorFormat format) {
            mColorFormat = format;
            return this;
        }

        public Builder depthFormat(DepthFormat format) {
            mDepthFormat = format;
            return this;
        }

        public RenderTexture build(MglContext context) {
            return new RenderTexture(context, this);
        }
    }
}

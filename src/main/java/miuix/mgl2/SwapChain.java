/*
 * Plain settings record handed to native code; each enum maps a choice to the int stored in the
 * matching field.
 */
package miuix.mgl2;

public class SwapChain {
    public long nativeWindow;
    public int width = 0;
    public int height = 0;
    public boolean transparent = false;
    /**
     * Defaults mean default colour space with no depth, stencil or multisampling.
     */
    public int colorSpace = ColorSpace.DEFAULT.colorSpace;
    public int depthFormat = DepthFormat.NONE.format;
    public int stencilFormat = StencilFormat.NONE.format;
    public int msaa = Msaa.NONE.level;

    public enum DepthFormat {
        NONE(0),
        DEPTH16(16),
        DEPTH24(24);
        int format;

        DepthFormat(int format) {
            this.format = format;
        }
    }

    public enum StencilFormat {
        NONE(0),
        STENCIL8(8);
        int format;

        StencilFormat(int format) {
            this.format = format;
        }
    }

    public enum Msaa {
        NONE(0),
        MSAA2(2),
        MSAA4(4);
        int level;

        Msaa(int level) {
            this.level = level;
        }
    }

    /**
     * The codes pass through to native code unchanged; DEFAULT is 0.
     */
    public enum ColorSpace {
        DEFAULT(0),
        SRGB(0x3089),
        LINEAR(0x308A);
        int colorSpace;

        ColorSpace(int space) {
            this.colorSpace = space;
        }
    }
}

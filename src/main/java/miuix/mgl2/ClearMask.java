/*
 * Bit flags that choose which buffers a clear touches, combined with bitwise OR as the COLOR_DEPTH
 * style constants already do.
 */
package miuix.mgl2;

public class ClearMask {
    public static final int NONE = 0;

    public static final int COLOR = 1 << 0;
    public static final int DEPTH = 1 << 1;
    public static final int STENCIL = 1 << 2;
    /**
     * The LAYER_ values reuse the same bits as COLOR, DEPTH and STENCIL, so a mask cannot tell
     * them apart.
     */
    public static final int LAYER_COLOR = 1 << 0;
    public static final int LAYER_DEPTH = 1 << 1;
    public static final int LAYER_STENCIL = 1 << 2;
    public static final int COLOR_DEPTH = COLOR | DEPTH;
    public static final int COLOR_STENCIL = COLOR | STENCIL;
    public static final int DEPTH_STENCIL = DEPTH | STENCIL;
    /**
     * -1 has every bit set, so it covers all flags above.
     */
    public static final int ALL = -1;
}

package blur;

/**
 * Stand-in for the vendor system's blur blend presets (the colours blended over a blurred view and
 * each colour's blend mode). The host draws no blur; DEFAULT is one dark translucent colour in the
 * normal mode.
 */
public final class BlurBlendStyle {

    public static final BlurBlendStyle DEFAULT = new BlurBlendStyle(new int[]{0x99202020}, new int[]{0});

    public final int[] colors;
    public final int[] modes;

    public BlurBlendStyle(int[] colors, int[] modes) {
        this.colors = colors;
        this.modes = modes;
    }
}

/*
 * Picks a color-sampling mode, and value is the integer that setMode hands to the native layer.
 */
package miuix.mipalette;

public enum PaletteMode {
    MODE_FAST(0),
    MODE_PRESION(1);

    public final int value;

    PaletteMode(int value) {
        this.value = value;
    }
}

/*
 * Describes a glyph by its character, size, font family, style and shapes.
 */
package graphics.path;

import java.util.ArrayList;

public final class GlyphInfo {
    public final ArrayList shapes;
    public final char character;
    public final double size;
    public final String family;
    public final String fontStyle;

    public GlyphInfo(ArrayList shapes, char character, double size, String family, String fontStyle) {
        this.shapes = shapes;
        this.character = character;
        this.size = size;
        this.family = family;
        this.fontStyle = fontStyle;
    }

    /**
     * Static, so a lookup key can be hashed from character, style and family without building a
     * GlyphInfo; a null style or family throws NullPointerException.
     */
    public static int computeHash(char character, String fontStyle, String family) {
        return (((31 * character) + fontStyle.hashCode()) * 31) + family.hashCode();
    }

    /**
     * Delegates to computeHash, so size and shapes do not affect the hash.
     */
    @Override
    public final int hashCode() {
        return computeHash(this.character, this.fontStyle, this.family);
    }
}

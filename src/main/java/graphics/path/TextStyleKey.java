/*
 * Describes a text style and hashes part of its fields.
 */
package graphics.path;

import util.HashUtils;

public final class TextStyleKey {
    public String fontName;
    public String style;
    public float size;
    public int justification;
    public int tracking;
    public float lineHeight;
    public float baselineShift;
    public int fillColor;
    public int strokeColor;
    public float strokeWidth;
    public boolean strokeOverFill;

    @Override
    public final int hashCode() {
        // A null fontName or style throws NullPointerException here.
        int result = this.fontName.hashCode() * 31;
        // size is added as a float and the sum is truncated to int, so sizes that differ only in
        // their fraction can hash alike.
        result = (int) ((this.style.hashCode() + result) * 31 + this.size) * 31;
        result = (HashUtils.ordinal(this.justification) + result) * 31 + this.tracking;
        // The int bits widen with sign extension, so the upper half in the xor is all zeros or all
        // ones.
        long lineHeightBits = Float.floatToRawIntBits(this.lineHeight);
        // Stroke fields and baselineShift do not take part in the hash.
        return (result * 31 + (int) (lineHeightBits ^ lineHeightBits >>> 32)) * 31 + this.fillColor;
    }
}

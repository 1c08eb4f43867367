/*
 * Holds one processor's identifiers and maximum frequency. toString prints the implementor and
 * part in hex and the other fields in decimal.
 */
package hardware.cpu;

public final class CpuInfo {
    public int architecture;
    public int implementor;
    public int maxFreq;
    public int part;
    public int processorId;

    @Override
    public final String toString() {
        return "CpuInfo{id=" + this.processorId + ", implementor=" + Integer.toHexString(this.implementor) + ", architecture=" + this.architecture + ", part=" + Integer.toHexString(this.part) + ", maxFreq=" + this.maxFreq + "}";
    }
}

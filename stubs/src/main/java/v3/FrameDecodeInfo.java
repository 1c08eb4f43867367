// Stand-in for the animated-image decoder library's result of one decoding pass (see AnimFrame).
package v3;

public final class FrameDecodeInfo {
    public boolean success;
    public FrameDecoder decoder;
}

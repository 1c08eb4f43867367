// Stand-in for the animated-image decoder library's shared decoding state: the pass result waiting
// to be taken by the handler (see AnimFrame).
package v3;

public final class FrameState {
    public FrameDecodeInfo pendingInfo;
}

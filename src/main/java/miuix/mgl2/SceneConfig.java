/*
 * Holds scene settings that Scene reads when building the swap chain, screen texture and render
 * target; the general transparent flag overrides both the window and surface flags.
 */
package miuix.mgl2;

import miuix.mgl2.math.Vector4;

public class SceneConfig {
    public int clearStencil;
    public float bufferScale = 1.0f;
    public boolean transparent = false;
    public boolean windowTransparent = false;
    public boolean surfaceTransparent = false;
    public SwapChain.ColorSpace colorSpace = SwapChain.ColorSpace.DEFAULT;
    public SwapChain.DepthFormat depthFormat = SwapChain.DepthFormat.NONE;
    public SwapChain.StencilFormat stencilFormat = SwapChain.StencilFormat.NONE;
    public SwapChain.Msaa msaa = SwapChain.Msaa.NONE;
    public Vector4 clearColor = new Vector4();

    /**
     * True if either flag is set; transparent false with surfaceTransparent true gives true.
     */
    public boolean isSurfaceTransparent() {
        if (this.transparent) {
            return true;
        }
        return this.surfaceTransparent;
    }

    public boolean isWindowTransparent() {
        if (this.transparent) {
            return true;
        }
        return this.windowTransparent;
    }
}

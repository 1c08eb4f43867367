// Stand-in for the GL library's particle painter (miuix.mgl2.particle.Painter): the material of its pass.
package miuix.mgl2.particle;

import miuix.mgl2.Material;
import miuix.mgl2.Shader;

public abstract class Painter {
    protected final Shader mShader;
    public Material mMaterial;

    public Painter(Shader shader) {
        this.mShader = shader;
        this.mMaterial = new Material(0, shader.getContext(), shader);
    }

    public void onDestroy() {
    }
}

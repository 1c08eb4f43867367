// Stand-in for the GL library's particle effector (miuix.mgl2.particle.Effector): the material of its pass.
package miuix.mgl2.particle;

import miuix.mgl2.Material;
import miuix.mgl2.Shader;

public abstract class Effector {
    protected final Shader mShader;
    public Material mMaterial;

    public Effector(Shader shader) {
        this.mShader = shader;
        this.mMaterial = new Material(0, shader.getContext(), shader);
    }

    public void onDestroy() {
    }
}

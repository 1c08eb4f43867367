// Stand-in for the GL library's particle emitter (miuix.mgl2.particle.Emitter): the compute
// material that spawns particles and the spawn settings.
package miuix.mgl2.particle;

import miuix.mgl2.Material;
import miuix.mgl2.Shader;
import miuix.mgl2.UniformBuffer;

public abstract class Emitter {
    protected final Shader mShader;
    public Material mMaterial;
    public UniformBuffer mUniformBuffer;
    private float mLifeMin;
    private float mLifeMax;
    private final float[] mScale = {1, 1, 1};
    private boolean mPreWarm;
    private float mFrequency;
    private float mStartSizeMin;
    private float mStartSizeMax;

    public Emitter(Shader shader) {
        this.mShader = shader;
        this.mMaterial = new Material(0, shader.getContext(), shader);
    }

    public void setLife(float min, float max) {
        mLifeMin = min;
        mLifeMax = max;
    }

    public void setScale(float x, float y, float z) {
        mScale[0] = x;
        mScale[1] = y;
        mScale[2] = z;
    }

    public void enablePreWarm(boolean enable) {
        mPreWarm = enable;
    }

    public void setFrequency(float frequency) {
        mFrequency = frequency;
    }

    public void setStartSize(float min, float max) {
        mStartSizeMin = min;
        mStartSizeMax = max;
    }

    // Before each compute pass.
    public void onPreCompute() {
    }

    public void onDestroy() {
    }
}

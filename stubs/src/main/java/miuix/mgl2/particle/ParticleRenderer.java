// Stand-in for the GL library's particle system (miuix.mgl2.particle.ParticleRenderer): runs the
// emitter's pre-compute step on each draw; nothing is rendered.
package miuix.mgl2.particle;

import miuix.mgl2.Camera;

public class ParticleRenderer {
    private final Emitter mEmitter;
    private final Effector mEffector;
    private final Painter mPainter;
    private float mLastTime;

    public ParticleRenderer(Emitter emitter, Effector effector, Painter painter) {
        this.mEmitter = emitter;
        this.mEffector = effector;
        this.mPainter = painter;
    }

    // time is the scene time in seconds; a null camera draws in the scene's own view.
    public void draw(float time, Camera camera) {
        if (mEmitter != null) {
            mEmitter.onPreCompute();
        }
        mLastTime = time;
    }
}

/*
 * Builds and runs a GPU particle system from Emitter, Effector and Painter child nodes. build
 * compiles the painter shader, taken by name from the scene or compiled from vertex and fragment
 * sources, then compiles the emitter and effector compute shaders and builds their uniform
 * buffers. It wires all three into a ParticleRenderer. update refreshes each part's
 * expression-driven parameters and buffers, then draws the renderer at the scene's time. The inner
 * classes extend the particle library's Emitter, Effector and Painter and read the outer element's
 * root variables and scene.
 */
package com.miui.maml.elements.mgl;

import com.miui.maml.ScreenContext;
import com.miui.maml.ScreenElementRoot;
import com.miui.maml.data.Expression;
import com.miui.maml.util.Utils;

import java.util.HashMap;
import java.util.Map;

import miuix.mgl2.MglContext;
import miuix.mgl2.Shader;
import miuix.mgl2.UniformBuffer;
import miuix.mgl2.particle.Effector;
import miuix.mgl2.particle.Emitter;
import miuix.mgl2.particle.Painter;
import miuix.mgl2.particle.ParticleRenderer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ParticlePainterElement extends GLElement {
    private final GLSceneScreenElement mGL;
    /**
     * These stay null until build gets far enough to create them; update null-checks each one, so
     * a partial build still runs safely frame to frame.
     */
    ParticleEmitter mEmitter;
    ParticlePainter mPainter;
    ParticleEffector mEffector;
    ParticleRenderer mRenderer;

    public ParticlePainterElement(Element root, ScreenElementRoot r, GLSceneScreenElement gl) {
        super(root, r);
        mGL = gl;
    }

    @Override
    public void build(MglContext context) {
        ScreenContext sc = getContext();
        Element emitter = Utils.getChild(mNode, "Emitter");
        Element effector = Utils.getChild(mNode, "Effector");
        Element painter = Utils.getChild(mNode, "Painter");
        // All three child nodes are required; if any is missing nothing is built and update does
        // nothing.
        if (emitter == null || effector == null || painter == null) {
            return;
        }
        String src = emitter.getAttribute("src");
        String src1 = effector.getAttribute("src");
        String painter_shader_name = painter.getAttribute("shader");
        // A named scene shader takes priority over the vertex and fragment attributes; if the name
        // is unknown or its shader is null, mPainter stays null but the emitter and effector are
        // still built.
        if (!painter_shader_name.isEmpty()) {
            ShaderElement element = mGL.getShader(painter_shader_name);
            if (element != null) {
                Shader shader = element.getShader();
                if (shader != null) {
                    mPainter = new ParticlePainter(shader, painter);
                }
            }
        } else {
            String vs = painter.getAttribute("vertex");
            String fs = painter.getAttribute("fragment");
            if (vs == null || fs == null) {
                return;
            }
            String vertexShader = GLUtils.loadShader(vs, sc);
            String fragmentShader = GLUtils.loadShader(fs, sc);
            // An empty loaded source ends the whole build, so the emitter and effector are not
            // created either.
            if (vertexShader.isEmpty() || fragmentShader.isEmpty()) {
                return;
            }
            Shader shader = Shader.Builder.create()
                    .type(Shader.ShaderType.VERTEX_FRAGMENT)
                    .vertexSource(vertexShader)
                    .fragmentSource(fragmentShader)
                    .cacheable(false)
                    .build(context);
            mPainter = new ParticlePainter(shader, painter);
        }
        if (src == null || src1 == null) {
            return;
        }
        String emitterCS = GLUtils.loadShader(src, sc);
        String effectorCS = GLUtils.loadShader(src1, sc);
        // Both compute sources must load; if either is empty, no emitter or effector is created
        // and no renderer exists.
        if (emitterCS.isEmpty() || effectorCS.isEmpty()) {
            return;
        }
        Shader shaderEmitter = Shader.Builder.create()
                .type(Shader.ShaderType.COMPUTE)
                .computeSource(emitterCS)
                .build(context);
        Shader shaderEffector = Shader.Builder.create()
                .type(Shader.ShaderType.COMPUTE)
                .computeSource(effectorCS)
                .build(context);
        // Each part is constructed before build is called on it, so its uniform buffers are bound
        // to a shader-backed object and its initial parameters are applied.
        mEmitter = new ParticleEmitter(shaderEmitter, emitter);
        mEmitter.build(context);
        mEffector = new ParticleEffector(shaderEffector, effector);
        mEffector.build(context);
        // Without a painter the emitter and effector still exist and are updated every frame, but
        // nothing is drawn because mRenderer stays null.
        if (mPainter == null) {
            return;
        }
        mRenderer = new ParticleRenderer(mEmitter, mEffector, mPainter);
    }

    @Override
    public void update() {
        if (mEmitter != null) mEmitter.update();
        if (mEffector != null) mEffector.update();
        if (mPainter != null) mPainter.update();
        // Parts are updated before drawing so the renderer sees this frame's parameters; time
        // comes from the scene.
        if (mRenderer != null) mRenderer.draw(mGL.mScene.getTime(), null);
    }

    public class ParticleEmitter extends Emitter {
        private final Expression mLife[];
        private final Expression mScale[];
        private final Expression mScaleExp[];
        private final boolean enablePreWarm;
        private final Expression mFrequency;
        /**
         * The plain frequency, scale and startSize values are applied once in init; the Exp
         * variants are re-evaluated on every update and override them when present.
         */
        private final Expression mFrequencyExp;
        private final Expression mStartSize[];
        private final Expression mStartSizeExp[];
        private final HashMap<String, UniformBufferElement> emitterUBO;

        public ParticleEmitter(Shader shader, Element root) {
            super(shader);
            emitterUBO = new HashMap<>();
            mLife = Expression.buildMultiple(mRoot.getVariables(), root.getAttribute("life"));
            mScale = Expression.buildMultiple(mRoot.getVariables(), root.getAttribute("scale"));
            mScaleExp = Expression.buildMultiple(mRoot.getVariables(), root.getAttribute("scaleExp"));
            // Pre-warm is on unless the node sets enablePreWarm to false.
            enablePreWarm = Utils.getAttrAsBool(root, "enablePreWarm", true);
            mFrequency = Expression.build(mRoot.getVariables(), root.getAttribute("frequency"));
            mFrequencyExp = Expression.build(mRoot.getVariables(), root.getAttribute("frequencyExp"));
            mStartSize = Expression.buildMultiple(mRoot.getVariables(), root.getAttribute("startSize"));
            mStartSizeExp = Expression.buildMultiple(mRoot.getVariables(), root.getAttribute("startSizeExp"));
            loadUniformBuffer(root);
        }

        private void loadUniformBuffer(Element root) {
            NodeList list = root.getElementsByTagName("UniformBuffer");
            for (int i = 0; i < list.getLength(); i++) {
                Element element = (Element) list.item(i);
                String name = element.getAttribute("name");
                if (name == null || name.isEmpty()) {
                    continue;
                }
                emitterUBO.put(name, new UniformBufferElement(element, mRoot));
            }
        }

        public void build(MglContext context) {
            for (Map.Entry<String, UniformBufferElement> set : emitterUBO.entrySet()) {
                UniformBufferElement element = set.getValue();
                String key = set.getKey();
                // EmitterParam is never built as its own buffer; in update its child values are
                // written into the emitter's own uniform buffer instead.
                if (key.equals("EmitterParam")) {
                    continue;
                } else {
                    element.build(context);
                    UniformBuffer buffer = element.buffer;
                    if (buffer != null) {
                        mMaterial.setUniformBuffer(key, buffer);
                    }
                }
            }
            // init runs after the buffers are bound and ends by calling update, so Exp values
            // apply before the first frame.
            init();
        }

        public void init() {
            if (mLife != null && mLife.length >= 1) {
                // A single life value is passed as both arguments; two or more values use the
                // first two, and any extras are ignored.
                if (mLife.length == 1) {
                    mEmitter.setLife((float) mLife[0].evaluate(), (float) mLife[0].evaluate());
                } else {
                    mEmitter.setLife((float) mLife[0].evaluate(), (float) mLife[1].evaluate());
                }
            }
            // Scale needs at least three values and startSize at least two; shorter lists are
            // skipped, leaving the library's values.
            if (mScale != null && mScale.length >= 3) {
                mEmitter.setScale((float) mScale[0].evaluate(), (float) mScale[1].evaluate(), (float) mScale[2].evaluate());
            }
            mEmitter.enablePreWarm(enablePreWarm);
            if (mFrequency != null) {
                mEmitter.setFrequency((float) mFrequency.evaluate());
            }
            if (mStartSize != null && mStartSize.length >= 2) {
                mEmitter.setStartSize((float) mStartSize[0].evaluate(), (float) mStartSize[1].evaluate());
            }
            update();
        }

        @Override
        public void onPreCompute() {

        }

        @Override
        public void onDestroy() {

        }

        /**
         * Called once from init and then every frame from the outer update; it does nothing while
         * mEmitter is null.
         */
        public void update() {
            if (mEmitter != null) {
                if (mFrequencyExp != null) {
                    mEmitter.setFrequency((float) mFrequencyExp.evaluate());
                }
                if (mStartSizeExp != null && mStartSizeExp.length >= 2) {
                    mEmitter.setStartSize((float) mStartSizeExp[0].evaluate(), (float) mStartSizeExp[1].evaluate());
                }
                if (mScaleExp != null && mScaleExp.length >= 3) {
                    mEmitter.setScale((float) mScaleExp[0].evaluate(), (float) mScaleExp[1].evaluate(), (float) mScaleExp[2].evaluate());
                }
                for (Map.Entry<String, UniformBufferElement> set : emitterUBO.entrySet()) {
                    UniformBufferElement element = set.getValue();
                    String key = set.getKey();
                    if (key.equals("EmitterParam")) {
                        GLUtils.updateUniformBuffer(element.mChildElement, mEmitter.mUniformBuffer, false);
                    } else {
                        set.getValue().update();
                    }
                }
            }
        }
    }


    public class ParticleEffector extends Effector {
        private final GLChildElement mChild;
        private final HashMap<String, UniformBufferElement> effectorUBO;

        public ParticleEffector(Shader shader, Element root) {
            super(shader);
            effectorUBO = new HashMap<>();
            // Holds the node's child values that update pushes into the effector's material.
            mChild = new GLChildElement(mRoot.getVariables(), root);
            loadUniformBuffer(root);
        }

        private void loadUniformBuffer(Element root) {
            NodeList list = root.getElementsByTagName("UniformBuffer");
            for (int i = 0; i < list.getLength(); i++) {
                Element element = (Element) list.item(i);
                String name = element.getAttribute("name");
                if (name == null || name.isEmpty()) {
                    continue;
                }
                effectorUBO.put(name, new UniformBufferElement(element, mRoot));
            }
        }

        /**
         * Unlike the emitter, every named buffer is built and bound here, with no name treated
         * specially.
         */
        public void build(MglContext context) {
            for (Map.Entry<String, UniformBufferElement> set : effectorUBO.entrySet()) {
                UniformBufferElement element = set.getValue();
                String key = set.getKey();
                element.build(context);
                UniformBuffer buffer = element.buffer;
                if (buffer != null) {
                    mMaterial.setUniformBuffer(key, buffer);
                }
            }
        }

        @Override
        public void onDestroy() {

        }

        public void update() {
            for (Map.Entry<String, UniformBufferElement> set : effectorUBO.entrySet()) {
                set.getValue().update();
            }
            // The material is updated only when the node has child values, so an effector without
            // them skips this call each frame.
            if (mMaterial != null && !mChild.mChild.isEmpty()) {
                GLUtils.updateMaterial(mMaterial, mChild, mGL, false);
            }
        }
    }


    public class ParticlePainter extends Painter {
        private final GLChildElement mChild;

        public ParticlePainter(Shader shader, Element root) {
            super(shader);
            // Holds the Painter node's child values that update pushes into the painter's
            // material.
            mChild = new GLChildElement(mRoot.getVariables(), root);
        }

        @Override
        public void onDestroy() {
        }

        public void update() {
            if (mMaterial != null && !mChild.mChild.isEmpty()) {
                GLUtils.updateMaterial(mMaterial, mChild, mGL, false);
            }
        }
    }
}

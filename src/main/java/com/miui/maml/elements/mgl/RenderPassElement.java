/*
 * Describes one render pass: a target texture plus the painters drawn into it. The constructor
 * reads the mask and deActive flags and creates Painter and ParticlePainter children. build
 * resolves the target, either a named render texture from the scene or the scene's screen target,
 * and then builds each painter. update activates that target, updates the painters in document
 * order and, if asked, deactivates it.
 */
package com.miui.maml.elements.mgl;

import com.miui.maml.ScreenElementRoot;
import com.miui.maml.util.Utils;

import java.util.ArrayList;

import miuix.mgl2.MglContext;
import miuix.mgl2.RenderTexture;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RenderPassElement extends GLElement {

    protected ArrayList<GLElement> mPainters = new ArrayList<>();
    private final GLSceneScreenElement mGL;
    private RenderTexture texture;
    /**
     * True when a mask attribute is present; update then passes mMask to the activation call.
     */
    private boolean hasMask;
    private int mMask;
    private boolean mDeActive;

    public RenderPassElement(Element node, ScreenElementRoot root, GLSceneScreenElement gl) {
        super(node, root);
        mGL = gl;
        init();
    }

    public void build(MglContext glContext) {
        String name = mNode.getAttribute("target");

        if (name != null && !name.isEmpty()) {
            RenderTextureElement render = mGL.getTexture(name);
            // Returning here skips building the painters and leaves texture unset, so update draws
            // nothing; a named target must already be built when this pass builds.
            if (render == null) {
                return;
            }
            if (render.texture == null) {
                return;
            }
            texture = render.texture;
        } else {
            texture = mGL.mScene.getScreenRT();
        }


        int size = this.mPainters.size();
        for (int i = 0; i < size; i++) {
            this.mPainters.get(i).build(glContext);
        }

    }

    public void init() {
        String mask = mNode.getAttribute("mask");
        hasMask = mask != null && !mask.isEmpty();
        if (hasMask) {
            // Read only when the attribute exists, with 1 as the default handed to the parser.
            mMask = Utils.getAttrAsInt(mNode, "mask", 1);
        }
        mDeActive = Utils.getAttrAsBool(mNode, "deActive", false);
        loadChild(mNode);
    }

    public void loadChild(Element node) {
        NodeList nodes = node.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node child = nodes.item(i);
            // 1 is the DOM ELEMENT_NODE type, so text and comment nodes are skipped; tags other
            // than the two painter kinds are ignored.
            if (child.getNodeType() != 1) {
                continue;
            }
            Element ele = (Element) child;
            final String tagName = ele.getTagName();
            switch (tagName) {
                case "Painter":
                    this.mPainters.add(new PainterElement(ele, mRoot, mGL));
                    break;
                case "ParticlePainter":
                    this.mPainters.add(new ParticlePainterElement(ele, mRoot, mGL));
                    break;
                default:
            }
        }
    }

    public void update() {
        if (texture != null) {
            if (hasMask) {
                texture.active(mMask);
            } else {
                texture.active();
            }
            for (int i = 0; i < mPainters.size(); i++) {
                mPainters.get(i).update();
            }
            // Without deActive the target stays active after the pass.
            if (mDeActive) {
                texture.deActive();
            }
        }
    }
}

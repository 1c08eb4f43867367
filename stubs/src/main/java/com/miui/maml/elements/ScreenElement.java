// Stand-in for the MAML engine's element base (com.miui.maml.elements.ScreenElement): an element made
// from one XML node on a root. It registers itself on the root by its name and runs the life cycle
// (init, tick, finish) the engine drives.
package com.miui.maml.elements;

import com.miui.maml.ScreenContext;
import com.miui.maml.ScreenElementRoot;
import com.miui.maml.data.Variables;

import org.w3c.dom.Element;

public abstract class ScreenElement {
    protected final ScreenElementRoot mRoot;
    protected final Element mNode;
    protected String mName;
    protected boolean mFinished;

    public ScreenElement(Element node, ScreenElementRoot root) {
        this.mRoot = root;
        this.mNode = node;
        if (node != null) {
            this.mName = node.getAttribute("name");
        }
        root.addElement(this);
    }

    public String getName() {
        return mName;
    }

    public String getAttr(Element ele, String name) {
        return ele.getAttribute(name);
    }

    public ScreenElementRoot getRoot() {
        return mRoot;
    }

    public ScreenContext getContext() {
        return mRoot.getContext();
    }

    public Variables getVariables() {
        return mRoot.getVariables();
    }

    public void init() {
        mFinished = false;
    }

    public void tick(long currentTime) {
        doTick(currentTime);
    }

    protected void doTick(long currentTime) {
    }

    public void finish() {
        mFinished = true;
    }

    // Runs the element's <Trigger action="..."> for the action.
    public void performAction(String action) {
        mRoot.runTriggers(mNode, action);
    }

    public void requestUpdate() {
        mRoot.requestUpdate();
    }
}

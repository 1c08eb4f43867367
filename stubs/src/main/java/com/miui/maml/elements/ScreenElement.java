// Stand-in for the MAML engine's element base (com.miui.maml.elements.ScreenElement): an element made
// from one XML node on a root. It registers itself on the root by its name and runs the life cycle
// (init, tick, pause/resume, finish) the engine drives.
package com.miui.maml.elements;

import com.miui.maml.ScreenContext;
import com.miui.maml.ScreenElementRoot;
import com.miui.maml.data.Expression;
import com.miui.maml.data.IndexedVariable;
import com.miui.maml.data.Variables;
import com.miui.maml.util.Utils;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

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

    public void pause() {
    }

    public void resume() {
    }

    public void finish() {
        mFinished = true;
    }

    // Runs the element's <Trigger action="..."> for the action (directly or under <Triggers>):
    // each <VariableCommand name expression type> sets a variable.
    public void performAction(String action) {
        if (mNode == null) {
            return;
        }
        NodeList triggers = mNode.getElementsByTagName("Trigger");
        for (int i = 0; i < triggers.getLength(); i++) {
            Element trigger = (Element) triggers.item(i);
            if (!Utils.isStringInList(action, trigger.getAttribute("action"), ",")) {
                continue;
            }
            NodeList commands = trigger.getElementsByTagName("VariableCommand");
            for (int j = 0; j < commands.getLength(); j++) {
                Element command = (Element) commands.item(j);
                Expression exp = Expression.build(getVariables(), command.getAttribute("expression"));
                if (exp == null) {
                    continue;
                }
                boolean isString = "string".equalsIgnoreCase(command.getAttribute("type"));
                new IndexedVariable(command.getAttribute("name"), getVariables(), !isString)
                        .set(isString ? (Object) exp.evaluateStr() : (Object) exp.evaluate());
            }
        }
        requestUpdate();
    }

    public void requestUpdate() {
        mRoot.requestUpdate();
    }
}

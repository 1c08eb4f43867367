// Stand-in for the MAML engine's variable binder base (com.miui.maml.data.VariableBinder): a
// <...Binder> node whose <Variable name type> children receive values from a data source.
package com.miui.maml.data;

import com.miui.maml.ScreenContext;
import com.miui.maml.ScreenElementRoot;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;

public abstract class VariableBinder {
    protected final ScreenElementRoot mRoot;
    protected final ArrayList<Variable> mVariables = new ArrayList<>();
    protected volatile boolean mFinished;
    protected boolean mPaused;
    protected final String mName;

    public VariableBinder(Element node, ScreenElementRoot root) {
        this.mRoot = root;
        this.mName = node == null ? null : node.getAttribute("name");
    }

    // Creates a variable for each <Variable> child.
    protected void loadVariables(Element node) {
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE && "Variable".equals(child.getNodeName())) {
                Variable variable = onLoadVariable((Element) child);
                if (variable != null) {
                    mVariables.add(variable);
                }
            }
        }
    }

    protected abstract Variable onLoadVariable(Element node);

    public ScreenContext getContext() {
        return mRoot.getContext();
    }

    public Variables getVariables() {
        return mRoot.getVariables();
    }

    // The bound values changed: the widget draws again.
    protected void onUpdateComplete() {
        mRoot.requestUpdate();
    }

    public void init() {
        mFinished = false;
        startQuery();
    }

    public void refresh() {
    }

    public void startQuery() {
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
    }

    public void finish() {
        mFinished = true;
    }

    // One bound variable: a number or a string, by its type attribute.
    public static class Variable {
        public static final int NUMBER = 0;
        public static final int STRING = 1;
        public final String mName;
        public final int mType;
        protected final IndexedVariable mVar;

        public Variable(Element node, Variables vars) {
            this(node.getAttribute("name"), node.getAttribute("type"), vars);
        }

        public Variable(String name, String type, Variables vars) {
            this.mName = name;
            this.mType = parseType(type);
            this.mVar = new IndexedVariable(name, vars, mType == NUMBER);
        }

        // "string" (or "str") is a string; anything else a number.
        public int parseType(String type) {
            return "string".equalsIgnoreCase(type) || "str".equalsIgnoreCase(type) ? STRING : NUMBER;
        }

        public void set(double value) {
            mVar.set(value);
        }

        public void set(Object value) {
            mVar.set(value);
        }
    }
}

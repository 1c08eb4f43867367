// Stand-in for the MAML engine's widget root (com.miui.maml.ScreenElementRoot). It does not render:
// it keeps the widget's context and variables, reads the package's manifest.xml on load, finds the
// named elements that were created on it, runs variable-setting triggers for actions and external
// commands, and forwards update requests to the view showing it.
package com.miui.maml;

import com.miui.maml.component.MamlView;
import com.miui.maml.data.Expression;
import com.miui.maml.data.IndexedVariable;
import com.miui.maml.data.Variables;
import com.miui.maml.elements.ScreenElement;
import com.miui.maml.util.MamlLog;
import com.miui.maml.util.Utils;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

public class ScreenElementRoot {
    private static final String LOG_TAG = "ScreenElementRoot";
    private final ScreenContext mContext;
    private final HashMap<String, ScreenElement> mElements = new HashMap<>();
    private MamlView.Config mMamlViewConfig;
    private MamlView mView;
    private Element mManifest;
    private float mResizeRadio;
    private float mScale = 1.0f;
    private String mFontPath;
    private boolean mKeepResource = true;
    private boolean mPaused;

    public ScreenElementRoot(ScreenContext context) {
        this.mContext = context;
    }

    public ScreenContext getContext() {
        return mContext;
    }

    public Variables getVariables() {
        return mContext.mVariables;
    }

    // Reads and parses the package's manifest.xml; false when it is missing or unreadable.
    public boolean load() {
        ResourceLoader loader = mContext.mResourceManager == null ? null : mContext.mResourceManager.getResourceLoader();
        byte[] bytes = loader == null ? null : loader.getBytes("manifest.xml");
        if (bytes == null) {
            MamlLog.e(LOG_TAG, "no manifest.xml");
            return false;
        }
        try {
            mManifest = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(bytes)).getDocumentElement();
            return true;
        } catch (Exception e) {
            MamlLog.e(LOG_TAG, "bad manifest.xml", e);
            return false;
        }
    }

    // Called by each named element as it is created.
    public void addElement(ScreenElement element) {
        if (element.getName() != null && !element.getName().isEmpty()) {
            mElements.put(element.getName(), element);
        }
    }

    public ScreenElement findElement(String name) {
        return mElements.get(name);
    }

    public float getScale() {
        return mScale;
    }

    public String getCurPackageName() {
        return mContext.mContext.getPackageName();
    }

    // Asks the view showing this root, if any, to draw again.
    public void requestUpdate() {
        MamlView view = mView;
        if (view != null) {
            view.postInvalidate();
        }
    }

    // An external command: the manifest's <ExternalCommands> triggers for it run.
    public void onCommand(String command) {
        if (mManifest == null) {
            return;
        }
        NodeList scopes = mManifest.getElementsByTagName("ExternalCommands");
        for (int i = 0; i < scopes.getLength(); i++) {
            runTriggers((Element) scopes.item(i), command);
        }
    }

    public void onPause() {
        mPaused = true;
    }

    public void onResume() {
        mPaused = false;
        requestUpdate();
    }

    // Ends every element; the root is not used again.
    public void finish() {
        for (ScreenElement element : mElements.values()) {
            element.finish();
        }
        mElements.clear();
        mView = null;
    }

    // Runs the <Trigger action="..."> under scope whose action list has the action: each
    // <VariableCommand name expression type> sets a variable.
    public void runTriggers(Element scope, String action) {
        if (scope == null) {
            return;
        }
        NodeList triggers = scope.getElementsByTagName("Trigger");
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

    public void setView(MamlView view) {
        this.mView = view;
    }

    public void setResizeRadio(float radio) {
        this.mResizeRadio = radio;
    }

    public void setMamlViewConfig(MamlView.Config config) {
        this.mMamlViewConfig = config;
    }

    public void setFontpath(String path) {
        this.mFontPath = path;
    }

    public void setKeepResource(boolean keep) {
        this.mKeepResource = keep;
    }
}

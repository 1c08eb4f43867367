// Stand-in for the MAML engine's view-hosting element base
// (com.miui.maml.elements.ViewHolderScreenElement): an element that shows an Android view, on the
// layer its "layer" attribute names (0 below the widget's drawing, 1 above).
package com.miui.maml.elements;

import android.view.View;

import com.miui.maml.ScreenElementRoot;
import com.miui.maml.util.Utils;

import org.w3c.dom.Element;

public abstract class ViewHolderScreenElement extends ScreenElement {
    protected int mLayer;

    public ViewHolderScreenElement(Element node, ScreenElementRoot root) {
        super(node, root);
        mLayer = Utils.getAttrAsInt(node, "layer", 0);
    }

    public abstract View getView();

    // Whether the hosted view ticks at the widget's frame rate.
    public boolean shouldUseMamlFrameRate() {
        return true;
    }
}

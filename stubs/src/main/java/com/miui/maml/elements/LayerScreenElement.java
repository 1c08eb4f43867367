// Stand-in for the MAML engine's layer element (com.miui.maml.elements.LayerScreenElement): a
// group drawn on its own layer, whose attributes (e.g. blur) its holders read.
package com.miui.maml.elements;

import com.miui.maml.ScreenElementRoot;

import org.w3c.dom.Element;

public class LayerScreenElement extends ScreenElement {
    public static final String TAG_NAME = "Layer";

    public LayerScreenElement(Element node, ScreenElementRoot root) {
        super(node, root);
    }
}

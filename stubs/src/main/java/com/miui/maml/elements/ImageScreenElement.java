// Stand-in for the MAML engine's <Image> element (com.miui.maml.elements.ImageScreenElement): holds
// the bitmap its src attribute names.
package com.miui.maml.elements;

import com.miui.maml.ScreenElementRoot;

import org.w3c.dom.Element;

public class ImageScreenElement extends ScreenElement {
    public static final String TAG_NAME = "Image";
    private final BitmapProvider mBitmapProvider;

    public ImageScreenElement(Element node, ScreenElementRoot root) {
        super(node, root);
        mBitmapProvider = BitmapProvider.create(root, node.getAttribute("srcType"));
        mBitmapProvider.init(node.getAttribute("src"));
    }

    public BitmapProvider.VersionedBitmap getBitmap(String src) {
        return mBitmapProvider.getBitmap(src, false, -1, -1);
    }
}

/*
 * A TextureView that acts as its own GL view holder. getView returns itself. The element and root
 * constructor arguments and the init, background and z-order hooks are ignored.
 */
package com.miui.maml.elements.mgl;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

import com.miui.maml.ScreenElementRoot;
import com.miui.maml.data.Variables;

import org.w3c.dom.Element;

public class GLTextureView extends TextureView implements IGLViewHolder {
    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Element e, ScreenElementRoot root, Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void init(Variables variables) {
    }

    @Override
    public void setViewBackgroundColor(int color) {
    }

    @Override
    public void setViewZOrderOnTop(boolean onTop) {
    }
}

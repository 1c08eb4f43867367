/*
 * A RenderViewLayout that acts as its own GL view holder. On the texture path the scene element
 * attaches a TextureView to it. The element and root arguments and the init, background and
 * z-order hooks are ignored.
 */
package com.miui.maml.elements.mgl;

import android.content.Context;
import android.view.View;

import com.miui.maml.ScreenElementRoot;
import com.miui.maml.data.Variables;

import miuix.mgl2.android.view.RenderViewLayout;

import org.w3c.dom.Element;

public class GLTextureContainerView extends RenderViewLayout implements IGLViewHolder {
    public GLTextureContainerView(Context context) {
        super(context);
    }

    public GLTextureContainerView(Element e, ScreenElementRoot root, Context context) {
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

/*
 * A SurfaceView that acts as its own GL view holder. Only the z-order hook does anything. The XML
 * element and root passed to the second constructor are ignored.
 */
package com.miui.maml.elements.mgl;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.miui.maml.ScreenElementRoot;
import com.miui.maml.data.Variables;

import org.w3c.dom.Element;

class GLSurfaceView extends SurfaceView implements IGLViewHolder {
    public GLSurfaceView(Context context) {
        super(context);
    }

    public GLSurfaceView(Element e, ScreenElementRoot root, Context context) {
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
        // The scene element calls this only when the element's layer is 1.
        setZOrderOnTop(onTop);
    }
}

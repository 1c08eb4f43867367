/*
 * Lets the scene element treat a surface-backed or a texture-backed view the same way.
 */
package com.miui.maml.elements.mgl;

import android.view.View;

import com.miui.maml.data.Variables;

public interface IGLViewHolder {
    View getView();

    void init(Variables variables);

    void setViewBackgroundColor(int i);

    void setViewZOrderOnTop(boolean z);
}

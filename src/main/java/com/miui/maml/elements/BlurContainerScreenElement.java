/*
 * Backs a BlurContainer element with a placeholder TextView, which the blur holder re-blurs on
 * every tick after being attached to the element's XML at construction.
 */
package com.miui.maml.elements;

import android.view.View;
import android.widget.TextView;

import com.miui.maml.ScreenElementRoot;
import com.miui.maml.util.MiContainerBlurHolder;

import org.w3c.dom.Element;

public class BlurContainerScreenElement extends ViewHolderScreenElement {
    public static final String TAG_NAME = "BlurContainer";
    private MiContainerBlurHolder mMiContainerBlurHolder = new MiContainerBlurHolder();
    private View mView;

    public BlurContainerScreenElement(Element ele, ScreenElementRoot root) {
        super(ele, root);
        this.mView = new TextView(root.getContext().mContext);
        // 2 is View.IMPORTANT_FOR_ACCESSIBILITY_NO, so accessibility services skip this
        // placeholder view.
        this.mView.setImportantForAccessibility(2);
        this.mMiContainerBlurHolder.attach(ele, this);
    }

    public void doTick(long currentTime) {
        super.doTick(currentTime);
        // The blur is reapplied on every tick, after the base class has done its own tick work.
        this.mMiContainerBlurHolder.blurContainer(this.mView);
    }

    public View getView() {
        return this.mView;
    }

    public String getAttr(Element ele, String name) {
        return super.getAttr(ele, name);
    }
}

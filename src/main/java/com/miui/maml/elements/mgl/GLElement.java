/*
 * Base for GL scene elements, holding the root, the source XML node and the name. build, init and
 * update are empty hooks that subclasses such as CameraElement override and GLScene calls.
 */
package com.miui.maml.elements.mgl;

import android.text.TextUtils;

import com.miui.maml.ScreenContext;
import com.miui.maml.ScreenElementRoot;

import miuix.mgl2.MglContext;

import org.w3c.dom.Element;

public class GLElement
{
    protected ScreenElementRoot mRoot;
    protected Element           mNode;
    protected String            mName;
    protected boolean           mHasName;

    public GLElement(Element element, ScreenElementRoot screenelementroot)
    {
        mRoot = screenelementroot;
        mNode = element;
        mName = element.getAttribute("name");
        // A missing name attribute yields an empty string from getAttribute, so mHasName is false
        // and named outputs are skipped.
        mHasName = !TextUtils.isEmpty(mName);
    }

    public void build(MglContext mglcontext)
    {

    }

    public ScreenContext getContext()
    {
        return mRoot.getContext();
    }

    public void init()
    {

    }

    public void update()
    {

    }

}

/*
 * Wraps an mgl2 Camera configured from XML attributes, and for named cameras publishes the view,
 * projection and combined view-projection matrices as 16-element number arrays. Attributes without
 * the Exp suffix are applied once in init, while the fov, clip and eye/center/up attributes ending
 * in Exp are re-evaluated on every update. The camera exists only after build, which then runs
 * init, and init ends with update, so Exp values overwrite the plain ones from the first pass.
 * Each update finishes by copying the current matrices into the published arrays.
 */
package com.miui.maml.elements.mgl;

import com.miui.maml.ScreenElementRoot;
import com.miui.maml.data.Expression;
import com.miui.maml.data.IndexedVariable;
import com.miui.maml.data.VariableType;
import com.miui.maml.data.Variables;

import miuix.mgl2.Camera;
import miuix.mgl2.MglContext;

import org.w3c.dom.Element;

import text.Interpolation;

public class CameraElement
        extends GLElement
{
    public Camera mCamera;
    /**
     * Look-at vectors; lookAt runs only when all three are present, so a lone eye or center is
     * ignored.
     */
    Expression mEye[], mCenter[], mUp[];
    Expression mEyeExp[], mCenterExp[], mUpExp[];
    Expression mFov, mNearClip, mFarClip;
    Expression mFovExp, mNearClipExp, mFarClipExp;
    IndexedVariable mViewMatrixVar, mProjectionMatrixVar, mVPMatrixVar;

    public CameraElement(Element element, ScreenElementRoot screenelementroot)
    {
        super(element, screenelementroot);
        // Matrices are published only for named cameras, and setVariable checks the same flag, so
        // unnamed cameras never touch these variables.
        if (mHasName)
        {
            Variables variables = screenelementroot.getVariables();
            String s = Interpolation.concat(mName, ".v");
            String s1 = Interpolation.concat(mName, ".p");
            String s2 = Interpolation.concat(mName, ".vp");
            mViewMatrixVar = new IndexedVariable(s, variables, false);
            VariableType type = VariableType.NUM_ARR;
            // Each array gets 16 slots, one per element of a 4x4 matrix, under the camera name
            // joined with .v, .p or .vp.
            variables.createArray(s, 16, type.mTypeClass);
            mProjectionMatrixVar = new IndexedVariable(s1, variables, false);
            variables.createArray(s1, 16, type.mTypeClass);
            mVPMatrixVar = new IndexedVariable(s2, variables, false);
            variables.createArray(s2, 16, type.mTypeClass);
        }
        mFov = Expression.build(screenelementroot.getVariables(),
                element.getAttribute("fov"));
        mNearClip = Expression.build(screenelementroot.getVariables(),
                element.getAttribute("nearClip"));
        mFarClip = Expression.build(screenelementroot.getVariables(),
                element.getAttribute("farClip"));
        mEye = Expression.buildMultiple(screenelementroot.getVariables(),
                element.getAttribute("eye"));
        mCenter = Expression.buildMultiple(screenelementroot.getVariables(),
                element.getAttribute("center"));
        mUp = Expression.buildMultiple(screenelementroot.getVariables(),
                element.getAttribute("up"));
        mEyeExp = Expression
                .buildMultiple(screenelementroot.getVariables(),
                        element.getAttribute("eyeExp"));
        mCenterExp = Expression.buildMultiple(screenelementroot.getVariables(),
                element.getAttribute("centerExp"));
        mUpExp = Expression.buildMultiple(screenelementroot.getVariables(),
                element.getAttribute("upExp"));
        mFovExp = Expression.build(screenelementroot.getVariables(),
                element.getAttribute("fovExp"));
        mNearClipExp = Expression.build(screenelementroot.getVariables(),
                element.getAttribute("nearClipExp"));
        mFarClipExp = Expression.build(screenelementroot.getVariables(),
                element.getAttribute("farClipExp"));
    }

    @Override
    public void build(MglContext mglcontext)
    {
        // The camera needs the MglContext, so it is created here rather than in the constructor;
        // init, lookAt, setViewSize and update all dereference mCamera and fail if called before
        // build.
        mCamera = Camera.Builder.create().build(mglcontext);
        init();
    }

    @Override
    public void init()
    {
        if (mFov != null)
            mCamera.setFov((float) mFov.evaluate());
        if (mNearClip != null)
            mCamera.setNearClip((float) mNearClip.evaluate());
        if (mFarClip != null)
            mCamera.setFarClip((float) mFarClip.evaluate());
        if (mEye != null && mCenter != null && mUp != null)
        {
            float f[] = GLUtils.getFloatArray(mEye);
            float f1[] = GLUtils.getFloatArray(mCenter);
            float f2[] = GLUtils.getFloatArray(mUp);
            mCamera.lookAt(f, f1, f2);
        }
        // update runs last, so fov, clip and look-at values from the Exp attributes win over the
        // plain ones whenever both are given.
        update();
    }

    /**
     * Overrides the look-at directly and republishes the matrices at once; the next update
     * replaces it again if all three Exp vectors are set.
     */
    public void lookAt(float f[], float f1[], float f2[])
    {
        mCamera.lookAt(f, f1, f2);
        setVariable();
    }

    public void setVariable()
    {
        if (mHasName)
        {
            float vm[] = mCamera.getViewMatrix().getData();
            float pm[] = mCamera.getProjectionMatrix().getData();
            float vm2[] = mCamera.getVPMatrix().getData();
            for (int i = 0; i < vm.length; i++)
                mViewMatrixVar.setArr(i, vm[i]);
            for (int i = 0; i < pm.length; i++)
                mProjectionMatrixVar.setArr(i, pm[i]);
            for (int i = 0; i < vm2.length; i++)
                mVPMatrixVar.setArr(i, vm2[i]);
        }
    }

    /**
     * Forwarded unchanged; GLScene calls it with the surface width and height on each surface
     * change.
     */
    public void setViewSize(float f, float f1)
    {
        mCamera.setViewSize(f, f1);
    }

    @Override
    public void update()
    {
        if (mFovExp != null)
            mCamera.setFov((float) mFovExp.evaluate());
        if (mNearClipExp != null)
            mCamera.setNearClip((float) mNearClipExp.evaluate());
        if (mFarClipExp != null)
            mCamera.setFarClip((float) mFarClipExp.evaluate());
        // Only a complete set of eye, center and up Exp vectors re-aims the camera each frame;
        // otherwise the last look-at stays in place.
        if (mEyeExp != null && mCenterExp != null && mUpExp != null)
        {
            float f[] = GLUtils.getFloatArray(mEyeExp);
            float f1[] = GLUtils.getFloatArray(mCenterExp);
            float f2[] = GLUtils.getFloatArray(mUpExp);
            mCamera.lookAt(f, f1, f2);
        }
        setVariable();
    }
}

/*
 * Wraps an MGL Transform and drives its rotation, position and scale from expressions. The
 * eulerAngle, position and scale attributes are applied once in init. The *Exp variants are
 * re-evaluated on every update. For a named element, each setter also mirrors the transform into
 * variables: name.ltw holds the local-to-world matrix, name.p the local position and name.s the
 * local scale. build must run before init, update or any setter, because all of them use the
 * Transform that build creates.
 */
package com.miui.maml.elements.mgl;

import com.miui.maml.ScreenElementRoot;
import com.miui.maml.data.Expression;
import com.miui.maml.data.IndexedVariable;
import com.miui.maml.data.VariableType;
import com.miui.maml.data.Variables;

import miuix.mgl2.MglContext;
import miuix.mgl2.Transform;

import org.w3c.dom.Element;

public class TransformElement extends GLElement {
    public Transform mTransform;

    /**
     * These are created only for named elements, and every setter checks mHasName before writing
     * to them.
     */
    IndexedVariable mLocalToWorldMatrixVar;
    IndexedVariable mLocalPositionVar;
    IndexedVariable mLocalScaleVar;

    Expression[] mEulerAngle;
    Expression[] mPosition;
    Expression[] mScale;

    /**
     * Evaluated again on each update, unlike the arrays above, which init reads once.
     */
    Expression[] mEulerAngleExp;
    Expression[] mPositionExp;
    Expression[] mScaleExp;

    public TransformElement(Element ele, ScreenElementRoot root) {
        super(ele, root);
        mEulerAngle = Expression.buildMultiple(root.getVariables(), ele.getAttribute("eulerAngle"));
        mPosition = Expression.buildMultiple(root.getVariables(), ele.getAttribute("position"));
        mScale = Expression.buildMultiple(root.getVariables(), ele.getAttribute("scale"));

        mEulerAngleExp = Expression.buildMultiple(root.getVariables(), ele.getAttribute("eulerAngleExp"));
        mPositionExp = Expression.buildMultiple(root.getVariables(), ele.getAttribute("positionExp"));
        mScaleExp = Expression.buildMultiple(root.getVariables(), ele.getAttribute("scaleExp"));

        if (mHasName) {
            Variables var = root.getVariables();
            String nameLtw = mName + ".ltw";
            String namePos = mName + ".p";
            String nameScale = mName + ".s";
            mLocalToWorldMatrixVar = new IndexedVariable(nameLtw, var, false);
            // Sixteen slots hold the 4x4 matrix that updateLocalToWorld copies. The p and s arrays
            // get three slots each, for x, y and z.
            var.createArray(nameLtw, 16, VariableType.NUM_ARR.mTypeClass);
            mLocalPositionVar = new IndexedVariable(namePos, var, false);
            var.createArray(namePos, 3, VariableType.NUM_ARR.mTypeClass);
            mLocalScaleVar = new IndexedVariable(nameScale, var, false);
            var.createArray(nameScale, 3, VariableType.NUM_ARR.mTypeClass);
        }
    }

    private void updateLocalToWorld() {
        // Copied again after every change, because rotation, position and scale all feed this
        // matrix.
        float[] mat = mTransform.getLocalToWorldMatrix().getData();
        for (int i = 0; i < mat.length; i++) {
            mLocalToWorldMatrixVar.setArr(i, mat[i]);
        }
    }

    @Override
    public void build(MglContext context) {
        mTransform = Transform.make(context);
    }

    @Override
    public void init() {
        // Fewer than three expressions skip the component, and any extra ones are ignored. For
        // example, expressions evaluating to 0, 90 and 0 call setLocalEulerAngle(0, 90, 0).
        if (mEulerAngle != null && mEulerAngle.length >= 3) {
            setLocalEulerAngle((float) mEulerAngle[0].evaluate(), (float) mEulerAngle[1].evaluate(), (float) mEulerAngle[2].evaluate());
        }
        if (mPosition != null && mPosition.length >= 3) {
            setLocalPosition((float) mPosition[0].evaluate(), (float) mPosition[1].evaluate(), (float) mPosition[2].evaluate());
        }
        if (mScale != null && mScale.length >= 3) {
            setLocalScale((float) mScale[0].evaluate(), (float) mScale[1].evaluate(), (float) mScale[2].evaluate());
        }
    }

    public void setLocalEulerAngle(float x, float y, float z) {
        mTransform.setLocalEulerAngle(x, y, z);
        // No variable holds the angles; only the matrix is republished.
        if (mHasName) {
            updateLocalToWorld();
        }
    }

    public void setLocalPosition(float x, float y, float z) {
        mTransform.setLocalPosition(x, y, z);
        if (mHasName) {
            updateLocalToWorld();
            // The position is read back from the Transform, not taken from the arguments, so
            // name.p shows what the Transform stores.
            float[] pos = mTransform.getLocalPosition().getData();
            for (int i = 0; i < pos.length; i++) {
                mLocalPositionVar.setArr(i, pos[i]);
            }
        }
    }

    public void setLocalScale(float x, float y, float z) {
        mTransform.setLocalScale(x, y, z);
        if (mHasName) {
            updateLocalToWorld();
            float[] scl = mTransform.getLocalScale().getData();
            for (int i = 0; i < scl.length; i++) {
                mLocalScaleVar.setArr(i, scl[i]);
            }
        }
    }

    @Override
    public void update() {
        // Applied in the order angle, position, scale. Each setter that runs refreshes name.ltw,
        // so the matrix can be rewritten up to three times per update.
        if (mEulerAngleExp != null && mEulerAngleExp.length >= 3) {
            setLocalEulerAngle((float) mEulerAngleExp[0].evaluate(), (float) mEulerAngleExp[1].evaluate(), (float) mEulerAngleExp[2].evaluate());
        }
        if (mPositionExp != null && mPositionExp.length >= 3) {
            setLocalPosition((float) mPositionExp[0].evaluate(), (float) mPositionExp[1].evaluate(), (float) mPositionExp[2].evaluate());
        }
        if (mScaleExp != null && mScaleExp.length >= 3) {
            setLocalScale((float) mScaleExp[0].evaluate(), (float) mScaleExp[1].evaluate(), (float) mScaleExp[2].evaluate());
        }
    }
}

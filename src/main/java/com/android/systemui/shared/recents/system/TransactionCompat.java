/*
 * Wraps one SurfaceControl.Transaction so callers can queue changes on SurfaceControlCompat layers
 * and commit them together with apply(). Every setter returns this for chaining. Calls that may be
 * missing on the running platform go through reflection. deferAnimation is probed once in the
 * static block, and setMiCornerRadii falls back to a single radius when its reflective call
 * returns null. remove and reparent check the layer's validity, and setRelativeLayer checks only
 * relativeTo. The other methods read sc.mSurfaceControl directly, so a null sc throws
 * NullPointerException.
 */
package com.android.systemui.shared.recents.system;

import K2.RemoveHelper;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.SurfaceControl;

import com.android.systemui.shared.recents.utilities.ReflectUtils;

public class TransactionCompat {

    /**
     * True when Transaction has a deferAnimation(SurfaceControl, int) method returning void. It is
     * computed once when the class loads, so each call skips the lookup.
     */
    private static final boolean HAS_METHOD_DEFER_ANIMATION;

    static {
        Class[] params = new Class[2];
        params[0] = SurfaceControl.class;
        params[1] = int.class;
        String signature = ReflectUtils.getMethodSignature(void.class, params);
        HAS_METHOD_DEFER_ANIMATION = ReflectUtils.getMethod(
                SurfaceControl.Transaction.class,
                "deferAnimation",
                signature,
                params) != null;
    }

    /**
     * Nine-float scratch array that setMatrix passes to the platform call, reused on every call
     * instead of allocating a new one.
     */
    final float[]                      mTmpValues  = new float[9];
    final SurfaceControl.Transaction   mTransaction;
    /**
     * Eight slots holding two equal entries per corner, in the order top-left, top-right,
     * bottom-right, bottom-left. Each setMiCornerRadii call overwrites them.
     */
    float[]                            mCornerRadii=new float[8];

    public TransactionCompat() {
        mTransaction = new SurfaceControl.Transaction();
    }

    public void apply() {
        mTransaction.apply();
    }

    public TransactionCompat deferAnimation(SurfaceControlCompat sc,int frameNumber){
        // Without the method, the call queues nothing and still returns this.
        if (HAS_METHOD_DEFER_ANIMATION) {
            ReflectUtils.invokeObject(
                    SurfaceControl.Transaction.class,
                    mTransaction,
                    "deferAnimation",
                    void.class,
                    new Class[]{SurfaceControl.class, int.class},
                    new Object[]{sc.mSurfaceControl, frameNumber});
        }
        return this;
    }

    public TransactionCompat hide(SurfaceControlCompat sc) {
        mTransaction.hide(sc.mSurfaceControl);
        return this;
    }

    /**
     * A null or invalid layer is ignored instead of causing an exception.
     */
    public TransactionCompat remove(SurfaceControlCompat sc) {
        if (sc != null && sc.isValid()) {
            RemoveHelper.handle.invoke(mTransaction, sc.mSurfaceControl);
        }
        return this;
    }

    /**
     * Unlike remove, bad input throws the checked IllegalParamsException. Its message includes the
     * offending wrapper's string form, or null.
     */
    public TransactionCompat reparent(
            SurfaceControlCompat sc, SurfaceControlCompat newParent) throws IllegalParamsException {
        if (sc == null || !sc.isValid()) {
            throw new IllegalParamsException("sc invalid -> " + sc);
        }
        if (newParent == null || !newParent.isValid()) {
            throw new IllegalParamsException("parent invalid -> " + newParent);
        }
        mTransaction.reparent(sc.mSurfaceControl, newParent.mSurfaceControl);
        return this;
    }

    public TransactionCompat setAlpha(SurfaceControlCompat sc, float alpha) {
        mTransaction.setAlpha(sc.mSurfaceControl, alpha);
        return this;
    }

    public TransactionCompat setCornerRadius(SurfaceControlCompat sc, float cornerRadius) {
        mTransaction.setCornerRadius(sc.mSurfaceControl, cornerRadius);
        return this;
    }

    /**
     * Queues nothing; it only returns this, so it can stay in a call chain.
     */
    public TransactionCompat setEarlyWakeup(){
        return this;
    }

    public TransactionCompat setLayer(SurfaceControlCompat sc, int z) {
        mTransaction.setLayer(sc.mSurfaceControl, z);
        return this;
    }

    public TransactionCompat setMatrix(SurfaceControlCompat sc, Matrix matrix) {
        // The platform call fills mTmpValues from the matrix, so the array is overwritten on each
        // call.
        mTransaction.setMatrix(sc.mSurfaceControl, matrix, mTmpValues);
        return this;
    }

    public TransactionCompat setMiCornerRadii(SurfaceControlCompat sc, float topLeftRadius,
            float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        mCornerRadii[0] = topLeftRadius;
        mCornerRadii[1] = topLeftRadius;
        mCornerRadii[2] = topRightRadius;
        mCornerRadii[3] = topRightRadius;
        mCornerRadii[4] = bottomRightRadius;
        mCornerRadii[5] = bottomRightRadius;
        mCornerRadii[6] = bottomLeftRadius;
        mCornerRadii[7] = bottomLeftRadius;
        // A null result from the reflective call takes the fallback, which applies one radius to
        // all corners. For example, radii 8, 12, 16, 20 become min(8, 16) = 8.
        if (ReflectUtils.invokeObject(
                SurfaceControl.Transaction.class,
                mTransaction,
                "setMiCornerRadii",
                SurfaceControl.Transaction.class,
                new Class[]{SurfaceControl.class, float[].class},
                new Object[]{sc.mSurfaceControl, mCornerRadii}) == null) {
            // fall back method
            setCornerRadius(sc, Math.min(topLeftRadius, bottomRightRadius));
        }
        return this;
    }

    public TransactionCompat setRelativeLayer(SurfaceControlCompat sc, SurfaceControlCompat relativeTo, int z) {
        // If relativeTo is null or invalid, nothing is queued. sc itself is not checked here.
        if (relativeTo != null && relativeTo.isValid()) {
            mTransaction.setRelativeLayer(sc.mSurfaceControl, relativeTo.mSurfaceControl, z);
        }
        return this;
    }

    public TransactionCompat setWindowCrop(SurfaceControlCompat sc, Rect crop) {
        mTransaction.setWindowCrop(sc.mSurfaceControl, crop);
        return this;
    }

    public TransactionCompat show(SurfaceControlCompat sc) {
        mTransaction.show(sc.mSurfaceControl);
        return this;
    }

    public static class IllegalParamsException extends Exception {
        public IllegalParamsException(String msg) {
            super(msg);
        }
    }
}

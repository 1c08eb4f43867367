/*
 * Wraps SurfaceControl.Builder and SurfaceControl.Transaction so that setContainerLayer and remove
 * are called by reflection. Each wrapper holds the original object. Its reflective call returns
 * the wrapper itself, so calls can be chained. unbox returns that same object for normal API use
 * once the reflective steps are done.
 */
package com.android.hideapi;

import android.view.SurfaceControl;

import com.android.systemui.shared.recents.utilities.ReflectUtils;

public class SurfaceControlExpose {
    public static class BuilderExpose {
        private final SurfaceControl.Builder instance;

        private BuilderExpose(SurfaceControl.Builder builder) {
            instance = builder;
        }

        public static BuilderExpose box(SurfaceControl.Builder builder) {
            return new BuilderExpose(builder);
        }

        /**
         * The call is made only for its effect on the wrapped builder; any value it returns is
         * dropped, and this wrapper is returned instead.
         */
        public BuilderExpose setContainerLayer() {
            ReflectUtils.callObjectMethod(instance, SurfaceControl.Builder.class, "setContainerLayer", new Class[]{});
            return this;
        }

        public SurfaceControl.Builder unbox() {
            return instance;
        }
    }

    public static class TransactionExpose {
        private final SurfaceControl.Transaction instance;

        private TransactionExpose(SurfaceControl.Transaction transaction) {
            instance = transaction;
        }

        public static TransactionExpose box(SurfaceControl.Transaction transaction) {
            return new TransactionExpose(transaction);
        }

        /**
         * surfaceControl is the single argument, matched against a parameter type of
         * SurfaceControl; returning this lets further removals be chained before unbox.
         */
        public TransactionExpose remove(SurfaceControl surfaceControl) {
            ReflectUtils.callObjectMethod(instance, SurfaceControl.Transaction.class, "remove", new Class[]{SurfaceControl.class}, surfaceControl);
            return this;
        }

        public SurfaceControl.Transaction unbox() {
            return instance;
        }
    }

}

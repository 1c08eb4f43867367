/*
 * Wraps an IRemoteTransitionFinishedCallback so that its onTransitionFinished method is called by
 * reflection rather than directly. box wraps a callback, onTransitionFinished forwards both
 * transactions to it, and unbox hands back the same callback object.
 */
package com.android.hideapi;

import android.view.SurfaceControl;
import android.window.IRemoteTransitionFinishedCallback;
import android.window.WindowContainerTransaction;

import com.android.systemui.shared.recents.utilities.ReflectUtils;

public class IRemoteTransitionFinishedCallbackExpose {
    private final IRemoteTransitionFinishedCallback instance;

    private IRemoteTransitionFinishedCallbackExpose(IRemoteTransitionFinishedCallback callback) {
        instance = callback;
    }

    public static IRemoteTransitionFinishedCallbackExpose box(IRemoteTransitionFinishedCallback callback) {
        return new IRemoteTransitionFinishedCallbackExpose(callback);
    }

    /**
     * The Class array gives the exact parameter types, in order, that pick which
     * onTransitionFinished method is called; the return type passed is void.class.
     */
    public void onTransitionFinished(WindowContainerTransaction windowContainerTransaction, SurfaceControl.Transaction transaction) {
        ReflectUtils.callObjectMethod(instance, void.class, "onTransitionFinished", new Class[]{WindowContainerTransaction.class, SurfaceControl.Transaction.class}, windowContainerTransaction, transaction);
    }

    public IRemoteTransitionFinishedCallback unbox() {
        return instance;
    }
}

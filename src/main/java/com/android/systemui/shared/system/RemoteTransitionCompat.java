/*
 * Holds the RemoteTransition given at construction and returns that same reference from
 * getWrapped, adding no behavior of its own.
 */
package com.android.systemui.shared.system;

import android.window.RemoteTransition;

/**
 * Wrapper around a RemoteTransition.
 */
public class RemoteTransitionCompat {
    private static final String TAG = "RemoteTransitionCompat";

    private RemoteTransition mWrapped;

    public RemoteTransitionCompat(RemoteTransition wrapped) {
        mWrapped = wrapped;
    }

    public RemoteTransition getWrapped() {
        return mWrapped;
    }
}

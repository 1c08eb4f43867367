package app.dalvanix;

import gesture.GestureDispatcher;

/**
 * Host of a sub screen; apart from finish and getStateHolder, every method has a default that does
 * nothing or returns null, 0 or false.
 */
public interface SubScreenHost {
    void finish();

    GestureDispatcher getStateHolder();

    default PreCameraViewHolder getPreCameraView() {
        return null;
    }

    default float getProgress() {
        return 0.0f;
    }

    default void reportProgress(String event, float progress) {
    }

    default boolean tryTransition(Runnable first, Runnable second) {
        return false;
    }
}

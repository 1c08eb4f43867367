/*
 * Four no-op default callbacks; three carry a boolean flag and onReset carries none.
 */
package app.dalvanix;

/**
 * 面板手势过程的回调接口。
 * <p>
 * 各方法默认为空实现，可按需覆盖。
 */
public interface PanelGestureListener {
    default void onGestureStarted(boolean b) {
    }

    default void onGestureEnded(boolean b) {
    }

    default void onStateChanged(boolean b) {
    }

    default void onReset() {
    }
}

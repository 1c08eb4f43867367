package popup;

import android.view.View;

import logger.FLLog;

/**
 * Attach-state listener of a window's root view, picked by kind. Kind 2: the pin animation window
 * (owner: its manager, extra: its layout params); once attached it takes focus, so the back key
 * reaches the window view.
 */
public final class WindowAttachListener implements View.OnAttachStateChangeListener {
    public final Object owner;
    public final int kind;
    public final Object extra;

    public WindowAttachListener(Object owner, int kind, Object extra) {
        this.owner = owner;
        this.kind = kind;
        this.extra = extra;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        if (this.kind == 2) {
            FLLog.w("PinAnimationManager", "Pin window attached");
            view.setFocusable(true);
            view.requestFocus();
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        if (this.kind == 2) {
            FLLog.w("PinAnimationManager", "Pin window detached");
        }
    }
}

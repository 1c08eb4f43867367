package app.dalvanix;

import android.view.View;

import logger.FLLog;

import miuix.animation.listener.TransitionListener;

/**
 * The constructor's argument order chooses the kind: view first gives kind 0, callback first gives
 * kind 1.
 */
public final class ViewAnimationListener extends TransitionListener {
    public final int kind;
    public final View view;
    public final ActionTask callback;

    public ViewAnimationListener(ActionTask callback, View view) {
        this.kind = 1;
        this.callback = callback;
        this.view = view;
    }

    public ViewAnimationListener(View view, ActionTask callback) {
        this.kind = 0;
        this.view = view;
        this.callback = callback;
    }

    @Override // miuix.animation.listener.TransitionListener
    public void onBegin(Object obj) {
        switch (this.kind) {
            case 0:
                FLLog.w("DalvaNixPanel", "New view animation start");
                break;
            default:
                super.onBegin(obj);
                break;
        }
    }

    @Override // miuix.animation.listener.TransitionListener
    public final void onCancel(Object obj) {
        switch (this.kind) {
            case 0:
                this.view.setTranslationY(0.0f);
                this.callback.run();
                FLLog.w("DalvaNixPanel", "New view animation canceled");
                break;
            default:
                this.view.setAlpha(1.0f);
                this.callback.run();
                break;
        }
    }

    @Override // miuix.animation.listener.TransitionListener
    public final void onComplete(Object obj) {
        // The callback runs on both complete and cancel, so it should tolerate either path.
        switch (this.kind) {
            case 0:
                this.callback.run();
                FLLog.w("DalvaNixPanel", "New view animation complete");
                break;
            default:
                this.callback.run();
                break;
        }
    }
}

/*
 * Runs one-shot work when a view attaches to a window, with the work chosen by mode. Mode 0
 * reapplies an ActivePopup's current state, then unregisters itself. Mode 1 returns at once. Any
 * other mode marks a PinAnimationManager as finishing, makes its pin window touchable, and pushes
 * the changed layout params through WindowManagerGlobal by reflection. Detach is ignored.
 */
package app.ui.popup;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;


import logger.FLLog;

import app.assist.PinAnimationManager;
import app.device.ReflectUtils2;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final int mode;
    public final Object holder;
    public final Object view;
    public AttachStateListener(Object holder, int mode, Object view) {
        this.mode = mode;
        this.holder = holder;
        this.view = view;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        switch (this.mode) {
            case 0:
                ActivePopup popup = (ActivePopup) this.holder;
                popup.applyState(popup.state);
                ((View) this.view).removeOnAttachStateChangeListener(this);
                return;
                
            case 1:
                // Left out of the build (README, "Left out"): the target is the FragmentStateManager of
                // FragmentLayoutInflaterFactory's attach step; FragmentStateManager, SpecialEffectsController
                // and the factory's fragment manager are package-private.
                // H_2 stateManager = (H_2) this.view;
                // stateManager.k();
                // androidx.fragment.app.h_2.f((ViewGroup) stateManager.c.E.getParent(), ((t_2) this.holder).a.E()).e();
                return;
                
            default:
                PinAnimationManager manager = (PinAnimationManager) this.holder;
                manager.finishPending = true;
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) this.view;
                // make the pin window touchable again
                params.flags &= -17;
                
                // The params object is changed in place and passed back together with
                // pinWindowView. updateViewLayout is looked up by its (View,
                // ViewGroup.LayoutParams) signature and called reflectively on the
                // WindowManagerGlobal instance.
                Object windowManagerGlobal = WindowManagerGlobal.getInstance();
                Object[] args = new Object[]{manager.pinWindowView, params};
                ReflectUtils2.invokeVoidMethod(windowManagerGlobal, 
                    "updateViewLayout", new Class[]{View.class, ViewGroup.LayoutParams.class}, args);
                
                // The logged view is the one that just attached, as passed to this callback.
                FLLog.w("PinAnimationManager", "onViewAttachedToWindow " + view);
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}

package com.android.systemui.shared.recents.system;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.dynamicanimation.animation.SpringAnimation;

import com.airbnb.lottie.LottieAnimationView;

import java.util.Iterator;

import app.actionsheet.ItemClickDispatcher;
import app.dalvanix.SubScreenHost;
import app.popup2.SmoothPopupWindow;
import app.valrinor.RectTransSpringAnim;
import app.widget.util.BinderDeathListener;
import app.widget.util.SubScreenAuthManager;
import logger.FLLog;
import popup.SpinnerPopup;

/**
 * Not SystemUI: the project's deferred jobs posted to a handler or a view, one per kind. 8 starts a
 * rect-transition's springs on its executor, 9 gives accessibility focus back to the popup menu
 * row a closed sub-menu came from, 11 closes a spinner's drop-down after a pick, 12 plays the guide
 * bubble's animation, 13 finishes the guide's host, 19 retries binding the auth service, any other
 * kind (20) rebinds it after its binder died.
 */
public final class DeferredTask implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8: {
                Iterator it = ((RectTransSpringAnim) target).springAnimations.iterator();
                while (it.hasNext()) {
                    ((SpringAnimation) it.next()).start();
                }
                return;
            }
            case 9: {
                View focused = ((SmoothPopupWindow) target).accessibilityFocusedView;
                if (focused != null && focused.isAttachedToWindow()) {
                    focused.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                }
                return;
            }
            case 11:
                ((SpinnerPopup) ((ItemClickDispatcher) target).target).dismiss();
                return;
            case 12:
                ((LottieAnimationView) target).playAnimation();
                return;
            case 13:
                ((SubScreenHost) target).finish();
                return;
            case 19: {
                SubScreenAuthManager manager = (SubScreenAuthManager) target;
                // A stop that came while the retry waited cancels it.
                if (!manager.stopped && manager.context != null) {
                    manager.bindService(manager.context);
                }
                return;
            }
            default: {
                SubScreenAuthManager manager = ((BinderDeathListener) target).owner;
                FLLog.w("SubScreenAuthManager", "Auth service died, binding again");
                manager.authSession = null;
                synchronized (manager.lock) {
                    manager.binding = false;
                }
                if (manager.context != null) {
                    manager.start(manager.context);
                }
                return;
            }
        }
    }
}

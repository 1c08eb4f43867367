/*
 * Reacts to miuix animation transitions for dialog and panel views, and the int passed at
 * construction picks the behaviour. The weak references must be set before the animation runs, and
 * what they hold depends on that int: for dialog show, a view and an n_2 callback; for dialog
 * hide, a view and an i_2; for the panel cases, an l_2 in view and a View in listener. The dialog
 * branches tag the view "show" or "hide", and PhoneDialogAnimator checks those tags to ignore a
 * repeated request.
 */
package app.dialog.anim;

import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;

import miuix.animation.listener.TransitionListener;
import miuix.appcompat.app.i_2;
import miuix.appcompat.app.n_2;
import miuix.appcompat.app.p_2;
import miuix.appcompat.internal.app.widget.l_2;

public final class AnimStateListener extends TransitionListener {
    /**
     * Both references are raw weak references, so the listener does not keep the callback or view
     * alive, and each case casts them to its own types.
     */
    public WeakReference listener;
    public WeakReference view;
    // 0: dialog show, 1: dialog hide, 2: panel hide, other: panel show
    public final int type;

    public AnimStateListener(int id) {
        this.type = id;
    }

    @Override
    public void onBegin(Object toTag) {
        WeakReference weakReference = this.listener;
        int id = this.type;
        switch (id) {
            case 0:
                super.onBegin(toTag);
                // While the view keeps this tag, PhoneDialogAnimator.show returns early.
                View view = (View) this.view.get();
                if (view != null) {
                    view.setTag("show");
                }
                n_2 callback = (n_2) weakReference.get();
                if (callback != null) {
                    callback.onShowAnimStart();
                    break;
                } else {
                    Log.d("PhoneDialogAnim", "weak show onCancel mOnDismiss get null");
                    break;
                }
            case 1:
                View view2 = (View) this.view.get();
                if (view2 != null) {
                    view2.setTag("hide");
                    break;
                }
                break;
            default:
                super.onBegin(toTag);
                break;
        }
    }

    @Override
    public void onCancel(Object tag) {
        int id = this.type;
        switch (id) {
            case 1:
                View view = (View) this.view.get();
                if (view != null) {
                    // Clearing the tag on cancel lets a later show or hide request run again.
                    view.setTag(null);
                    break;
                }
                break;
            default:
                super.onCancel(tag);
                break;
        }
    }

    @Override
    public final void onComplete(Object tag) {
        int id = this.type;
        switch (id) {
            case 0:
                super.onComplete(tag);
                n_2 callback = (n_2) this.listener.get();
                if (callback != null) {
                    callback.onShowAnimComplete();
                    break;
                } else {
                    Log.d("PhoneDialogAnim", "weak show onComplete mOnDismiss get null");
                    break;
                }
            case 1:
                View view = (View) this.view.get();
                if (view != null) {
                    view.setTag(null);
                }
                i_2 dialog = (i_2) this.listener.get();
                if (dialog != null) {
                    // Calls p_2.e with the i_2's field a only after the hide completes and the tag
                    // has been cleared.
                    p_2.e(dialog.a);
                    break;
                } else {
                    Log.d("PhoneDialogAnim", "onComplete mOnDismiss get null");
                    break;
                }
            case 2:
                super.onComplete(tag);
                l_2 widget = (l_2) this.view.get();
                View weakView = (View) this.listener.get();
                // Hides the panel view only when the l_2's y flag is false; the one view with id
                // 2131361849 is also moved up by its own height, so a view 120 px tall ends at
                // translationY -120.
                if (weakView != null && widget != null && !widget.y) {
                    weakView.setVisibility(View.GONE);
                    if (weakView.getId() == 2131361849) {
                        weakView.setTranslationY(-weakView.getHeight());
                    }
                }
                break;
            default:
                super.onComplete(tag);
                l_2 widget2 = (l_2) this.view.get();
                View weakView2 = (View) this.listener.get();
                // Resets that view's translation to 0 only when y is true, undoing the offset set
                // in case 2.
                if (weakView2 != null && widget2 != null && widget2.y && weakView2.getId() == 2131361849) {
                    weakView2.setTranslationY(0.0f);
                    break;
                }
                break;
        }
    }
}

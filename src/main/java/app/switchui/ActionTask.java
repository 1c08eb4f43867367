/*
 * Runs one deferred UI step chosen by caseId on an untyped target, which each branch casts to its
 * own view or helper type, so a caseId paired with the wrong target type fails with
 * ClassCastException. Instances are posted to views or run from spring end callbacks such as
 * EndRunnableListener, where case 0 settles a SwitchThumbHelper. Cases 9 and 10 re-post the same
 * instance with postOnAnimation, so they run once per frame until their scroller stops. Any caseId
 * outside 0 to 11 takes the default check-box branch.
 */
package app.switchui;

import app.callbacks.ComponentCallbacksDispatcher;
import app.checkbox.CheckBoxAnimator;
import app.guide.ImmersiveActivity;
import menu.HoverListView;
import panelmenu.PanelMenu;
import utils.DeviceUtils;
import app.seekbar.AnimationCallbackListener;
import app.dalvanix.PanelPropertyAdapter;

import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.RequestManager;
import com.google.android.material.textfield.TextInputLayout;
import com.xiaomi.subscreencenter.guide.GuidePanel;

import miuix.animation.Folme;
import miuix.animation.FolmeStyle;
import miuix.animation.base.AnimConfig;
import miuix.animation.property.ViewProperty;
import miuix.appcompat.app.r_2;
import miuix.appcompat.app.u_2;
import miuix.appcompat.internal.app.widget.ActionBarOverlayLayout;
import miuix.appcompat.internal.app.widget.ActionBarView;
import miuix.appcompat.internal.widget.DialogRootView;
import miuix.appcompat.widget.Button;

public final class ActionTask implements Runnable {

    /**
     * Fixed per instance and picks the branch in run.
     */
    public final int caseId;
    /**
     * Mutable because the no-argument constructor leaves it null until a caller assigns it.
     */
    public Object target;

    // Guide panel task; the target is assigned later.
    public ActionTask() {
        this.caseId = 4;
    }

    public ActionTask(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (caseId) {
            case 0: {
                // Runs when the switch's position spring ends, so checked follows where the thumb
                // settled: with maxTravel 52, travel 52 gives true and travel 30 gives false.
                SwitchThumbHelper target = (SwitchThumbHelper) this.target;
                target.checked = target.travel >= target.maxTravel;
                break;
            }
            case 1: {
                // Glide's request manager joins its lifecycle (its addSelfToLifecycle job).
                RequestManager target = (RequestManager) this.target;
                // Left out of the build: RequestManager.lifecycle is package-private (README, "Left out").
                // target.lifecycle.addListener(target);
                break;
            }
            case 2:
                // The dialog root is reached through the dispatcher's callbacks field, and layout
                // is requested only when its flag a is set and it is still attached.
                DialogRootView rootView = (DialogRootView) ((ComponentCallbacksDispatcher) this.target).callbacks;
                if (rootView.a && rootView.isAttachedToWindow()) {
                    rootView.requestLayout();
                    break;
                }
                break;
            case 3: {
                // When DeviceUtils reports that animation should be skipped, the button's m is set
                // to null instead of a Folme handle.
                boolean c2 = DeviceUtils.shouldSkipAnimation();
                Button target = (Button) this.target;
                target.m = !c2 ? Folme.use(target) : null;
                break;
            }
            case 4: {
                GuidePanel target = (GuidePanel) this.target;
                // Guards a run that happens before the target is assigned after the no-argument
                // constructor.
                if (target != null) {
                    target.hideGuide();
                    target.gestureListener.setState(1);
                    // The slots are filled out of index order, but Folme.to sees only the final
                    // sequence: translationX and -hiddenOffsetX, then the adapter and 0, then the
                    // AnimConfig whose listener reports back to the panel.
                    Object[] args = new Object[5];
                    PanelPropertyAdapter adapter = new PanelPropertyAdapter(target, 1);
                    args[2] = adapter;
                    args[1] = -target.hiddenOffsetX;
                    args[3] = 0f;
                    FolmeStyle folmeStyle = Folme.use(target.guideCardView);
                    args[0] = ViewProperty.TRANSLATION_X;
                    args[4] = new AnimConfig().addListeners(new AnimationCallbackListener(target, 12));
                    folmeStyle.to(args);
                }
                break;
            }
            case 5:
                HoverListView listView = (HoverListView) this.target;
                // Drops the list's reference to this pending runnable, then recomputes its
                // drawable state.
                listView.resolveHoverRunnable = null;
                listView.drawableStateChanged();
                break;
            case 6: {
                // The keyboard service is fetched under the "input_method" name, and flag 0 passes
                // no extra flags to showSoftInput.
                SearchView.SearchAutoComplete target2 = (SearchView.SearchAutoComplete) this.target;
                // The view's own pending-request flag is private to appcompat; the keyboard is
                // requested whenever the view still has focus.
                if (target2.hasFocus()) {
                    ((InputMethodManager) target2.getContext().getSystemService("input_method")).showSoftInput(target2, 0);
                }
                break;
            }
            case 7: {
                // Shows the overflow through the toolbar's menu view and its presenter, when both
                // exist.
                ((Toolbar) this.target).showOverflowMenu();
                break;
            }
            case 8: {
                u_2 target3 = (u_2) this.target;
                miuix.appcompat.app.c_2 actionBar = target3.d();
                // The menu is built from actionBar.x() when d() returns an action bar, else from
                // target3.a, and target3 receives its callbacks.
                PanelMenu menu = new PanelMenu(actionBar != null ? actionBar.x() : target3.a);
                menu.callback = target3;
                // When k or P is set, the menu goes through r_2.C and r_2.D with the activity in
                // A.b_2 and id 0 before reaching m; otherwise m gets null.
                if (target3.k || target3.P) {
                    r_2.C((ImmersiveActivity) target3.A.b_2, 0, menu);
                    r_2.D((ImmersiveActivity) target3.A.b_2, 0, null, menu);
                    target3.m(menu);
                } else {
                    target3.m(null);
                }
                break;
            }
            case 9: {
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) this.target;
                // Re-posts this same task for the next frame while scroller o0 still computes and
                // is not finished.
                if (actionBarOverlayLayout.o0.computeScrollOffset()) {
                    if (actionBarOverlayLayout.o0.isFinished()) {
                        break;
                    } else {
                        actionBarOverlayLayout.postOnAnimation(this);
                    }
                }
                break;
            }
            case 10:
                ActionBarView actionBarView = (ActionBarView) this.target;
                if (actionBarView.t1.computeScrollOffset()) {
                    // Each frame sets k1 to the scroller's Y minus l1 plus n1, then relayouts; for
                    // example currY 120, l1 100 and n1 10 give k1 30.
                    actionBarView.k1 = actionBarView.t1.getCurrY() - actionBarView.l1 + actionBarView.n1;
                    actionBarView.requestLayout();
                    if (!actionBarView.t1.isFinished()) {
                        actionBarView.postOnAnimation(this);
                        break;
                    } else if (actionBarView.t1.getCurrY() == actionBarView.l1) {
                        actionBarView.setExpandState(0);
                        break;
                    } else if (actionBarView.t1.getCurrY() == actionBarView.l1 + actionBarView.g0.getMeasuredHeight()) {
                        actionBarView.setExpandState(1);
                        break;
                    }
                }
                break;
            case 11: {
                TextInputLayout textInputLayout = (TextInputLayout) this.target;
                ImageButton iconButton = textInputLayout.findViewById(com.google.android.material.R.id.text_input_end_icon);
                // Clicks the end icon as a tap would, then jumps its drawables so no state
                // transition animates.
                iconButton.performClick();
                iconButton.jumpDrawablesToCurrentState();
                break;
            }
            default:
                CheckBoxAnimator target5 = (CheckBoxAnimator) this.target;
                // Each spring starts only if idle, so repeated runs never restart one mid-flight.
                if (!target5.contentAlpha2Spring.isRunning()) {
                    target5.contentAlpha2Spring.start();
                }
                if (!target5.scaleDrawableSpring.isRunning()) {
                    target5.scaleDrawableSpring.start();
                    break;
                }
                break;
        }
    }
}

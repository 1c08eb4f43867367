package popup.listeners;

import app.ui.popup.ActivePopup;

import app.preference.BaseSettingsFragment;
import app.preference.GroupedPreferenceAdapter;
import app.preference.RadioGroupItemDecoration;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.actionsheet.DispatchRunnable;

import miuix.popupwidget.internal.widget.ArrowPopupView;

import transition.PendingAnimation;

public final class PopupLayoutListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public PopupLayoutListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.kind) {
            case 0:
                ArrowPopupView arrowPopup = (ArrowPopupView) this.target;
                if (arrowPopup.I) {
                    arrowPopup.a();
                }
                break;
            case 1: {
                ActivePopup popup = (ActivePopup) this.target;
                // With no adapter the list stays scrollable; otherwise the positioner decides from
                // the new height, for example top 100 and bottom 600 pass 500.
                boolean scrollable = true;
                if (popup.listView.getAdapter() != null) {
                    int height = bottom - top;
                    scrollable = popup.positioner.accept(height, popup.anchorInfo);
                }

                popup.scrollButton.setEnabled(scrollable);
                popup.listView.setVerticalScrollBarEnabled(scrollable);
                break;
            }
            case 2: {
                BaseSettingsFragment host = (BaseSettingsFragment) this.target;
                Context ctx = host.getHostContext();
                if (ctx != null) {
                    int width = right - left;
                    int height = bottom - top;
                    // Only a real size change goes further: moving from 0,0,1080,2000 to
                    // 0,100,1080,2100 keeps 1080 by 2000 and is skipped, while 0,0,1080,1920 gives
                    // a new height of 1920.
                    boolean sizeChanged = width != oldRight - oldLeft || height != oldBottom - oldTop;
                    if (sizeChanged) {
                        RadioGroupItemDecoration decoration = host.decoration;
                        if (decoration != null) decoration.listTop = height;
                        PendingAnimation pending = host.pendingAnimation;
                        if (pending != null && host.canAnimate(ctx, pending, width, height)) {
                            int inset = host.inset;
                            ViewGroup container = host.container;
                            if (container != null) {
                                GroupedPreferenceAdapter ad = host.adapter;
                                if (ad != null) ad.setInsetAndRefresh(inset);
                                // Posted so that it runs after the current layout pass, once the
                                // adapter has the new inset.
                                container.post(new DispatchRunnable(container, 4));
                            }
                        }
                    }
                }
                break;
            }
            default:
                throw null;
        }
    }
}

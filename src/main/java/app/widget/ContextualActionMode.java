/*
 * An action mode whose title lives on the ActionBarContextView held by viewRef. When
 * accessibilityAnnounce is set, it reads a resource string aloud after a successful performAction,
 * and another after finish.
 */
package app.widget;

import android.text.TextUtils;
import android.view.ActionMode;
import android.view.View;

import miuix.appcompat.app.r_2;
import miuix.appcompat.internal.view.ActionModeWrapper;
import miuix.appcompat.internal.app.widget.ActionBarContextView;
import miuix.appcompat.internal.app.widget.x_2;

public final class ContextualActionMode extends ActionModeWrapper {
    public boolean accessibilityAnnounce;

    public ContextualActionMode(r_2 actionBar, ActionMode.Callback callback) {
        super(actionBar, callback);
    }

    @Override
    public final void setTitle(CharSequence title) {
        ((ActionBarContextView) this.viewRef.get()).setTitle(title);
    }

    @Override
    public final void setTitle(int resId) {
        // The resource is resolved to a string and passed to the CharSequence overload, so both
        // overloads set the title the same way.
        setTitle(this.context.getResources().getString(resId));
    }

    @Override
    public final void setSubtitle(CharSequence subtitle) {
    }

    @Override
    public final void setSubtitle(int resId) {
    }

    @Override
    public final void setCustomView(View view) {
    }

    @Override
    public final CharSequence getTitle() {
        return ((ActionBarContextView) this.viewRef.get()).getTitle();
    }

    @Override
    public final boolean performAction() {
        boolean result = super.performAction();
        // The announcement is made only when the base action reports success.
        if (this.accessibilityAnnounce && result) {
            String announcement = null;
            if (TextUtils.isEmpty(null)) {
                announcement = this.context.getResources().getString(2131820825);
            }
            x_2 contextView = (x_2) this.viewRef.get();
            // The instanceof check also skips the announcement when the referenced view is gone,
            // because instanceof is false for null.
            if (contextView instanceof ActionBarContextView) {
                ((ActionBarContextView) contextView).announceForAccessibility(announcement);
            }
        }
        return result;
    }

    @Override
    public final void finish() {
        super.finish();
        // The announcement comes after super.finish, so it follows the base class's teardown.
        if (this.accessibilityAnnounce) {
            String announcement = null;
            if (TextUtils.isEmpty(null)) {
                announcement = this.context.getResources().getString(2131820823);
            }
            x_2 contextView = (x_2) this.viewRef.get();
            if (contextView instanceof ActionBarContextView) {
                ((ActionBarContextView) contextView).announceForAccessibility(announcement);
            }
        }
    }
}

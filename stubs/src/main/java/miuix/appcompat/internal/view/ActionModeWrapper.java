// Stand-in for the maker's UI library (the miuix action-mode base): an ActionMode of a miuix activity
// that runs its Callback over its own menu. performAction creates the mode (onCreateActionMode then
// onPrepareActionMode), invalidate prepares it again, finish destroys it. viewRef holds the bar view
// that shows the mode (set by whoever shows it).
package miuix.appcompat.internal.view;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import androidx.appcompat.view.menu.MenuBuilder;
import java.lang.ref.Reference;
import miuix.appcompat.app.r_2;

public abstract class ActionModeWrapper extends ActionMode {
    public final Context context;
    public final ActionMode.Callback callback;
    public Reference viewRef;
    private final MenuBuilder menu;
    private CharSequence title;
    private CharSequence subtitle;
    private View customView;
    private boolean finished;

    public ActionModeWrapper(r_2 activity, ActionMode.Callback callback) {
        this.context = activity;
        this.callback = callback;
        this.menu = new MenuBuilder(activity);
    }

    public boolean performAction() {
        menu.stopDispatchingItemsChanged();
        try {
            return callback.onCreateActionMode(this, menu) && callback.onPrepareActionMode(this, menu);
        } finally {
            menu.startDispatchingItemsChanged();
        }
    }

    @Override
    public void invalidate() {
        menu.stopDispatchingItemsChanged();
        try {
            callback.onPrepareActionMode(this, menu);
        } finally {
            menu.startDispatchingItemsChanged();
        }
    }

    @Override
    public void finish() {
        if (!finished) {
            finished = true;
            callback.onDestroyActionMode(this);
        }
    }

    @Override
    public Menu getMenu() {
        return menu;
    }

    @Override
    public MenuInflater getMenuInflater() {
        return new MenuInflater(context);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    @Override
    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void setSubtitle(int resId) {
        setSubtitle(context.getString(resId));
    }

    @Override
    public CharSequence getSubtitle() {
        return subtitle;
    }

    @Override
    public void setCustomView(View view) {
        customView = view;
    }

    @Override
    public View getCustomView() {
        return customView;
    }
}

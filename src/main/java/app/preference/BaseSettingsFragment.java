package app.preference;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import blur.BlurController;
import theme.ThemeUtils;
import transition.PendingAnimation;

/**
 * Base of the settings screens: a preference list whose rows are grouped into cards by
 * GroupedPreferenceAdapter, with RadioGroupItemDecoration drawing the group backgrounds. The card
 * style comes from the theme (2: cards, 1: cards above blur level 1, -1: plain rows without
 * group decoration).
 */
public abstract class BaseSettingsFragment extends PreferenceFragmentCompat {
    public GroupedPreferenceAdapter adapter;
    public RadioGroupItemDecoration decoration;
    public RecyclerView container;
    public int cardStyleMode = 1;
    public boolean cardMode;
    /** Set to stop the decoration from insetting and drawing groups. */
    public boolean disabled;
    /** Horizontal inset of the page content, pushed to the adapter and used by the decoration. */
    public int inset;
    /** Set while an animation waits for the list's next size change. */
    public PendingAnimation pendingAnimation;

    /** Loads the screen's preferences (a subclass adds them from its XML). */
    public abstract void onCreatePreferences();

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        Context context = requireContext();
        this.cardStyleMode = ThemeUtils.resolveInt(context, 2130970115, 1);
        this.cardMode = this.cardStyleMode == 2
                || (BlurController.getVersionLevel() > 1 && this.cardStyleMode == 1);
        onCreatePreferences();
    }

    public Context getHostContext() {
        return getContext();
    }

    /** Whether the pending animation can run now: the fragment is shown and the list has a size. */
    public boolean canAnimate(Context context, PendingAnimation pending, int width, int height) {
        return isAdded() && width > 0 && height > 0;
    }

    @Override
    protected RecyclerView.Adapter onCreateAdapter(PreferenceScreen preferenceScreen) {
        this.adapter = new GroupedPreferenceAdapter(preferenceScreen, this.cardMode, this.cardStyleMode);
        this.adapter.setInsetIfChanged(this.inset);
        return this.adapter;
    }

    @Override
    public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        RecyclerView list = super.onCreateRecyclerView(inflater, parent, savedInstanceState);
        this.decoration = new RadioGroupItemDecoration(this, list.getContext());
        list.addItemDecoration(this.decoration);
        this.container = list;
        return list;
    }
}

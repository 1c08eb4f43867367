// Stand-in for the maker's UI library (settings.PreferenceActivationCallback): the callback a
// drop-down preference hands its spinner, holding the row (a PreferenceViewHolder) that follows
// the spinner's activated state.
package settings;

import popup.ActivationCallback;

public final class PreferenceActivationCallback implements ActivationCallback {
    public final Object viewHolder;

    public PreferenceActivationCallback(Object viewHolder) {
        this.viewHolder = viewHolder;
    }
}

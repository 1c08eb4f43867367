package app.preference;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Watches the grouped adapter's data: any change moves rows between groups, so the cached row
 * positions are dropped (and sized to the new row count) and recomputed on the next binds.
 */
public final class ItemObserver extends RecyclerView.AdapterDataObserver {
    public final GroupedPreferenceAdapter adapter;
    public final int kind;

    public ItemObserver(GroupedPreferenceAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onChanged() {
        this.adapter.mItemStates = new AnimationCallback[this.adapter.getItemCount()];
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        onChanged();
    }
}
